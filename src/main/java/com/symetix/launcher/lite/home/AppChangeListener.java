/*
 * Callbacks for a package being added, removed, or replaced or changed, each given the package
 * name.
 */
package com.symetix.launcher.lite.home;

public interface AppChangeListener {
    void onAppAdded(String packageName);

    void onAppRemoved(String packageName);

    void onAppReplaced(String packageName);
}
