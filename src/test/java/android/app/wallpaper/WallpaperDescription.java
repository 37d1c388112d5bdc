package android.app.wallpaper;

/**
 * Empty on purpose: Robolectric's WallpaperManager shadow names this SDK 36 class, which the
 * SDK 35 jar lacks, so WallpaperManager.getInstance() fails without it.
 */
public class WallpaperDescription {
}
