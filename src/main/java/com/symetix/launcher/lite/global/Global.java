/*
 * Collects app-wide constants: preference keys, the default theme and counts, app sort modes and
 * SHORTCUT_COUNT. It also holds gAppData, a mutable static map from string keys to UserApp objects
 * that any class can read or change.
 */
package com.symetix.launcher.lite.global;

import android.support.v4.util.ArrayMap;

import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.UserApp;

public class Global {

    public static final int UPDATE_TIME = 1;
    public static final String PREF_THEME = "PREF_THEME";
    public static final String PREF_SHORTCUT_SHOW = "PREF_SHORTCUT_SHOW";
    public static final String PREF_ALLAPP_SHOW = "PREF_ALLAPP_SHOW";
    public static final String PREF_FIRST_LAUNCH = "PREF_FIRST_LAUNCH";
    public static final String PREF_COLOR_WALLPAPERS = "PREF_COLOR_WALLPAPERS";
    // 常量
    public static final int DEFAULT_THEME = R.style.BlackTheme;
    public static final int DEFAULT_SHORTCUT = 2;
    public static final int DEFAULT_ALLAPP = 3;
    // app排序相关
    public static final int USE_FREQUENCY = 0;
    public static final int USE_RECENT = 2;
    public static final int NAME_AZ = 3;
    // 常量
    public static final int SHORTCUT_COUNT = 4;
    public static ArrayMap<String, UserApp> gAppData = new ArrayMap<>();

}
