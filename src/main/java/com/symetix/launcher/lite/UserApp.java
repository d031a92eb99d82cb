/*
 * Holds one launchable activity's stored usage data: key, package, label, click count, last click,
 * hidden flag and update time. It also holds two fields that exist only at runtime. Equality and
 * hashing go by pkgActivity alone.
 */
package com.symetix.launcher.lite;

import android.content.pm.ActivityInfo;

/**
 * Entity behind UserAppDao, one row of table "USER_APP" per launchable activity. info and isSystem
 * are filled from the package manager and never stored.
 */
public class UserApp {

    /**
     * Row key, one per launchable activity. The tests build it as the package name, an underscore
     * and the activity's class name.
     */
    private String pkgActivity;
    private String packageName;
    // Public because the adapters and comparators read it directly as app.name.
    public String name;
    private long lastClickTime;
    private int clickCount;
    private boolean isHide;
    private long updateTime;

    public ActivityInfo info;
    public boolean isSystem;

    /**
     * Leaves every field at its default: null strings, zero counts and times, not hidden.
     */
    public UserApp() {
    }

    public UserApp(String pkgActivity, String packageName, String name, long lastClickTime,
                   int clickCount, boolean isHide, long updateTime) {
        this.pkgActivity = pkgActivity;
        this.packageName = packageName;
        this.name = name;
        this.lastClickTime = lastClickTime;
        this.clickCount = clickCount;
        this.isHide = isHide;
        this.updateTime = updateTime;
    }

    public String getPkgActivity() {
        return pkgActivity;
    }

    public void setPkgActivity(String pkgActivity) {
        this.pkgActivity = pkgActivity;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    // One app is one stored row: a replaced package gives the same row a new object in gAppData,
    // and the adapter finds the listed one by its key.
    @Override
    public boolean equals(Object o) {
        // Without a key, an object equals only itself. With a key, any UserApp with the same key
        // matches, whatever its other fields hold.
        return o == this || o instanceof UserApp && pkgActivity != null
                && pkgActivity.equals(((UserApp) o).pkgActivity);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash while the key is null, which keeps hashCode consistent
        // with equals. Setting the key later changes the hash, so the key must not change while
        // the object sits in a hash-based collection.
        return pkgActivity == null ? System.identityHashCode(this) : pkgActivity.hashCode();
    }
}
