/*
 * Binds PhotoContentActivity to Gallery105027's title, photo file list and asset folder prefix.
 */
package mqd.pink.nails;

/**
 * The photo screen of Gallery105027.
 */
public class Gallery105027_Content extends PhotoContentActivity
{
  public Gallery105027_Content()
  {
    super(R.string.Gallery105027_activity_title, R.array.Gallery105027_photo_files,
        "Gallery105027/gallery_394043_182190_105027/");
  }
}
