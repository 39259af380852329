/*
 * Returns the theme resource id from the application's manifest entry, or 0 when none is set.
 */
package mqd.pink.nails;

import android.content.Context;

/**
 * The app's look, as its manifest gives it.
 */
public final class AppConfig
{
  public static int getThemeId(Context context)
  {
    return context.getApplicationInfo().theme;
  }
}
