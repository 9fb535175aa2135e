package android.app.wallpaper;

/**
 * Test-only stand-in for the platform class android.app.wallpaper.WallpaperDescription (API 36). Robolectric 4.18.1's
 * ShadowWallpaperManager names it in a method signature, but the SDK 35 android-all jar the tests run on lacks it, so
 * without it WallpaperManager cannot even be initialised under test (NoClassDefFoundError). Only its name is needed.
 */
public final class WallpaperDescription {
}
