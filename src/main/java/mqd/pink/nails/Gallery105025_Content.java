/*
 * Binds PhotoContentActivity to Gallery105025's title, photo file list and asset folder prefix.
 */
package mqd.pink.nails;

/**
 * The photo screen of Gallery105025.
 */
public class Gallery105025_Content extends PhotoContentActivity
{
  public Gallery105025_Content()
  {
    super(R.string.Gallery105025_activity_title, R.array.Gallery105025_photo_files,
        "Gallery105025/gallery_394043_182190_105025/");
  }
}
