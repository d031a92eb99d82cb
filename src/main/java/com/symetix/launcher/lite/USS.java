/*
 * Sends analytics events through Umeng's MobclickAgent, each carrying a single key/value
 * attribute; the string constants are the event IDs that callers pass in.
 */
package com.symetix.launcher.lite;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class USS {
    public static final String USS_HIDE = "USS_HIDE";
    public static final String USS_THEME = "USS_THEME";
    public static final String USS_BOOST = "USS_BOOST";
    public static final String USS_CLICK = "USS_CLICK";
    public static final String USS_SEARCH = "USS_SEARCH";
    public static final String USS_SPLASH = "USS_SPLASH";
    public static final String USS_SETTING = "USS_SETTING";

    /**
     * Uses "value" as the attribute key, so event(ctx, USS_HIDE, "x") sends USS_HIDE with the map
     * {value=x}.
     */
    public static void event(Context context, String event, String value) {
        event(context, event, "value", value);
    }

    public static void event(Context context, String event, String name, String value) {
        Map<String, String> map = new ArrayMap<>();
        map.put(name, value);
        MobclickAgent.onEvent(context, event, map);
    }

}
