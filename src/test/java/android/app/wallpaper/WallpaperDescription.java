package android.app.wallpaper;

/**
 * Empty stand-in for the Android 16 class of this name. Robolectric 4.18.1's WallpaperManager shadow
 * names it in its method signatures, and the SDK 35 android-all jar does not hold it, so without
 * this class WallpaperManager cannot even load in the tests (own-wallpaper mode).
 */
public final class WallpaperDescription {
}
