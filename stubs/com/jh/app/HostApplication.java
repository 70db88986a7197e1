package com.jh.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplateTwoStage.analytical.layout.LayoutControllerImpl;
import com.jh.templateinterface.event.ClickEvent;
import com.pelmedor.commonlib.GestureLockAppInit;

import java.io.Serializable;

/**
 * Stand-in for the host platform's application: it keeps its context for the context-free
 * getInstance() calls, starts the gesture lock component, loads the sample template and opens
 * each ClickEvent's class with its object.
 */
public class HostApplication extends Application {
    public static final String SAMPLE_TEMPLATE = """
            {"menu": [
              {"id": "discovery", "name": "发现"},
              {"id": "scan", "name": "扫一扫", "type": "function", "business": "Scan", "extended": "{}"},
              {"id": "news", "name": "新闻", "type": "function", "business": "NewsColumn",
               "extended": "{\\"authorityGroup\\": \\"news\\"}"},
              {"id": "search", "name": "搜索", "type": "function", "business": "Search", "extended": "{}"},
              {"id": "more", "name": "更多服务", "parentflag": 1},
              {"id": "stage", "name": "二级服务", "type": "function", "business": "TemplateStageTwo"}
            ],
            "pages": {"discovery": [
              {"elements": [{"id": "scan"}, {"id": "news"},
                {"position": "title_right", "elements": [{"id": "search"}]}]},
              {"elements": [{"id": "more"}, {"id": "stage"}, {"id": "unknown"}]}
            ]}}
            """;

    private static Context appContext;

    public static class ClickOpener {
        public void onEventMainThread(ClickEvent event) {
            Intent intent = new Intent(event.getContext(), event.getClas());
            intent.putExtra("JHMenuItem", (Serializable) event.getObject());
            event.getContext().startActivity(intent);
        }
    }

    static {
        EventControler.getDefault().register(new ClickOpener());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void loadTemplate(String template) {
        JsonObject parsed = JsonParser.parseString(template).getAsJsonObject();
        MenuControllerImpl.getInstance().load(parsed);
        LayoutControllerImpl.getInstance().load(parsed);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        new GestureLockAppInit().initApp(this, null);
        loadTemplate(SAMPLE_TEMPLATE);
    }
}
