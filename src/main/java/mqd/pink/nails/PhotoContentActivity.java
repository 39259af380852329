/*
 * Builds a single-photo screen in code. Subclasses supply the title, the string-array resource of
 * file names and the asset folder, and onCreate shows the photo that the intent's index picks,
 * taken from ImageCache when present or set later by ImageLoadTask.
 */
package mqd.pink.nails;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The photo screen that a gallery opens: the photo at "index_position" in the gallery's photo
 * files, fitted to the screen, under the gallery's title.
 */
public abstract class PhotoContentActivity extends Activity
{
  private final int titleId;
  private final int photoFilesArrayId;
  private final String basePath;

  protected PhotoContentActivity(int titleId, int photoFilesArrayId, String basePath)
  {
    this.titleId           = titleId;
    this.photoFilesArrayId = photoFilesArrayId;
    this.basePath          = basePath;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setTitle(titleId);

    String[] photoFiles = getResources().getStringArray(photoFilesArrayId);
    // With no "index_position" extra the first photo is shown. The base path ends with a slash, so
    // a file name is appended as it stands.
    String path = basePath + photoFiles[getIntent().getIntExtra("index_position", 0)];

    ImageView photo = new ImageView(this);
    // The tag is set before the load starts, because ImageLoadTask draws into the view only when
    // its tag equals this path.
    photo.setTag(path);
    setContentView(photo);

    BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photo, path));

    if (drawable != null)
    {
      photo.setImageDrawable(drawable);
    }
  }
}
