/*
 * Binds PhotoContentActivity to Gallery105026's title, photo file list and asset folder prefix.
 */
package mqd.pink.nails;

/**
 * The photo screen of Gallery105026.
 */
public class Gallery105026_Content extends PhotoContentActivity
{
  public Gallery105026_Content()
  {
    super(R.string.Gallery105026_activity_title, R.array.Gallery105026_photo_files,
        "Gallery105026/gallery_394043_182190_105026/");
  }
}
