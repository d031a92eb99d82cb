/*
 * Static helpers that start system screens by intent: uninstalling, launching an activity,
 * sharing, and choosing the home app. It also maps a theme style id to its name.
 */
package com.symetix.launcher.lite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class Utils {

    /**
     * Told when a list screen runs out of rows.
     */
    public interface AppChangeListener {
        void updateEmptyView();
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK lets a context that is not an activity start the screen; without the flag, such
        // a start throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the given launcher activity of packageName as a new task.
     */
    public static void launchIntent(Context context, String activityName, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // An explicit component skips intent resolution. If that activity no longer exists,
        // startActivity throws ActivityNotFoundException, and nothing here catches it.
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void shareMyApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser asks the user for the sharing app each time; the text shared is this
        // package's store page.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.setting_share)));
    }

    /**
     * True when the HOME intent resolves to this package, that is, this app is the default home.
     */
    public static boolean isDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // With a default home set, the result is that app. With none set, the system's resolver
        // activity comes back, whose package differs from this one, so the result is false.
        ResolveInfo info = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Before Lollipop there is no Home settings screen: sending HOME lets the user pick a home app.
     */
    public static void setDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No component is set, so the system resolves HOME itself and shows its picker when no
        // default exists.
        context.startActivity(intent);
    }

    /**
     * Any style id not listed, the default theme's included, maps to "DefaultTheme".
     */
    public static String themeToString(int theme) {
        switch (theme) {
            case R.style.BlackTheme:
                return "BlackTheme";
            case R.style.BlueTheme:
                return "BlueTheme";
            case R.style.GoldTheme:
                return "GoldTheme";
            case R.style.PinkTheme:
                return "PinkTheme";
            default:
                return "DefaultTheme";
        }
    }
}
