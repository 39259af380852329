/*
 * Loads one asset photo for one ImageView. doInBackground decodes the file on a worker thread, and
 * onPostExecute on the UI thread caches the result and shows it only if the view's tag still
 * equals the path, so a view reused for another photo keeps that photo.
 */
package mqd.pink.nails;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo from the assets off the UI thread, caches it, and shows it in the view if the
 * view's tag still names that path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
  private final ImageView view;
  private final String path;

  public ImageLoadTask(ImageView view, String path)
  {
    this.view = view;
    this.path = path;
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params)
  {
    try (InputStream in = view.getContext().getAssets().open(path))
    {
      return new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
    }
    catch (IOException ex)
    {
      // A read failure gives null, which onPostExecute skips, so nothing is cached and the view is
      // left unchanged.
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable)
  {
    if (drawable != null)
    {
      ImageCache.getInstance(view.getContext()).put(path, drawable);

      if (path.equals(view.getTag()))
      {
        view.setImageDrawable(drawable);
      }
    }
  }
}
