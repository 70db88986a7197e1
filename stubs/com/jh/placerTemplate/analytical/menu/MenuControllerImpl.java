package com.jh.placerTemplate.analytical.menu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.util.HashMap;

/**
 * Stand-in for the host platform's menu controller: the main menu, id to item, read from the
 * "menu" list of the template the host loads.
 */
public class MenuControllerImpl {
    private static final MenuControllerImpl instance = new MenuControllerImpl();
    private final HashMap<String, JHMenuItem> mainMenu = new HashMap<String, JHMenuItem>();

    public static MenuControllerImpl getInstance() {
        return instance;
    }

    public void load(JsonObject template) {
        mainMenu.clear();
        JHMenuItem[] items = new Gson().fromJson(template.get("menu"), JHMenuItem[].class);
        for (JHMenuItem item : items) {
            mainMenu.put(item.getId(), item);
        }
    }

    public HashMap<String, JHMenuItem> getMainMenu() {
        return mainMenu;
    }
}
