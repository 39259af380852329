/*
 * Shows the launcher list, one row per gallery title read from string resources at startup, and a
 * tap starts the gallery at the same index. GALLERIES and TITLES are parallel arrays, so a row's
 * position picks both its label and its target class.
 */
package mqd.pink.nails;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by title and opens the one tapped.
 */
public class Activity000 extends ListActivity
{
  /**
   * Kept in the same order as TITLES, because the clicked row's position indexes this array
   * directly; a new gallery needs an entry at the same index in both.
   */
  private static final Class<?>[] GALLERIES =
      { Gallery105024.class, Gallery105025.class, Gallery105026.class, Gallery105027.class };

  private static final int[] TITLES =
  {
    R.string.Gallery105024_activity_title, R.string.Gallery105025_activity_title,
    R.string.Gallery105026_activity_title, R.string.Gallery105027_activity_title
  };

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    String[] titles = new String[TITLES.length];

    for (int i = 0; i < TITLES.length; ++i)
    {
      titles[i] = getString(TITLES[i]);
    }

    setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
  }

  @Override
  protected void onListItemClick(ListView list, View view, int position, long id)
  {
    ActivityLauncher.start(this, new Intent(this, GALLERIES[position]));
  }
}
