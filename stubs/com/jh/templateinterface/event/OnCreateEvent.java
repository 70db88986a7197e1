package com.jh.templateinterface.event;

/**
 * Stand-in for the host platform's event posted when the template is created anew.
 */
public class OnCreateEvent {
}
