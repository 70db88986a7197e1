/*
 * Robolectric tests that drive the discovery page through its real views. Each test loads TEMPLATE
 * into the menu and layout controllers, starts the page inside LauncherActivity or a bare
 * FragmentActivity, and finds rows by their title text. Clicks go through click(), which first
 * moves the main looper's clock forward so the page's one-second repeat guard lets them through.
 * The started Intent, the ClickEvents the page posted and the analytics log then show where each
 * click went. The event subscriber and the two component implementations live in process-wide
 * singletons, so @Before registers them and @After removes them to keep tests apart.
 */
package com.pelmedor.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.app.HostApplication;
import com.jh.app.LauncherActivity;
import com.jh.authoritycomponentinterface.IGetAuthority;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.placerTemplateTwoStage.utils.Util;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.OnCreateEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.pelmedor.commonlib.R;
import com.pelmedor.discovery.fragment.DiscoveryFragment;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Instrumented, the page reads the click time from Robolectric's clock.
@Config(instrumentedPackages = "com.pelmedor.discovery.fragment")
public class DiscoveryTest {
    /**
     * The relative path resolves against the working directory, so the tests must run from the
     * module folder for this png to be found. Its absolute path replaces each ICON placeholder in
     * TEMPLATE, giving the content and search items a loadable image.
     */
    private static final String ICON = new File("src/main/res/drawable/qiehuan_list_discovery.png").getAbsolutePath();
    /**
     * The discovery page has two blocks. The first holds parent and content, plus a title_right
     * container whose search item becomes the title's search image rather than a row. The second
     * holds six elements, including missing, an id with no menu item. The entries cover the cases
     * the tests reach: parentflag, TemplateStageTwo, an icon path to no file, an authority of
     * deny, a NewsColumn whose extended authorityGroup is deny, and an extended that is not valid
     * JSON.
     */
    private static final String TEMPLATE = ("""
            {"menu": [
              {"id": "discovery", "name": "发现页"},
              {"id": "parent", "name": "更多", "parentflag": 1},
              {"id": "content", "name": "内容", "icon": "ICON", "type": "function", "business": "Web", "extended": "{}"},
              {"id": "stage", "name": "二级", "type": "function", "business": "TemplateStageTwo"},
              {"id": "plain", "name": "普通", "icon": "/no/such/icon.png"},
              {"id": "locked", "name": "无权", "authority": "deny", "type": "function", "business": "Web", "extended": "{}"},
              {"id": "news", "name": "新闻", "authority": "a", "type": "function", "business": "NewsColumn",
               "extended": "{'authorityGroup': 'deny'}"},
              {"id": "badnews", "name": "坏新闻", "type": "function", "business": "NewsColumn", "extended": "{bad"},
              {"id": "search", "name": "搜索", "icon": "ICON"}
            ],
            "pages": {"discovery": [
              {"elements": [{"id": "parent"}, {"id": "content"},
                {"position": "title_right", "elements": [{"id": "search"}]}]},
              {"elements": [{"id": "stage"}, {"id": "plain"}, {"id": "locked"}, {"id": "news"}, {"id": "badnews"}, {"id": "missing"}]}
            ]}}
            """).replace("ICON", ICON);

    /**
     * Bus subscriber that records every ClickEvent the page posts. EventBus finds
     * onEventMainThread by its name and calls it on the main thread, so the list fills as the main
     * looper runs.
     */
    public static class ClickEvents {
        final List<ClickEvent> posted = new ArrayList<ClickEvent>();

        public void onEventMainThread(ClickEvent event) {
            posted.add(event);
        }
    }

    /**
     * JUnit creates one test object per method, so this is a fresh recorder for each test and the
     * posted counts start at zero.
     */
    private final ClickEvents clickEvents = new ClickEvents();

    @Before
    public void loadTemplate() {
        // Runs after the application's onCreate has loaded its own sample template, so the pages
        // built in each test read this one instead. The 发现页 title asserted below comes from it.
        HostApplication.loadTemplate(TEMPLATE);
        EventControler.getDefault().register(clickEvents);
    }

    @After
    public void unregister() {
        EventControler.getDefault().unregister(clickEvents);
        // ImplerControl is a process-wide singleton, so both registrations are cleared to keep the
        // fakes from the authority test out of later tests. A null registration reads back as no
        // implementation.
        ImplerControl.getInstance().register("authority", "IGetAuthority", null);
        ImplerControl.getInstance().register(CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", null);
    }

    private static ViewGroup rows(Activity activity) {
        return activity.findViewById(R.id.listView_layout);
    }

    /**
     * Walks two levels, the blocks and then their rows, and matches the title text exactly. It
     * expects every block to be a ViewGroup and every row to hold an R.id.title TextView;
     * otherwise the casts or the lookup fail.
     */
    private static View row(Activity activity, String name) {
        ViewGroup blocks = rows(activity);
        for (int i = 0; i < blocks.getChildCount(); i++) {
            ViewGroup block = (ViewGroup) blocks.getChildAt(i);
            for (int j = 0; j < block.getChildCount(); j++) {
                View row = block.getChildAt(j);
                if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                    return row;
                }
            }
        }
        // Failing with the name shows which title was looked for, instead of the caller hitting a
        // null.
        throw new AssertionError("no row " + name);
    }

    /** Clicks a row a second after the last click, and answers what it started. */
    private static Intent click(Activity activity, String name) {
        // 1001 ms puts this click strictly more than a second after any earlier one on the looper
        // clock, so the repeat guard does not drop it. Idling also runs any main-thread work that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        row(activity, name).performClick();
        // Gives null when no activity was started, which the tests use to assert that a click was
        // refused or dropped.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String itemName(Intent intent) {
        // Items opened directly and items opened through a ClickEvent both land on
        // RectangleContentActivity, with the item under the JHMenuItem extra.
        assertEquals(RectangleContentActivity.class.getName(), intent.getComponent().getClassName());
        return ((JHMenuItem) intent.getSerializableExtra("JHMenuItem")).getName();
    }

