/*
 * Drives the launcher's screens under Robolectric: first-run setup, search, settings, the
 * hidden-apps list and the theme grid. Each test starts an activity, clicks its views, and then
 * checks the stored preferences, the intents it fires and what the next screen shows. nextStarted
 * takes started intents from the shadow application one at a time, in launch order. A screen that
 * restarts itself after a theme or wallpaper change is asserted to be finishing before the test
 * goes on to the next instance.
 */
package com.symetix.launcher.lite;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.symetix.launcher.lite.activity.HiddenActivity;
import com.symetix.launcher.lite.activity.MainActivity;
import com.symetix.launcher.lite.activity.SearchActivity;
import com.symetix.launcher.lite.activity.SettingActivity;
import com.symetix.launcher.lite.activity.SplashActivity;
import com.symetix.launcher.lite.activity.ThemeActivity;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.view.ThemeGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run, search, settings, hidden-apps and theme screens.
 */
public class ScreensTest extends LauncherTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Casts the container background to ColorDrawable, so the screen must have a plain colour
     * background for this to return.
     */
    private static int background(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.activity_container).getBackground()).getColor();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Keeps the rectangles drawn on it, with their paint's style. */
    private static class RectCanvas extends Canvas {
        /**
         * drawRect records a line per call and does not call the superclass, so nothing is
         * painted; other draw calls are not recorded.
         */
        final List<String> rects = new ArrayList<>();

        @Override
        public void drawRect(Rect rect, Paint paint) {
            rects.add(rect.toShortString() + " " + paint.getStyle());
        }
    }

    @Test
    public void firstRunPicksThemeAndWallpaperModeThenEntersAndLaterLaunchesSkipIt() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = start(SplashActivity.class, launch);
        // The package's launch intent resolves to the splash screen, so first-run setup is the
        // entry point.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        int large = app.getResources().getDimensionPixelSize(R.dimen.theme_large);
        // The current theme's swatch is drawn at the large size; the test later checks that the
        // large size moves to the newly picked swatch.
        assertEquals(large, splash.findViewById(R.id.theme_v1).getLayoutParams().width);
        assertEquals("Wallpaper: Colour wallpaper", text(splash, R.id.wallpaper_set));
        // A swatch right of the first frames its own bounds in the divider colour, over the image.
        View swatch = splash.findViewById(R.id.theme_v3);
        assertTrue(swatch.getLeft() > 0);
        RectCanvas canvas = new RectCanvas();
        swatch.draw(canvas);
        // Exactly one rectangle is drawn, a stroke at the swatch's own bounds from 0,0 to its
        // width and height.
        assertEquals(asList("[0,0][" + swatch.getWidth() + "," + swatch.getHeight() + "] STROKE"), canvas.rects);

        splash.findViewById(R.id.theme_v2).performClick();
        assertEquals(R.style.BlueTheme, PreferencesUtils.getInt(app, Global.PREF_THEME, 0));
        // Picking a swatch stores that theme and finishes the splash so it can come back in the
        // new theme.
        assertTrue(splash.isFinishing());
        splash = follow(splash);
        assertEquals(large, splash.findViewById(R.id.theme_v2).getLayoutParams().width);
        assertEquals(ContextCompat.getColor(app, R.color.blue_bg), background(splash));

        // The wallpaper entry flips the colour-wallpaper preference off; after the restart the
        // theme picker is hidden and the label reads Own wallpaper.
        splash.findViewById(R.id.wallpaper_set).performClick();
        assertFalse(PreferencesUtils.getBoolean(app, Global.PREF_COLOR_WALLPAPERS, true));
        splash = follow(splash);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_theme).getVisibility());
        assertEquals("Wallpaper: Own wallpaper", text(splash, R.id.wallpaper_set));

        // Entering clears the first-launch flag, and the home list then shows the three example
        // apps.
        splash.findViewById(R.id.splash_enter).performClick();
        assertFalse(PreferencesUtils.getBoolean(app, Global.PREF_FIRST_LAUNCH, true));
        MainActivity main = follow(splash);
        assertEquals(asList("Alpha", "Beta", "Gamma"), labels(main));

        SplashActivity again = start(SplashActivity.class, launch);
        // With the flag cleared, a later launch finishes at once and starts MainActivity in its
        // place.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchFiltersByNameAndOpensTheTappedAppThroughHome() {
        MainActivity main = home();
        rows(main).get(0).findViewById(R.id.user_op).performClick();
        SearchActivity search = follow(main);
        EditText query = search.findViewById(R.id.search_edit_text);
        View results = list(search);

        // Matching ignores case and finds the text anywhere in the name: A is in all three names
        // and mM is only in Gamma.
        query.setText("A");
        assertEquals(asList("Alpha", "Beta", "Gamma"), labels(search));
        query.setText("mM");
        assertEquals(asList("Gamma"), labels(search));
        // Both a query that matches nothing and an empty query hide the results view.
        query.setText("zz");
        assertEquals(View.GONE, results.getVisibility());
        query.setText("");
        assertEquals(View.GONE, results.getVisibility());

        query.setText("bet");
        assertEquals(View.VISIBLE, results.getVisibility());
        rows(search).get(0).performClick();
        settle();
        // Opening an app from the results records a click on the stored app and starts that app's
        // package.
        assertEquals(1, stored("com.example.beta").getClickCount());
        assertEquals("com.example.beta", nextStarted().getComponent().getPackageName());

        search.onBackPressed();
        // The first back press only clears a non-empty query; the second one finishes the screen.
        assertEquals("", query.getText().toString());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());

        search = start(SearchActivity.class);
        // A tap on the background outside the search box closes the screen.
        search.findViewById(R.id.search_background).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void settingsEntriesDoTheirJobs() {
        MainActivity main = home();
        rows(main).get(2).findViewById(R.id.user_op).performClick();
        SettingActivity setting = follow(main);

        setting.findViewById(R.id.setting_default).performClick();
        // With no other home app installed, the entry only shows a toast; once another home
        // activity resolves, it opens the system home settings.
        assertEquals("Already the default launcher", ShadowToast.getTextOfLatestToast());
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.home";
        other.activityInfo.name = "com.example.home.Home";
        shadowOf(app.getPackageManager()).setResolveInfosForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), asList(other));
        setting.findViewById(R.id.setting_default).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, nextStarted().getAction());

        setting.findViewById(R.id.setting_hide_app).performClick();
        assertEquals(HiddenActivity.class.getName(), nextStarted().getComponent().getClassName());
        setting.findViewById(R.id.setting_theme).performClick();
        assertEquals(ThemeActivity.class.getName(), nextStarted().getComponent().getClassName());

        setting.findViewById(R.id.setting_rating).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store page for the launcher's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());

        setting.findViewById(R.id.setting_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser that wraps a send intent, and the shared text ends with
        // the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));

        setting.findViewById(R.id.setting_wallpaper).performClick();
        assertFalse(PreferencesUtils.getBoolean(app, Global.PREF_COLOR_WALLPAPERS, true));
        // Changing the wallpaper mode stores it and restarts the settings screen, which then shows
        // the new label.
        assertTrue(setting.isFinishing());
        setting = follow(setting);
        assertEquals("Own wallpaper", text(setting, R.id.setting_wallpaper));

        comeBack(main);
        assertTrue(main.isFinishing());
        // Returning to home after a settings change makes home finish and start a fresh
        // MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hiddenAppsOpenAndComeBackToTheHomeList() {
        MainActivity main = home();
        // Hides Beta through the long-press menu so the hidden-apps screen has one entry.
        cell(main, "Beta").performLongClick();
        choose(R.id.menu_hide);

        HiddenActivity hidden = start(HiddenActivity.class);
        assertEquals(asList("Beta"), labels(hidden));
        View row = rows(hidden).get(0);
        row.performClick();
        settle();
        assertEquals(1, stored("com.example.beta").getClickCount());
        assertEquals("com.example.beta", nextStarted().getComponent().getPackageName());

        // A second tap while the row is still on screen, leaving, finds the app gone.
        row.findViewById(R.id.userapp_op).performClick();
        row.findViewById(R.id.userapp_op).performClick();
        settle();
        // Unhiding the last app empties the list, shows the empty text, clears the stored hide
        // flag and puts Beta back in the home list.
        assertEquals(0, list(hidden).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.hidden_empty_text).getVisibility());
        assertFalse(stored("com.example.beta").getIsHide());
        assertEquals(asList("Alpha", "Beta", "Gamma"), labels(main));
    }

    private static void assertMarkedOn(ThemeActivity activity, int index) {
        ThemeGridView grid = activity.findViewById(R.id.theme_grid_view);
        View marker = activity.findViewById(R.id.item_selected);
        View preview = grid.mSubViews[index];
        // Takes the marker's centre point and requires it inside the preview's bounds, with the
        // preview laid out at a width above zero.
        int x = (marker.getLeft() + marker.getRight()) / 2;
        int y = (marker.getTop() + marker.getBottom()) / 2;
        assertTrue("marker on " + index, preview.getLeft() <= x && x <= preview.getRight()
                && preview.getTop() <= y && y <= preview.getBottom() && preview.getWidth() > 0);
    }

    @Test
    public void themeGridMarksTheCurrentThemeAndATapAppliesItEverywhere() {
        // Colour wallpapers start off so that a theme tap can be seen turning them back on.
        PreferencesUtils.putBoolean(app, Global.PREF_COLOR_WALLPAPERS, false);
        MainActivity main = home();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.setting_theme).performClick();
        ThemeActivity theme = follow(setting);
        assertMarkedOn(theme, 0);
        // Inside a scrolling parent the grid may first be measured at no size.
        ThemeGridView unsized = (ThemeGridView) LayoutInflater.from(theme).inflate(R.layout.activity_theme, null)
                .findViewById(R.id.theme_grid_view);
        unsized.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        unsized.layout(0, 0, 0, 0);
        // Measured with no size limit and laid out at zero size, the grid reports a height of 0.
        assertEquals(0, unsized.getMeasuredHeight());

        ((ThemeGridView) theme.findViewById(R.id.theme_grid_view)).mSubViews[2].performClick();
        assertEquals(R.style.GoldTheme, PreferencesUtils.getInt(app, Global.PREF_THEME, 0));
        // A tap stores the gold theme, turns colour wallpapers on and restarts the theme screen
        // with the marker on the third preview.
        assertTrue(PreferencesUtils.getBoolean(app, Global.PREF_COLOR_WALLPAPERS, false));
        assertTrue(theme.isFinishing());
        theme = follow(theme);
        assertMarkedOn(theme, 2);

        // Going back up restarts settings first and then home, which shows the gold background.
        comeBack(setting);
        assertTrue(setting.isFinishing());
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        comeBack(main);
        assertTrue(main.isFinishing());
        main = follow(main);
        assertEquals(ContextCompat.getColor(app, R.color.gold_bg), background(main));
    }
}
