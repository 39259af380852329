/*
 * Every check here answers false and opening the fallback handler does nothing, so code that asks
 * about a compat chooser or handler always takes its other branch.
 */
package mqd.pink.nails;

import android.app.Activity;

/**
 * No compat wallpaper handler ships with this app: the "attach data" chooser is used on every
 * supported API level, and when no activity takes it the photo is set directly.
 */
public final class WallpaperCompat
{
  public static boolean isChooserSupported()
  {
    return false;
  }

  public static boolean hasFallbackHandler()
  {
    return false;
  }

  public static void openFallbackHandler(Activity activity) {}
}
