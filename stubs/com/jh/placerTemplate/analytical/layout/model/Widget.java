package com.jh.placerTemplate.analytical.layout.model;

/**
 * Stand-in for the host platform's template model: a place for the main menu item of this id.
 */
public class Widget {
    public String id;
}
