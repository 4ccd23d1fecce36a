package android.app.wallpaper;

/**
 * Host fix: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * methods, so on SDK 35 it only loads when the class exists. Nothing on SDK 35 uses it.
 */
public final class WallpaperDescription {
}
