package com.jh.placerTemplate.analytical.layout.model;

import java.util.ArrayList;

/**
 * Stand-in for the host platform's template model: a block of a page, holding Widgets and nested
 * Containers, placed by position (title_right, title_left, or a block of the page).
 */
public class Container {
    public ArrayList<Object> elements = new ArrayList<Object>();
    public String position;
}
