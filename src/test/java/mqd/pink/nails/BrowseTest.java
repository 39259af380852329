/*
 * Drives the app through Robolectric as a user would. One test taps each launcher row, checks the
 * gallery's class, title and first three thumbnails, and presses Up. Another taps thumbnails to
 * open photo screens, and a third checks that a finished load fills only the view still tagged
 * with its path. Native graphics mode gives decoded bitmaps real pixels, so each shown image is
 * compared with the top-left pixel of its asset decoded directly.
 */
package mqd.pink.nails;

import static mqd.pink.nails.GalleryTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest
{
  @Test
  public void launcherOpensEachGalleryWithItsThumbnailsAndUpReturns() throws Exception
  {
    Activity000 launcher = open(Activity000.class);
    ListView list = launcher.getListView();

    for (int i = 0; i < GALLERIES.length; ++i)
    {
      // The shadow records the intent that ActivityLauncher starts instead of launching it, and
      // open then builds that activity so the test can inspect it.
      shadowOf(list).performItemClick(i);
      AndromoActivity gallery = (AndromoActivity) open(shadowOf(launcher).getNextStartedActivity());

      // GALLERIES must stay in the launcher's row order for this index match to hold.
      assertEquals(GALLERIES[i], gallery.getClass().getSimpleName());
      assertEquals(list.getItemAtPosition(i), gallery.getTitle());

      RecyclerView recycler = gallery.findViewById(R.id.recycler);
      // Expects exactly three thumbnail views laid out in the grid.
      assertEquals(3, recycler.getChildCount());

      for (int position = 0; position < 3; ++position)
      {
        ImageView thumbnail = recycler.getChildAt(position).findViewById(R.id.thumbnail);
        // Thumbnails load on a background task, so the test polls until a drawable appears. If
        // none arrives before the limit, the cast or pixel check below fails.
        idleUntil(() -> thumbnail.getDrawable() != null);

        String path = assetPath(GALLERIES[i], position);
        BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();

        assertEquals(assetColour(gallery, path), drawable.getBitmap().getPixel(0, 0));
        // A second lookup must return the same cached object, which shows the load went through
        // ImageCache.put; on a hit the passed task is never run.
        assertSame(drawable, ImageCache.getInstance(gallery).getDrawable(path, new ImageLoadTask(thumbnail, path)));
      }

      assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

      Intent up = shadowOf(gallery).getNextStartedActivity();
      // Up must lead to the launcher, so the first parent class name of every gallery is
      // Activity000.
      assertEquals(Activity000.class.getName(), up.getComponent().getClassName());
      assertTrue(gallery.isFinishing());
    }
  }

  @Test
  public void tappingAThumbnailOpensThatPhotoUnderTheGalleryTitle() throws Exception
  {
    for (String name : GALLERIES)
    {
      AndromoActivity gallery = gallery(name);
      RecyclerView recycler = gallery.findViewById(R.id.recycler);

      // Starts at 1, so a tap on a nonzero position shows that the index reaches the photo screen,
      // since 0 is also the default when the extra is missing.
      for (int position = 1; position < 3; ++position)
      {
        recycler.getChildAt(position).performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals("mqd.pink.nails." + name + "_Content", intent.getComponent().getClassName());

        PhotoContentActivity content = (PhotoContentActivity) open(intent);
        // PhotoContentActivity passes a bare ImageView to setContentView, so the photo is the only
        // child of the content frame.
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> photo.getDrawable() != null);

        assertEquals(gallery.getTitle(), content.getTitle());
        assertEquals(assetColour(content, assetPath(name, position)),
            ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
      }
    }
  }

  @Test
  public void aLoadShowsOnlyInTheViewThatStillWaitsForIt() throws Exception
  {
    Activity000 activity = open(Activity000.class);
    String path = assetPath("Gallery105026", 2);
    ImageView recycled = new ImageView(activity);
    ImageView waiting = new ImageView(activity);

    // The recycled view is tagged for another photo, as a reused cell would be. Both tasks load
    // the same path, and only the view whose tag matches may receive it.
    recycled.setTag("another photo");
    waiting.setTag(path);
    new ImageLoadTask(recycled, path).execute();
    new ImageLoadTask(waiting, path).execute();
    idleUntil(() -> waiting.getDrawable() != null);

    assertNotNull(waiting.getDrawable());
    assertNull(recycled.getDrawable());
  }
}
