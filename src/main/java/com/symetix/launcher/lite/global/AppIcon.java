/*
 * Keeps one Bitmap per activity class name in a single instance for the whole process, building
 * each bitmap from the package manager's icon on first request. Every public method locks on that
 * instance, so calls from different threads take turns on one map.
 */
package com.symetix.launcher.lite.global;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;

/**
 * Icon cache keyed by activity class name (ActivityInfo.name); icons load on first use.
 */
public class AppIcon {
    private static final AppIcon sInstance = new AppIcon();

    private final ArrayMap<String, Bitmap> mIcons = new ArrayMap<>();

    public static AppIcon getInstance() {
        return sInstance;
    }

    public synchronized Bitmap getAppIcon(PackageManager manager, ActivityInfo info) {
        Bitmap icon = mIcons.get(info.name);
        if (icon == null) {
            icon = toBitmap(info.loadIcon(manager));
            mIcons.put(info.name, icon);
        }
        return icon;
    }

    /**
     * Reloads the icon, for a package that was updated.
     */
    public synchronized Bitmap replaceAppIcon(PackageManager manager, ActivityInfo info) {
        // Removing the entry first makes getAppIcon miss and load the current drawable. The nested
        // call re-enters the same monitor, which Java allows.
        mIcons.remove(info.name);
        return getAppIcon(manager, info);
    }

    public synchronized void removeIcon(String name) {
        mIcons.remove(name);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly rather than redrawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables such as colors report -1 as their intrinsic size. Clamping to 1 keeps
        // createBitmap from throwing on a size that is not positive.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
