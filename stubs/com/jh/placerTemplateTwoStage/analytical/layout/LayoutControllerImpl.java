package com.jh.placerTemplateTwoStage.analytical.layout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;

import java.util.ArrayList;

/**
 * Stand-in for the host platform's layout controller: each page's containers, read from the
 * "pages" object of the template the host loads. An element with "elements" is a nested
 * Container, any other a Widget.
 */
public class LayoutControllerImpl {
    private static final LayoutControllerImpl instance = new LayoutControllerImpl();
    private JsonObject pages = new JsonObject();

    public static LayoutControllerImpl getInstance() {
        return instance;
    }

    public void load(JsonObject template) {
        pages = template.getAsJsonObject("pages");
    }

    public ArrayList<Container> getLayout(String pageId) {
        if (!pages.has(pageId)) {
            return null;
        }
        ArrayList<Container> containers = new ArrayList<Container>();
        for (JsonElement element : pages.getAsJsonArray(pageId)) {
            containers.add(container(element.getAsJsonObject()));
        }
        return containers;
    }

    private Container container(JsonObject object) {
        Container container = new Container();
        container.position = object.has("position") ? object.get("position").getAsString() : null;
        for (JsonElement element : object.getAsJsonArray("elements")) {
            JsonObject child = element.getAsJsonObject();
            if (child.has("elements")) {
                container.elements.add(container(child));
            } else {
                Widget widget = new Widget();
                widget.id = child.get("id").getAsString();
                container.elements.add(widget);
            }
        }
        return container;
    }
}
