/*
 * Holds one process-wide LRU cache of decoded asset photos keyed by asset path. A miss in
 * getDrawable runs the supplied ImageLoadTask, whose onPostExecute later calls put.
 */
package mqd.pink.nails;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps the photos decoded from the assets in memory by asset path.
 */
public final class ImageCache
{
  private static ImageCache instance;

  /**
   * The default sizeOf counts entries, so at most 32 drawables are kept, and the least recently
   * used one is evicted first.
   */
  private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(32);

  public static synchronized ImageCache getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new ImageCache();
    }

    return instance;
  }

  /**
   * Returns the cached drawable for the path. On a miss it starts the task, which loads the photo
   * and puts it here, and returns null.
   */
  public BitmapDrawable getDrawable(String path, ImageLoadTask task)
  {
    BitmapDrawable drawable = drawables.get(path);

    if (drawable == null)
    {
      // A task can be executed only once, so each call needs a fresh task, and two misses on one
      // path start two loads.
      task.execute();
    }

    return drawable;
  }

  void put(String path, BitmapDrawable drawable)
  {
    drawables.put(path, drawable);
  }
}
