/*
 * Holds one eagerly created instance, reached through getInstance, with show and dismissView
 * methods.
 */
package com.cylatra.utils;

public class DeskViewEvent {

    private static final DeskViewEvent instance = new DeskViewEvent();

    private DeskViewEvent() {
    }

    public static DeskViewEvent getInstance() {
        return instance;
    }

    public void show() {
    }

    public void dismissView() {
    }
}
