/*
 * Defines the message classes posted on the shared bus: a bare theme-change signal and one that
 * carries a UserApp.
 */
package com.symetix.launcher.lite.global;

import com.symetix.launcher.lite.UserApp;

public class Event {

    // 主题变更
    public static class ThemeEvent {
    }

    // Hidden convert event
    public static class HiddenReturnEvent {
        public HiddenReturnEvent(UserApp app) {
            this.app = app;
        }

        public UserApp app;
    }
}
