/*
 * Binds PhotoContentActivity to Gallery105024's title, photo file list and asset folder prefix.
 */
package mqd.pink.nails;

/**
 * The photo screen of Gallery105024.
 */
public class Gallery105024_Content extends PhotoContentActivity
{
  public Gallery105024_Content()
  {
    super(R.string.Gallery105024_activity_title, R.array.Gallery105024_photo_files,
        "Gallery105024/gallery_394043_182190_105024/");
  }
}
