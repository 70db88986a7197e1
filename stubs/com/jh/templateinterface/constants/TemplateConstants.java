package com.jh.templateinterface.constants;

/**
 * Stand-in for the host platform's template constants.
 */
public class TemplateConstants {
    public static final String TEMPLATE_STAGETWO_NAME = "TemplateStageTwo";
}
