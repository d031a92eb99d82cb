/*
 * Shows a first-run setup screen where the user picks one of four color themes and a wallpaper
 * mode before entering the launcher. Once the enter button stores PREF_FIRST_LAUNCH as false,
 * later starts go straight to MainActivity. A theme choice is saved under PREF_THEME together with
 * PREF_COLOR_WALLPAPERS set to true, and the wallpaper button flips the base class's
 * mUseColorTheme; both then call changeThemeWithAnim. initTheme sizes the four swatches so the
 * current theme stands out, and wires them to the same onClick.
 */
package com.symetix.launcher.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symetix.launcher.lite.PreferencesUtils;
import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.USS;
import com.symetix.launcher.lite.Utils;
import com.symetix.launcher.lite.global.Global;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private TextView mWallPapers;
    private View[] mThemes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean firstLaunch = PreferencesUtils.getBoolean(this, Global.PREF_FIRST_LAUNCH, true);
        // 如果用户不是第一次启动，则直接进去Launcher
        if (!firstLaunch) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        mThemes = new View[4];
        mThemes[0] = findViewById(R.id.theme_v1);
        mThemes[1] = findViewById(R.id.theme_v2);
        mThemes[2] = findViewById(R.id.theme_v3);
        mThemes[3] = findViewById(R.id.theme_v4);
        initTheme(mTheme);
        mWallPapers = findViewById(R.id.wallpaper_set);
        mWallPapers.setOnClickListener(this);
        View enterView = findViewById(R.id.splash_enter);
        enterView.setOnClickListener(this);

        // 设置虚拟按键样式
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // 支持NavigationBar特性，则移动"立即体验"按钮
        if (!(hasMenuKey && hasBackKey)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterView.getLayoutParams();
            layoutParams.bottomMargin += getResources().getDimensionPixelSize(R.dimen.navigation_height);
            enterView.setLayoutParams(layoutParams);
        }
        String wallpaperString;
        // In own-wallpaper mode the theme picker is hidden with INVISIBLE rather than GONE, so it
        // still takes up its space in the layout.
        if (!mUseColorTheme) {
            // 隐藏theme
            findViewById(R.id.splash_theme).setVisibility(View.INVISIBLE);
            findViewById(R.id.splash_theme_title).setVisibility(View.INVISIBLE);
            wallpaperString = getString(R.string.use_own_wallpaper);
        } else {
            wallpaperString = getString(R.string.use_color_wallpaper);
        }
        mWallPapers.setText(getString(R.string.splash_wallpaper_decorator, wallpaperString));
        updateWallPaper();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * Swatch index maps to style as 0 Black, 1 Blue, 2 Gold, 3 Pink. For example, if theme equals
     * BlueTheme, only index 1 gets theme_large for width and height and the other three get
     * theme_normal; a theme that matches none leaves all four at normal size.
     */
    private void initTheme(int theme) {
        for (int i = 0; i < mThemes.length; i++) {
            View view = mThemes[i];
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            boolean isTheme = (i == 0 && theme == R.style.BlackTheme)
                    || (i == 1 && theme == R.style.BlueTheme)
                    || (i == 2 && theme == R.style.GoldTheme)
                    || (i == 3 && theme == R.style.PinkTheme);
            if (isTheme) {
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.theme_large);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.theme_large);
            } else {
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.theme_normal);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.theme_normal);
            }
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // -1 marks a click that picked no theme; style resource ids are positive, so the check
        // below passes only after a swatch case has set one.
        int newTheme = -1;
        switch (v.getId()) {
            case R.id.theme_v1:
                newTheme = R.style.BlackTheme;
                break;
            case R.id.theme_v2:
                newTheme = R.style.BlueTheme;
                break;
            case R.id.theme_v3:
                newTheme = R.style.GoldTheme;
                break;
            case R.id.theme_v4:
                newTheme = R.style.PinkTheme;
                break;
            case R.id.splash_enter:
                // Clearing the first-launch flag here is what makes onCreate skip this screen on
                // the next start.
                PreferencesUtils.putBoolean(this, Global.PREF_FIRST_LAUNCH, false);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                return;
            case R.id.wallpaper_set:
                mUseColorTheme = !mUseColorTheme;
                USS.event(this, USS.USS_SPLASH, "WallPaper", mUseColorTheme ? "color" : "own");
                PreferencesUtils.putBoolean(this, Global.PREF_COLOR_WALLPAPERS, mUseColorTheme);
                changeThemeWithAnim();
                return;
        }
        if (newTheme > 0) {
            USS.event(this, USS.USS_SPLASH, "Click In Theme", Utils.themeToString(newTheme));
            PreferencesUtils.putInt(this, Global.PREF_THEME, newTheme);
            // Picking a theme always turns solid-color wallpapers back on, even if the user had
            // switched to their own wallpaper.
            PreferencesUtils.putBoolean(this, Global.PREF_COLOR_WALLPAPERS, true);
            changeThemeWithAnim();
        }
    }

}
