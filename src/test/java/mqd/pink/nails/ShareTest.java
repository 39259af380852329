/*
 * Checks sharing from a thumbnail's long-press menu. The item in group 3 must start a chooser that
 * wraps an image/jpeg SEND intent, and the content resolver must serve that intent's stream URI
 * with the same type and the exact asset bytes. A URI that names no asset must raise
 * FileNotFoundException.
 */
package mqd.pink.nails;

import static mqd.pink.nails.GalleryTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
  @Test
  public void shareHandsTheReceiverThePhotoBytes() throws Exception
  {
    for (String name : GALLERIES)
    {
      AndromoActivity gallery = gallery(name);

      assertTrue(gallery.onContextItemSelected(contextItem(gallery, 1, 3)));

      Intent chooser = shadowOf(gallery).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals("image/jpeg", send.getType());

      Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
      ContentResolver resolver = gallery.getContentResolver();
      // The resolver takes the type from the provider that serves the URI, so this checks the
      // provider's answer as well as the intent's.
      assertEquals("image/jpeg", resolver.getType(stream));

      try (InputStream shared = resolver.openInputStream(stream);
           InputStream asset = gallery.getAssets().open(assetPath(name, 1)))
      {
        // Compares bytes rather than pixels, so the shared stream must be the unchanged file.
        assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
      }
    }
  }

  @Test(expected = FileNotFoundException.class)
  public void aPathWithNoAssetGivesAnErrorNotAStream() throws Exception
  {
    Activity000 activity = open(Activity000.class);

    // The path after the authority becomes the asset path Gallery105024/none.jpg. No such asset
    // exists, so openAssetFile rethrows as FileNotFoundException.
    activity.getContentResolver().openInputStream(
        Uri.parse("content://mqd.pink.nails.provider.FileAssetProvider/Gallery105024/none.jpg"));
  }
}
