package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods, and SDK 35 lacks
 * it: without it WallpaperManager can't load in the tests. Nothing uses it.
 */
public final class WallpaperDescription {
}
