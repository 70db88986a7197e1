package com.jh.templateinterface.menu.clickbinder;

import java.io.Serializable;

/**
 * Stand-in for the host platform's menu item, read from the template's "menu" list. The icon is
 * the path of an image file the host keeps.
 */
public class JHMenuItem implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String type = "";
    private String business = "";
    private String extended = "";
    private int parentflag;
    private String authority;
    private String navigateNote;
    private boolean newsCancel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getBusiness() {
        return business;
    }

    public String getExtended() {
        return extended;
    }

    public int getParentflag() {
        return parentflag;
    }

    public String getAuthority() {
        return authority;
    }

    public String getNavigateNote() {
        return navigateNote;
    }

    public boolean isNewsCancel() {
        return newsCancel;
    }
}
