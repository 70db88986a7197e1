package com.jh.templateinterface.model;

/**
 * Stand-in for the host platform's side item, read from a menu item's extended JSON.
 */
public class SideiItemDto {
    private String authorityGroup;

    public String getAuthorityGroup() {
        return authorityGroup;
    }
}
