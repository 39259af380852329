/*
 * Holds build switches as fixed answers, and the wallpaper option is never disabled here.
 */
package mqd.pink.nails;

/**
 * Features that this build of the app turns on or off.
 */
public final class AppFlags
{
  /**
   * Setting a photo as wallpaper is on in this app.
   */
  public static boolean isWallpaperDisabled()
  {
    return false;
  }
}