    @Test
    public void pageShowsBlocksAndRemembersListOrGrid() {
        Activity main = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals("发现页", ((TextView) main.findViewById(R.id.defaultpapertitle)).getText().toString());
        // The first block shows only parent and content, because its title_right container is not
        // a row. The second block shows all six of its elements, missing included.
        assertEquals(2, rows(main).getChildCount());
        assertEquals(2, ((ViewGroup) rows(main).getChildAt(0)).getChildCount());
        assertEquals(6, ((ViewGroup) rows(main).getChildAt(1)).getChildCount());
        // The content icon comes from the png path. Plain's path names no file, so its image stays
        // empty instead of failing the page.
        assertNotNull(((ImageView) row(main, "内容").findViewById(R.id.icon)).getDrawable());
        assertNull(((ImageView) row(main, "普通").findViewById(R.id.icon)).getDrawable());
        ImageView search = main.findViewById(R.id.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertNotNull(search.getDrawable());
        // The list is the default view, and no back button shows when isHideTitle is not given.
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gridView_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnBack).getVisibility());

        // change swaps the list for the grid. The expected count of 7 follows from this template,
        // so adding or removing template items changes it.
        main.findViewById(R.id.change).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.scrollView_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridView_layout).getVisibility());
        assertEquals(7, ((android.widget.GridView) main.findViewById(R.id.gridView_layout)).getAdapter().getCount());

        // A second activity opens on the grid, so the chosen view outlives the first activity;
        // clicking change again brings the list back.
        Activity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.gridView_layout).getVisibility());
        again.findViewById(R.id.change).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.scrollView_layout).getVisibility());

        // Posting OnCreateEvent and draining the looper still leaves 2 blocks and 7 grid entries,
        // so the event does not add the rows a second time.
        EventControler.getDefault().post(new OnCreateEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(again).getChildCount());
        assertEquals(7, ((android.widget.GridView) again.findViewById(R.id.gridView_layout)).getAdapter().getCount());
    }

    @Test
    public void backButtonShowsWhenTitleHiddenAndBareLayoutWithoutItem() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryFragment page = new DiscoveryFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("JHMenuItem", com.jh.placerTemplate.analytical.menu.MenuControllerImpl.getInstance().getMainMenu().get("discovery"));
        // With isHideTitle true the page shows its own back button, and clicking it finishes the
        // hosting activity.
        arguments.putBoolean("isHideTitle", true);
        page.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Fragment commits are asynchronous, so the looper is drained before the views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View back = host.findViewById(R.id.btnBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(host.isFinishing());

        // With no arguments there is no menu item: the title is empty and no blocks are built, and
        // the page does not crash.
        FragmentActivity bare = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        bare.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) bare.findViewById(R.id.defaultpapertitle)).getText().toString());
        assertEquals(0, rows(bare).getChildCount());
    }

    @Test
    public void clicksGoByItemKindAndSecondClickWithinASecondIsDropped() {
        Activity main = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Cleared so that the first DataCollectManager entry read below belongs to the parent
        // click.
        ShadowLog.clear();
        Intent parent = click(main, "更多");
        assertEquals("parent", parent.getStringExtra(Util.TWO_STAGE_ID));
        assertTrue(ShadowLog.getLogsForTag("DataCollectManager").get(0).msg.contains("parent"));

        assertEquals("内容", itemName(click(main, "内容")));
        // Only content, a Web function, reached the bus as a ClickEvent. The opener that the
        // application registered turned that event into the started activity.
        assertEquals(1, clickEvents.posted.size());
        // Clicked again without moving the clock, so within a second of the last click. Nothing is
        // started, and the final count shows that no event is posted either.
        row(main, "内容").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals("stage", click(main, "二级").getStringExtra(Util.TWO_STAGE_ID));
        assertEquals("普通", itemName(click(main, "普通")));
        // stage and plain started their activities without posting an event, so the count is still
        // 1.
        assertEquals(1, clickEvents.posted.size());
    }

    @Test
    public void authorityAndDomainComponentsCheckClicks() {
        final List<String> asked = new ArrayList<String>();
        // Fake authority component that records every authority string it is asked about. It
        // returns 0 only for deny and 1 for anything else.
        ImplerControl.getInstance().register("authority", "IGetAuthority", new IGetAuthority() {
            @Override
            public int getAuthority(String authority, String type, String param) {
                asked.add(authority);
                return "deny".equals(authority) ? 0 : 1;
            }

            @Override
            public boolean showToast(Context context, String type, int authority, String note) {
                return authority != 0;
            }
        });
        final List<String> replaced = new ArrayList<String>();
        ImplerControl.getInstance().register(CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", new IPublicClientCache() {
            @Override
            public void domainReplace(JHMenuItem item) {
                replaced.add(item.getId());
            }
        });
        // Both fakes are registered before the page is built, so they are in place whenever the
        // page looks them up.
        Activity main = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertNull(click(main, "无权"));
        assertNull(click(main, "新闻"));
        // locked asks deny and is refused. news asks its authority a, which passes, then its
        // authorityGroup deny from extended, which is refused. badnews has no authority and asks
        // nothing.
        assertEquals("[deny, a, deny]", asked.toString());
        assertEquals("坏新闻", itemName(click(main, "坏新闻")));
        // domainReplace is called for all three clicked items, including the two refused ones. The
        // malformed extended of badnews does not stop it from opening.
        assertEquals("[locked, news, badnews]", replaced.toString());
    }
}
