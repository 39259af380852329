package mqd.pink.nails;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this app: the ad area stays empty.
 */
public final class AdBanner
{
  public static void show(Activity activity, LinearLayout layout) {}
}
