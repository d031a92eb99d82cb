/*
 * Callbacks the app list adapter raises to its host: scroll requests after rows move or are
 * inserted, app launches, and taps on title-row buttons and menus.
 */
package com.symetix.launcher.lite.home;

import android.view.View;

import com.symetix.launcher.lite.UserApp;

public interface AdapterListener {
    void onSmoothScrollTo(int adapterPosition);

    void onScrollTo(int position);

    void onOpenApp(UserApp user);

    void onShowOperationMenu(View view);

    void onAppChange(UserApp targetApp);

    void onShowAllAppMenu(View view);

    void onShowSCPopMenu(View view);

    void onSettingClick();

    void onSearchClick();
}
