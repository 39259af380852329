/*
 * Follows the real launch path rather than a chosen class. The package manager gives the launcher
 * intent, that activity is built with it, queued main-thread work runs, and the decor view is
 * drawn into an ARGB bitmap saved as a PNG to look at. Native graphics mode gives the drawing real
 * pixels.
 */
package mqd.pink.nails;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the screen that the manifest marks as the launcher is
 * started and drawn to target/start.png. Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
  @Test
  public void start() throws Exception
  {
    Application app = RuntimeEnvironment.getApplication();
    // Gives null when the manifest declares no launcher activity, and the next step would then
    // throw.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    // Runs work posted during startup before drawing, so the picture shows the finished layout.
    shadowOf(Looper.getMainLooper()).idle();

    View screen = activity.getWindow().getDecorView();
    // The decor view has a size only after setup has laid it out, and a zero width or height makes
    // createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));

    // The path is relative to the working directory, which under Maven is the module root, and the
    // target folder must already exist or the stream cannot open.
    File png = new File("target/start.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(png))
    {
      // PNG is lossless, so the quality value of 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    System.out.println("Started " + launch.getComponent().getClassName() + ", its screen drawn to " + png);
  }
}
