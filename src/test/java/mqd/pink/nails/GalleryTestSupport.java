/*
 * Holds the helpers the tests share: building activities through Robolectric's full lifecycle,
 * working out the asset path and top-left pixel a photo should show, opening a thumbnail's
 * long-press menu, and polling the main looper while background loads finish. GALLERIES names the
 * gallery classes in the launcher's row order, and tests use it both as an index and for
 * reflection.
 */
package mqd.pink.nails;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the tests share: the four galleries as the launcher lists them, and the steps a person
 * takes in one.
 */
final class GalleryTestSupport
{
  static final String[] GALLERIES = { "Gallery105024", "Gallery105025", "Gallery105026", "Gallery105027" };

  /** Starts the activity that the intent names, as the system would on startActivity. */
  static Activity open(Intent intent) throws ClassNotFoundException
  {
    // The intent is passed on, so extras such as index_position reach onCreate. A class that is
    // not an Activity fails asSubclass with ClassCastException.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);

    // setup runs create, start, postCreate, resume and visible, so views are laid out before the
    // test reads them.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  static AndromoActivity gallery(String name) throws ClassNotFoundException
  {
    return open(Class.forName("mqd.pink.nails." + name).asSubclass(AndromoActivity.class));
  }

  static <T extends Activity> T open(Class<T> type)
  {
    return Robolectric.buildActivity(type).setup().get();
  }

  static String assetPath(String gallery, int position)
  {
    // substring(7) drops the "Gallery" prefix and keeps the number. Positions count from 0 but
    // file numbers from 1, so Gallery105026 at position 2 gives
    // Gallery105026/gallery_394043_182190_105026/nails_3.jpg.
    return gallery + "/gallery_394043_182190_" + gallery.substring(7) + "/nails_" + (position + 1) + ".jpg";
  }

  /** The colour of a photo as decoded from the app's assets. */
  static int assetColour(Activity activity, String path) throws IOException
  {
    try (InputStream in = activity.getAssets().open(path))
    {
      // Decoding the asset here gives the reference colour that a shown bitmap's top-left pixel
      // must match.
      return BitmapFactory.decodeStream(in).getPixel(0, 0);
    }
  }

  /** Builds the long-press menu of the thumbnail at the position and returns its item in the group. */
  static MenuItem contextItem(Activity gallery, int position, int groupId)
  {
    RecyclerView recycler = gallery.findViewById(R.id.recycler);
    ContextMenuBuilder menu = new ContextMenuBuilder(gallery);

    // createContextMenu fills the menu as a long press would, through whatever registered the view
    // for context menus.
    recycler.getChildAt(position).createContextMenu(menu);

    for (int i = 0; i < menu.size(); ++i)
    {
      if (menu.getItem(i).getGroupId() == groupId)
      {
        return menu.getItem(i);
      }
    }

    // Fails the calling test when no item has the group id, for example if the share or wallpaper
    // entry's group changes.
    throw new AssertionError("no menu item in group " + groupId);
  }

  /** Lets background loads finish and the UI thread run what they post, until done. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException
  {
    // Runs at most 500 rounds of 10 ms, about five seconds, and returns quietly on timeout,
    // leaving the failure to the caller's asserts. The sleep lets the worker thread progress, and
    // idle then runs the work it posted, such as onPostExecute, on the paused main looper.
    for (int i = 0; i < 500 && !done.getAsBoolean(); ++i)
    {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
