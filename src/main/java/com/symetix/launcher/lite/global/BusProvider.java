/*
 * Hands every caller the same Otto Bus, created once when the class loads.
 */
package com.symetix.launcher.lite.global;

import com.squareup.otto.Bus;

/**
 * The one Otto bus that every screen registers on and posts to.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
