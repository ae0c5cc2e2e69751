package android.app.wallpaper;

/**
 * Host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * members, and android-all 15 lacks it, so WallpaperManager cannot load under SDK 35 without it.
 * Nothing calls it.
 */
public final class WallpaperDescription {
}
