/*
 * Gives gallery screens a shared onCreate: the subclass sets its layout, then the action bar's Up
 * arrow is shown when the toolbar is enabled and a parent is reachable. Pressing Up starts the
 * first named parent class with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. ParentChecker
 * reports whether any named parent class loads.
 */
package mqd.pink.nails;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the gallery screens: each one sets its own layout, and the action bar shows its title
 * and, when the parent screen can be reached, the Up arrow back to it.
 */
public abstract class AndromoActivity extends Activity
{
  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean getHandleCustomWindowColor();

  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  protected abstract void setContentView();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView();

    ActionBar actionBar = getActionBar();

    // getActionBar gives null under a theme with no action bar, and the check keeps onCreate from
    // failing then.
    if (actionBar != null && isToolbarEnabled())
    {
      actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int titleId)
  {
    setTitle(titleId);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home && isParentReachable())
    {
      // Needs at least one parent class name, and only the first one is started.
      Intent parent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
      // CLEAR_TOP reuses a parent already on the back stack rather than stacking a new one, and
      // finish then removes this screen.
      parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      startActivity(parent);
      finish();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Finds whether the parent screen that an activity names exists in this app.
   */
  public static class ParentChecker
  {
    public boolean isReachable(AndromoActivity activity, String style)
    {
      for (String className : activity.getParentClassNamesArray())
      {
        try
        {
          // Loading the class is the whole check: the first name that loads returns true, and a
          // name that fails is skipped.
          Class.forName(className);

          return true;
        }
        catch (ClassNotFoundException ex) {}
      }

      return false;
    }
  }
}
