/*
 * Holds a fixed table that gives thirty app identifiers a popularity rank from 30 down to 1, read
 * through getAppFrequency. Any identifier not in the table gets -1, which is below every listed
 * rank.
 */
package com.symetix.launcher.lite.global;

import android.support.v4.util.ArrayMap;

public class AppConstantData {

    /**
     * Looks up by exact string match: "com.whatsapp" returns 30, "com.twitter.android" returns 1,
     * and any unlisted name returns -1.
     */
    public static int getAppFrequency(String packageName){
    	Integer integer = appFrequency.get(packageName);
    	if(integer == null){
    		return -1;
    	}else{
    		return integer;
    	}
    }

    /**
     * Filled once in the static block when the class loads and never written afterwards, so
     * lookups only read it; the values are distinct and run from 30 down to 1 in the order
     * written.
     */
    private static final ArrayMap<String, Integer> appFrequency;

    static {
        appFrequency = new ArrayMap<>();
        
        appFrequency.put("com.whatsapp", 30);
        appFrequency.put("com.facebook.katana", 29);
        appFrequency.put("com.instagram.android", 28);
        appFrequency.put("com.google.android.youtube", 27);
        appFrequency.put("com.android.contacts", 26);
        appFrequency.put("com.android.dialer", 25);
        appFrequency.put("com.android.mms", 24);
        appFrequency.put("com.android.vending", 23);
        appFrequency.put("com.android.settings", 22);
        appFrequency.put("com.facebook.orca", 21);
        appFrequency.put("com.android.gallery3d", 20);
        appFrequency.put("com.android.chrome", 19);
        appFrequency.put("com.vkontakte.android", 18);
        appFrequency.put("com.snapchat.android", 17);
        appFrequency.put("com.sec.android.gallery3d", 16);
        appFrequency.put("com.bbm", 15);
        appFrequency.put("com.google.android.music", 14);
        appFrequency.put("com.facebook.lite", 13);
        appFrequency.put("jp.naver.line.android", 12);
        appFrequency.put("com.android.music", 11);
        appFrequency.put("com.google.android.googlequicksearchbox", 10);
        appFrequency.put("com.sec.android.app.camera", 9);
        appFrequency.put("com.google.android.apps.photos", 8);
        appFrequency.put("com.android.browser", 7);
        appFrequency.put("com.supercell.clashroyale", 6);
        appFrequency.put("com.UCMobile.intl", 5);
        appFrequency.put("com.sec.android.app.sbrowser", 4);
        appFrequency.put("Weather", 3);
        appFrequency.put("com.viber.voip", 2);
        appFrequency.put("com.twitter.android", 1);
        
    }

}
