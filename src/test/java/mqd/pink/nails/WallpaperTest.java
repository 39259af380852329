/*
 * Checks the set-wallpaper entry of the thumbnail menu in every gallery. With storage permission
 * the photo is copied into a public Pictures folder under the next free wallpaper name, the media
 * scanner is asked to index it, and it is offered through an ATTACH_DATA chooser. Without
 * permission the app asks once, first through a rationale dialog when the system says to show one.
 * When nothing can take the chooser the photo is set directly and one toast follows; a photo that
 * cannot be read toasts a failure instead.
 */
package mqd.pink.nails;

import static mqd.pink.nails.GalleryTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
  /**
   * Menu group id of the wallpaper entry, looked up through contextItem; the share entry uses
   * group 3.
   */
  private static final int WALLPAPER = 1;
  /**
   * The only permission this flow asks for. Tests either grant it up front or check the request
   * that names it.
   */
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private Application app;
  private File folder;

  @Before
  public void setUp()
  {
    app = RuntimeEnvironment.getApplication();
    // Copies are expected in this subfolder of the public Pictures directory. Tests delete what
    // they create so the next gallery finds the first name free.
    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pink Nails");
  }

  private static Intent attachData(Intent chooser)
  {
    // The photo is offered through a chooser, and this unwraps the intent inside it.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  @Test
  public void grantedCopiesThePhotoToPicturesAndOffersIt() throws Exception
  {
    shadowOf(app).grantPermissions(STORAGE);

    for (String name : GALLERIES)
    {
      AndromoActivity gallery = gallery(name);

      assertTrue(gallery.onContextItemSelected(contextItem(gallery, 2, WALLPAPER)));

      File copy = new File(folder, "wallpaper.jpg");
      try (InputStream asset = gallery.getAssets().open(assetPath(name, 2)))
      {
        // The bytes must match the asset exactly, so the copy is the raw file and not a re-encoded
        // bitmap.
        assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
      }

      // Only the latest broadcast is checked, and it must ask the media scanner to index the
      // copy's exact path.
      Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
      assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
      assertEquals(copy.getAbsolutePath(), scan.getData().getPath());

      Intent attach = attachData(shadowOf(gallery).getNextStartedActivity());
      assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
      assertEquals("image/*", attach.getType());
      // The attached data is a MediaStore images URI rather than a file URI.
      assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

      // Removing the copy lets the next gallery's copy take the plain name again.
      copy.delete();
    }
  }

  @Test
  public void theRequestAsksOnceAndGoesOnOnlyWhenGranted() throws Exception
  {
    for (String name : GALLERIES)
    {
      AndromoActivity gallery = gallery(name);

      gallery.onContextItemSelected(contextItem(gallery, 0, WALLPAPER));

      ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
      // The activity must get request code 2 back in onRequestPermissionsResult for the flow to go
      // on.
      assertEquals(2, request.requestCode);
      assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
      // Clears the recorded intents so that the null check below sees only what the results start.
      shadowOf(gallery).clearNextStartedActivities();

      // An empty result array, as from an interrupted request, and an explicit denial must both
      // stop the flow, leaving no file and no started activity.
      gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
      gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
      assertFalse(new File(folder, "wallpaper.jpg").exists());
      assertNull(shadowOf(gallery).getNextStartedActivity());

      // A grant resumes the pending request, which copies the photo to the first free name and
      // offers it.
      gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
      assertTrue(new File(folder, "wallpaper.jpg").delete());
      assertEquals(Intent.ACTION_ATTACH_DATA, attachData(shadowOf(gallery).getNextStartedActivity()).getAction());
    }
  }

  @Test
  public void theRationaleDialogRequestsOnlyFromItsPositiveButton() throws Exception
  {
    // Makes the activity show its explanation dialog before any system request.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

    for (String name : GALLERIES)
    {
      AndromoActivity gallery = gallery(name);

      gallery.onContextItemSelected(contextItem(gallery, 1, WALLPAPER));

      AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
      assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
      assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().isEmpty());
      assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString().isEmpty());
      // Opening the dialog must not itself send the request.
      assertNull(shadowOf(gallery).getLastRequestedPermission());

      // The negative button must not request. idle runs any work the click posted before the
      // check.
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(shadowOf(gallery).getLastRequestedPermission());

      gallery.onContextItemSelected(contextItem(gallery, 1, WALLPAPER));
      ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }
  }

  @Test
  public void aSecondCopyTakesTheNextFreeName() throws Exception
  {
    shadowOf(app).grantPermissions(STORAGE);

    for (String name : GALLERIES)
    {
      AndromoActivity gallery = gallery(name);

      gallery.onContextItemSelected(contextItem(gallery, 0, WALLPAPER));
      // No delete happens between the two copies, so the first takes wallpaper.jpg and the second
      // must get wallpaper1.jpg.
      gallery.onContextItemSelected(contextItem(gallery, 1, WALLPAPER));

      File second = new File(folder, "wallpaper1.jpg");
      try (InputStream asset = gallery.getAssets().open(assetPath(name, 1)))
      {
        assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(second.toPath()));
      }

      assertTrue(second.delete());
      assertTrue(new File(folder, "wallpaper.jpg").delete());
    }
  }

  @Test
  public void withNoChooserThePhotoIsSetAndTheChangeToastsOnce() throws Exception
  {
    shadowOf(app).grantPermissions(STORAGE);
    // checkActivities makes a start with no matching activity throw, so the chooser cannot open
    // and the photo is set directly.
    shadowOf(app).checkActivities(true);

    for (int i = 0; i < GALLERIES.length; ++i)
    {
      AndromoActivity gallery = gallery(GALLERIES[i]);

      gallery.onContextItemSelected(contextItem(gallery, 2, WALLPAPER));
      // Removed at once so that each gallery's copy can take the plain name.
      new File(folder, "wallpaper.jpg").delete();

      ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(app));
      assertEquals(assetColour(gallery, assetPath(GALLERIES[i], 2)),
          wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
      // No toast yet for this gallery, so the count still equals the number of galleries already
      // done.
      assertEquals(i, ShadowToast.shownToastCount());

      // Two change broadcasts must add only one toast between them.
      app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(Looper.getMainLooper()).idle();

      assertEquals(i + 1, ShadowToast.shownToastCount());
      assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

      gallery.finish();
    }
  }

  /** Galleries whose photo list names files that the assets lack. */
  public static class Missing105024 extends Gallery105024 { @Override public Resources getResources() { return missing(super.getResources()); } }
  /**
   * Each Missing class overrides getResources so that the gallery's photo list names files the
   * assets lack, while every other resource stays real.
   */
  public static class Missing105025 extends Gallery105025 { @Override public Resources getResources() { return missing(super.getResources()); } }
  public static class Missing105026 extends Gallery105026 { @Override public Resources getResources() { return missing(super.getResources()); } }
  public static class Missing105027 extends Gallery105027 { @Override public Resources getResources() { return missing(super.getResources()); } }

  private static Resources missing(Resources real)
  {
    // A new Resources over the same assets, metrics and configuration answers every other lookup
    // as before, and only getStringArray is changed.
    return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration())
    {
      @Override
      public String[] getStringArray(int id)
      {
        // Cloned so the real array stays unchanged. Each name gets the missing_ prefix, so a.jpg
        // becomes missing_a.jpg.
        String[] names = real.getStringArray(id).clone();

        for (int i = 0; i < names.length; ++i)
        {
          names[i] = "missing_" + names[i];
        }

        return names;
      }
    };
  }

  @Test
  public void aPhotoThatCannotBeReadToastsTheFailure() throws Exception
  {
    shadowOf(app).grantPermissions(STORAGE);
    shadowOf(app).checkActivities(true);

    // The media store already holds a row for the copy's path, so the chooser is offered.
    RoboCursor row = new RoboCursor();
    // A one-row cursor with an _ID column. Which id it holds does not matter, only that the row
    // exists.
    row.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media._ID));
    row.setResults(new Object[][] { { 7 } });

    for (Class<? extends AndromoActivity> type : java.util.Arrays.asList(
        Missing105024.class, Missing105025.class, Missing105026.class, Missing105027.class))
    {
      shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
      AndromoActivity gallery = open(type);

      gallery.onContextItemSelected(contextItem(gallery, 0, WALLPAPER));
      // The unreadable photo must toast the failure text at once.
      assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());

      // A later wallpaper-changed broadcast must not replace the failure toast with the success
      // one.
      app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }
  }
}
