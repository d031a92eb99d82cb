/*
 * Builds and starts the intent that shows a package's store listing.
 */
package com.symetix.launcher.lite.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    private static final String STORE_PACKAGE = "com.android.vending";

    /**
     * Opens the package's page in the store app, or its web page when no store app is installed.
     */
    public static void makeGPIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage(STORE_PACKAGE);
        // resolveActivity returns null when no installed activity in the pinned package matches.
        // The second intent names no package, so any browser can take it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
