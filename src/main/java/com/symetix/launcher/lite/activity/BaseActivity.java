/*
 * Shared base for the themed activities. onCreate reads the theme preference and applies it,
 * registers on the event bus, removes the title bar, adjusts the system bars and then inflates the
 * subclass layout named by getLayoutResId. A theme change finishes the activity and starts it
 * again with the same intent, so the next onCreate picks up the new preference. updateWallPaper
 * paints the container with either the theme colour or the system wallpaper.
 */
package com.symetix.launcher.lite.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.symetix.launcher.lite.PreferencesUtils;
import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.global.BusProvider;
import com.symetix.launcher.lite.global.Global;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    protected int mTheme;
    protected boolean mUseColorTheme;
    private String name = "father";
    protected boolean mChangeTheme = false;

    public String getName() {
        return name;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a subclass has set mChangeTheme, the activity restarts as soon as it returns to the
        // foreground; the flag is cleared before that restart.
        if (mChangeTheme) {
            mChangeTheme = false;
            changeTheme();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 先准备好主题和色彩
        mUseColorTheme = PreferencesUtils.getBoolean(this, Global.PREF_COLOR_WALLPAPERS, true);
        mTheme = PreferencesUtils.getInt(this, Global.PREF_THEME, Global.DEFAULT_THEME);
        // When colour wallpapers are off, the stored theme is ignored. For example, any saved
        // theme combined with a false preference still yields R.style.DefaultTheme.
        if (!mUseColorTheme) {
            mTheme = R.style.DefaultTheme;
        }
        // The theme must be applied before setContentView, or the layout inflates with the
        // previous theme. The no-title feature request below likewise has to come before any
        // content is added.
        setTheme(mTheme);

        // 注册消息总线
        BusProvider.getInstance().register(this);

        // 去掉Activity的TitleBar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // 如果是Lollipop及其以上版本,设置着色状态栏和导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later this drops the translucent flags, lets content lay out beneath
            // the status and navigation bars, and draws transparent bar backgrounds over it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT); // 设置颜色为透明才能看到系统背景
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // 加载Activity布局
        setContentView(getLayoutResId());

        // 如果是KitKat及其以上版本,给Toolbar加上状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // 获取Toolbar
            Toolbar toolbar = findViewById(R.id.activity_toolbar);
            // Layouts without R.id.activity_toolbar are left unchanged. Height and top padding
            // grow by the same amount, which keeps the toolbar's content below the status bar; for
            // example, a 56 px toolbar with status_height 24 px becomes 80 px tall with 24 px of
            // top padding.
            if (toolbar != null) {
                //  给Toolbar加上状态栏的高度
                int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_height);
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.height += statusBarHeight;
                toolbar.setPadding(0, statusBarHeight, 0, 0);
                toolbar.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference once the
        // activity is destroyed.
        BusProvider.getInstance().unregister(this);
    }

    // 无动画的切换主题
    protected void changeTheme() {
        Intent intent = getIntent();
        // Restarting with the same intent recreates the activity so that onCreate reads the new
        // theme. The zero transitions around finish suppress the exit and enter animations.
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    // 有动画的切换主题
    protected void changeThemeWithAnim() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
        startActivity(intent);
    }

    protected abstract int getLayoutResId();

    protected void updateWallPaper() {
        View rootView = findViewById(R.id.activity_container);
        if (rootView != null) {
            if (mUseColorTheme) updateColorWallPaper(rootView);
            else updatePhoneWallPaper(rootView);
        }
    }

    private void updateColorWallPaper(View view) {
        // color_bg is resolved from the theme set in onCreate, with white as the fallback. The
        // TypedArray has to be recycled after it is read.
        TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.color_bg});
        int color = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
        view.setBackgroundColor(color);
    }

    private void updatePhoneWallPaper(View view) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        view.setBackgroundDrawable(wallpaperDrawable);
    }
}
