/*
 * Builds the launcher's settings screen: a toolbar with an up arrow and six clickable rows. All
 * six rows go to one onClick, which logs a USS event and then runs that row's action. The
 * wallpaper row flips mUseColorTheme (a field of the base class), saves it under
 * PREF_COLOR_WALLPAPERS, posts a ThemeEvent on the shared Otto bus and restyles the screen. The
 * other rows open the theme picker, the hidden-app list, the system home chooser, a store page or
 * a share sheet. setThemeFlag sets mChangeTheme when a ThemeEvent reaches this activity through
 * the bus.
 */
package com.symetix.launcher.lite.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.symetix.launcher.lite.PreferencesUtils;
import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.USS;
import com.symetix.launcher.lite.Utils;
import com.symetix.launcher.lite.global.BusProvider;
import com.symetix.launcher.lite.global.Event;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.view.IntentUtils;
import com.squareup.otto.Subscribe;

/**
 * Setting界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init Toolbar
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        toolbar.setTitle(R.string.setting);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // init view
        findViewById(R.id.setting_default).setOnClickListener(this);
        findViewById(R.id.setting_hide_app).setOnClickListener(this);
        findViewById(R.id.setting_rating).setOnClickListener(this);
        findViewById(R.id.setting_share).setOnClickListener(this);
        findViewById(R.id.setting_theme).setOnClickListener(this);
        findViewById(R.id.setting_wallpaper).setOnClickListener(this);
        // The wallpaper row's label is replaced only when solid-color mode is off; otherwise it
        // keeps the text from the layout.
        if (!mUseColorTheme) {
            ((TextView) findViewById(R.id.setting_wallpaper)).setText(R.string.use_own_wallpaper);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids that match no case do nothing, so a new row needs both a listener in onCreate and a
        // case here.
        switch (v.getId()) {
            case R.id.setting_share:
                USS.event(this, USS.USS_SETTING, "Share");
                Utils.shareMyApp(this);
                break;
            case R.id.setting_wallpaper:
                USS.event(this, USS.USS_SETTING, "WallPaper");
                // The new mode is stored before the bus event and the animated change, so anything
                // they trigger reads the updated value.
                mUseColorTheme = !mUseColorTheme;
                PreferencesUtils.putBoolean(this, Global.PREF_COLOR_WALLPAPERS, mUseColorTheme);
                BusProvider.getInstance().post(new Event.ThemeEvent());
                // This second event carries the mode after the toggle, so "color" means solid
                // colors were just turned on.
                USS.event(this, USS.USS_SETTING, "WallPaper", mUseColorTheme ? "color" : "own");
                changeThemeWithAnim();
                break;
            case R.id.setting_theme:
                USS.event(this, USS.USS_SETTING, "Theme");
                intent = new Intent(this, ThemeActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_hide_app:
                // 启动隐藏应用列表
                USS.event(this, USS.USS_SETTING, "Hide App");
                intent = new Intent(this, HiddenActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_default:
                USS.event(this, USS.USS_SETTING, "Setting Default");
                // There are three outcomes: if this is already the default launcher, a toast is
                // shown; on API 21 or later the system Home settings screen opens so the user can
                // pick the launcher; on older releases Utils.setDefaultLauncher handles it.
                if (!Utils.isDefaultLauncher(v.getContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                        v.getContext().startActivity(intent);
                    } else {
                        Utils.setDefaultLauncher(v.getContext());
                    }
                } else {
                    Toast.makeText(this, R.string.set_default_already, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_rating:
                USS.event(this, USS.USS_SETTING, "Rating");
                // The store link is built from this app's own package name, so it follows whatever
                // package the build installs under.
                IntentUtils.makeGPIntent(this, getPackageName());
                break;
        }
    }

    /**
     * Otto calls this for each ThemeEvent posted while this activity is registered on the bus,
     * including the one this activity posts from the wallpaper row; it only records the flag for
     * later use.
     */
    @Subscribe
    public void setThemeFlag(Event.ThemeEvent event) {
        mChangeTheme = true;
    }

}
