/*
 * Presents a settings screen of four theme previews held by ThemeGridView. Tapping one saves the
 * matching style under PREF_THEME and applies it through the base class's changeTheme. It also
 * posts a ThemeEvent on the shared bus, so registered listeners such as the settings screen can
 * flag the change, and switches to solid-color wallpapers.
 */
package com.symetix.launcher.lite.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.symetix.launcher.lite.PreferencesUtils;
import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.USS;
import com.symetix.launcher.lite.Utils;
import com.symetix.launcher.lite.global.BusProvider;
import com.symetix.launcher.lite.global.Event;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.view.ThemeGridView;

/**
 * Theme皮肤选择界面
 */
public class ThemeActivity extends BaseActivity implements View.OnClickListener {

    private ThemeGridView mThemeGridView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init Toolbar
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        toolbar.setTitle(R.string.setting_theme_title);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // init View
        mThemeGridView = findViewById(R.id.theme_grid_view);
        // The preview order must match the tag values that onClick maps to styles: 0 Black, 1
        // Blue, 2 Gold, 3 Pink.
        mThemeGridView.mSubViews[0].setImageResource(R.drawable.black_theme);
        mThemeGridView.mSubViews[1].setImageResource(R.drawable.blue_theme);
        mThemeGridView.mSubViews[2].setImageResource(R.drawable.gold_theme);
        mThemeGridView.mSubViews[3].setImageResource(R.drawable.pink_theme);
        // set onClick
        for (int i = 0; i < mThemeGridView.mSubViews.length; i++) {
            mThemeGridView.mSubViews[i].setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_theme;
    }

    @Override
    public void onClick(View v) {
        int theme = R.style.BlackTheme;
        // The tag must be an Integer: a null tag fails on unboxing, and any value outside 0 to 3
        // keeps the BlackTheme default set above.
        int tag = (int) v.getTag();
        switch (tag) {
            case 0:
                theme = R.style.BlackTheme;
                break;
            case 1:
                theme = R.style.BlueTheme;
                break;
            case 2:
                theme = R.style.GoldTheme;
                break;
            case 3:
                theme = R.style.PinkTheme;
                break;
        }
        // The analytics label comes from the chosen style, so the event is logged even when the
        // same theme is tapped again.
        USS.event(this, USS.USS_THEME, "Click In Theme", Utils.themeToString(theme));
        PreferencesUtils.putInt(this, Global.PREF_THEME, theme);
        changeTheme();
        BusProvider.getInstance().post(new Event.ThemeEvent());
        // 切换成纯色壁纸
        PreferencesUtils.putBoolean(this, Global.PREF_COLOR_WALLPAPERS, true);
    }

}
