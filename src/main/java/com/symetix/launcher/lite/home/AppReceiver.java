/*
 * Turns package broadcasts into AppChangeListener calls, passing the package name taken from the
 * intent's data URI. Added and removed actions each map to their own callback, while replaced and
 * changed both go to onAppReplaced. With the no-argument constructor there is no listener, so
 * every broadcast is ignored.
 */
package com.symetix.launcher.lite.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppReceiver extends BroadcastReceiver {
    private AppChangeListener mListener;

    public AppReceiver() {
    }

    public AppReceiver(AppChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        if (mListener != null) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                mListener.onAppAdded(packageName);
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                mListener.onAppRemoved(packageName);
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
                mListener.onAppReplaced(packageName);
            }
        }
    }
}
