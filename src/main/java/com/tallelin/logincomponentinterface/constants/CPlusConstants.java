/*
 * Holds the CPlus component's name as one shared string constant.
 */
package com.tallelin.logincomponentinterface.constants;

public class CPlusConstants {
	public static final String CPLUS_COMPONENT_NAME = "CPlus";
}
