/*
 * Shows a grid of photo thumbnails stored as app assets. A tap opens a photo, and a long-press
 * menu offers to share it or set it as wallpaper. onCreate sizes the thumbnails from the display
 * and attaches PhotoAdapter. The adapter's holders open the detail activity on tap and build a
 * context menu whose group ids drive onContextItemSelected. Setting a wallpaper needs write access
 * to external storage, so the chosen position is kept in pendingItemId, carried through saved
 * state, and handed to setAsWallpaper once permission is granted. setAsWallpaper either copies the
 * asset to a public Pictures folder and offers it to other apps, or writes it straight to the
 * wallpaper, relying on wallpaperPending so the receiver can confirm success.
 */
package mqd.pink.nails;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery105024 extends AndromoActivity
{
  /**
   * Static, so every instance of this activity shares one checker; isParentReachable consults it.
   */
  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

  /**
   * -1 means not yet set; onCreate replaces it with the theme id from AppConfig only while it
   * still holds -1.
   */
  int contentAdLayoutId = -1;
  
  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  
  /**
   * Set to 2 just before a storage permission request, which is the case
   * onRequestPermissionsResult handles.
   */
  int permissionRequestCode;
  
  /**
   * Adapter position of the photo picked for wallpaper, kept because the permission result arrives
   * later in a separate callback.
   */
  private int pendingItemId;
  private int pendingIndex = -1;
  
  /**
   * These flags gate both the context menu entries and their handlers; AppFlags can switch
   * wallpaper support off app-wide.
   */
  private boolean canSetWallpaper = !AppFlags.isWallpaperDisabled();
  private boolean canShare        = true;
  
  /**
   * True only around a direct WallpaperManager.setStream call; the receiver shows a success toast
   * only while it is set and then clears it.
   */
  private boolean wallpaperPending = false;
  
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
  
  /**
   * Computed in onCreate and used by ThumbnailHolder to make each thumbnail a square of this many
   * pixels.
   */
  private int thumbnailSize = 0;
  private int spanCount = 0;
  /**
   * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical list.
   */
  private int layoutType = 1;
  
private Uri prepareImageUri(int index, boolean isWallpaper)
{
  Uri source   = null;
  Uri target   = null;
  File wpFile  = null;
  
  String assetPath = getAssetPath(index);
  
  if (assetPath != "")
  {
    source = Uri.parse(assetPath); 
  }
  
  String fileNameBase = null;
  String fileNameExtension = null;
  
  if (source != null)
  {
    fileNameBase = source.getLastPathSegment();
    // The extension runs from the last dot, so "nail7.png" yields ".png".
    fileNameExtension = fileNameBase.substring(fileNameBase.lastIndexOf("."));
  
    if (isWallpaper)
    {
      if ((fileNameBase == null) || "".equals(fileNameBase))
      {
        // If nothing is found we take the hammer approach
        fileNameBase = "wallpaper";
        fileNameExtension = ".jpg";
      }
      else
      {
        // Keeps only the extension: "nail7.png" becomes base "wallpaper" with ".png", giving
        // wallpaper.png, or wallpaper1.png if that file already exists.
        fileNameExtension = fileNameBase.substring(fileNameBase.lastIndexOf("."));   
        fileNameBase = "wallpaper";
      }  
    }
    else
    {
      if ((fileNameBase == null) || "".equals(fileNameBase))
      {
        // If nothing is found we take the hammer approach
        fileNameBase = "image";
        fileNameExtension = ".jpg";
      }
    }

    // We will store all pictures in the same convenient location on the external storage 
    // system. 

    File location = null;
    
    // FROYO and later use the public Pictures directory; older builds assemble the same path from
    // the storage root.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    {
      location = new File(
          Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
          File.separator + "Pink Nails");
    }
    else
    {
      location = new File(
          Environment.getExternalStorageDirectory() + File.separator + 
          Environment.DIRECTORY_PICTURES + File.separator + 
          "Pink Nails"); 
    }
    
    if (!location.exists())
    {
      // mkdirs also creates any missing parent folders.
      location.mkdirs();
    }
    
    String locationPath = location.getAbsolutePath();
    
    String fileUri = null;
    
    if (locationPath != null)
    {
      // Avoids overwriting earlier copies by appending a counter to the name.
      fileUri = uniqueFileUri(locationPath,  fileNameBase, fileNameExtension);
    }
    
    if (fileUri != null)
    {
      target = Uri.parse(fileUri);

      if (target != null)
      {
        wpFile = new File(target.getPath());
      }
    }

    // Copy the asset data into the new file and let the media scanner know about it.
    
    if (wpFile != null)
    {
      {
        try 
        {
          // openFd reads the asset through a file descriptor; any IOException lands in the catch
          // below.
          copyAssetToFile(
              getResources().getAssets().openFd(assetPath), 
              wpFile);
          
          // Asks the media scanner to index the new file. setAsWallpaper later looks the file up
          // in MediaStore by path, and inserts a row itself when the scan has not run yet.
          sendBroadcast(new Intent(
              Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
              target));
         
        } 
        catch (IOException ex)
        {
          ex.printStackTrace();
          
          // A partial copy is removed, so it is never offered as wallpaper.
          wpFile.delete();
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }
  
  // Holds the URI whenever a name was produced, even if the copy failed and the file was deleted;
  // null only when no source URI was parsed.
  return target;
}

/**
 * Maps an index in the photo_files array to its path under the gallery asset folder, or "" when
 * that entry is empty. An index outside the array throws ArrayIndexOutOfBoundsException.
 */
private String getAssetPath(int index)
{
  String assetPath = "";
  
  String[] photoFiles = getResources().getStringArray(R.array.Gallery105024_photo_files);
  
  if (!"".equals(photoFiles[index]))
  {
    assetPath =  "Gallery105024/gallery_394043_182190_105024/" + photoFiles[index];
  }
  
  return assetPath;
}

private static String uniqueFileUri(String targetDir, String fileNameBase, String fileNameExtension)
{
  String uriString = fileNameBase + fileNameExtension;
  
  File file = new File(targetDir, uriString);
  
  int counter = 0;
  
  while (file.exists())
  {
    uriString = fileNameBase + ++counter + fileNameExtension;
    file      = new File(targetDir, uriString);    
  }
  
  uriString = "file://" + targetDir + File.separator + uriString;
  
  return uriString;
}

/**
 * Copies the asset in 8 KB chunks and closes both streams in finally. Errors are logged and
 * rethrown so the caller can delete the partial file.
 */
private static void copyAssetToFile(AssetFileDescriptor source, File target) throws IOException
{
  BufferedInputStream bis = null;
  BufferedOutputStream bos = null;
  
  try
  {
    byte[] buffer = new byte[8192];
    
    bis = new BufferedInputStream(source.createInputStream());
    bos = new BufferedOutputStream(new FileOutputStream(target));
    
    int read;
    
    while ((read = bis.read(buffer)) != -1)
    { 
        bos.write(buffer, 0, read);
    }
  }
  catch (IOException ex)
  {
    ex.printStackTrace();
    
    throw ex;
  }
  finally {
    try 
    { 
      if (bis != null) 
      { 
        bis.close(); 
      } 
      
      if (bos != null) 
      { 
        bos.close(); 
      } 
    }
    catch (IOException ex)
    {
      ex.printStackTrace(); throw ex; 
    }
  }
}

/**
 * Uses one of two routes. On pre-Gingerbread builds without chooser support it writes the asset
 * straight to WallpaperManager. Otherwise it saves a copy, gets a MediaStore URI for it and offers
 * it through an ATTACH_DATA chooser, falling back to a handler or a direct write when no app
 * accepts it.
 */
private void setAsWallpaper(int index)
{  
  // Important, check to see if we are allowed to do this.
  if (!canSetWallpaper)
  {
    return;
  }
  
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported())
  {
    if (canSetWallpaper)
    {
      String assetPath = getAssetPath(index);
      
      if (assetPath != "")
      {
        try 
        {
          // Set before setStream so the WALLPAPER_CHANGED broadcast that follows is reported, and
          // reset if the write fails.
          wallpaperPending = true;
          
          InputStream assetStream = getResources().getAssets().open(assetPath);
          try { WallpaperManager.getInstance(this).setStream(assetStream); }
          finally { assetStream.close(); }
        }
        catch (IOException ex) 
        { 
          wallpaperPending = false;
          
          Toast.makeText(
              this, 
              R.string.failed_to_set_wallpaper, 
              Toast.LENGTH_LONG).show();
        }
      }
    }
  }
  else
  {
    if (canSetWallpaper)
    {
      String assetPath = getAssetPath(index);
      
      if (assetPath != "")
      {
        // canSetWallpaper is true at this point, so the copy is named wallpaper with the asset's
        // extension.
        Uri uri         = prepareImageUri(index, canSetWallpaper);
        Uri mediaUri    = null;
        File wpFile     = new File(uri.getPath());
        String filePath = wpFile.getAbsolutePath();
        
        // Looks for a MediaStore row whose DATA column equals the copied file's absolute path.
        Cursor cur = getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID }, 
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, 
            null);
        
        if (cur != null && cur.moveToFirst())
        {
          int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
          
          mediaUri = Uri.withAppendedPath(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
              Integer.toString(id));
        }
        else if (wpFile.exists())
        {
          // The scan may not have indexed the file yet, so a row is inserted directly to obtain a
          // content URI.
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, filePath);
  
          mediaUri = getContentResolver().insert(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
              values);
        }
        
        if (cur != null)
        {
          cur.close();
        }
        
        if (mediaUri != null)
        {
          // ATTACH_DATA offers the image for use elsewhere, such as a wallpaper picker; the MIME
          // type is also passed as an extra.
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(mediaUri, "image/*");
          intent.putExtra("mimeType", "image/*");

          Intent wallIntent = Intent.createChooser(
              intent, 
              getString(R.string.set_as_chooser_title));
          // NEW_TASK lets the chosen app run in its own task.
          wallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          
          try
          {
            startActivity(wallIntent);
          }
          catch (ActivityNotFoundException ex)
          {
            // Reached when no activity handles the chooser intent: WallpaperCompat's fallback is
            // preferred, otherwise the asset is written directly as in the old-platform branch.
            if (WallpaperCompat.hasFallbackHandler())
            {
              WallpaperCompat.openFallbackHandler(this);
            }
            else
            {
              try
              {
                if (assetPath != "")
                {
                  try 
                  {
                    wallpaperPending = true;
                    
                    InputStream assetStream = getResources().getAssets().open(assetPath);
                    try { WallpaperManager.getInstance(this).setStream(assetStream); }
                    finally { assetStream.close(); }
                  }
                  catch (IOException e) 
                  { 
                    wallpaperPending = false;
                    
                    Toast.makeText(
                        this, 
                        R.string.failed_to_set_wallpaper, 
                        Toast.LENGTH_LONG).show();
                  } 
                }
              }
              catch (NullPointerException nullEx) 
              {
                 // Do nothing for now.
              }
            }
          }
        }
      }
    }
  }
}

@Override
public void onBackPressed()
{
  super.onBackPressed();
}

/**
 * The item id carries the adapter position and the group id selects the action: 1 sets wallpaper,
 * 3 shares, and 2 is consumed without action. Anything not handled here goes to the base class.
 */
@Override
public boolean onContextItemSelected(MenuItem item)
{
  boolean isHandled = false;
  
  int selectionId = item.getItemId();
  
  if (selectionId != RecyclerView.NO_POSITION)
  {
    switch (item.getGroupId())
    {
      case 1:
      {
        if (canSetWallpaper)
        {
          // Stored before any request, because granting permission resumes in
          // onRequestPermissionsResult, which reads both values.
          permissionRequestCode = 2;
          pendingItemId         = selectionId;
            
          if (ContextCompat.checkSelfPermission(this, 
              Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                  PackageManager.PERMISSION_GRANTED) 
          {      
            // Should we show an explanation?      
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,            
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
            {
              // Explains the need first; only the OK button leads to a request, and cancel leaves
              // the wallpaper unchanged.
              String message = getString(R.string.file_save_permission_request);
              
              DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
              {
                @Override
                public final void onClick(DialogInterface dialog, int which)
                {
                  switch (which)
                  {
                    case DialogInterface.BUTTON_POSITIVE:
                      //Yes button clicked
                      ActivityCompat.requestPermissions(Gallery105024.this, 
                          new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
                          permissionRequestCode);
                      break;
                      
                    case DialogInterface.BUTTON_NEGATIVE:
                      //No button clicked
                      break;
                  }
                }
              };
              
              new AlertDialog.Builder(this).
                setMessage(message).
                  setPositiveButton(android.R.string.ok, okListener).
                    setNegativeButton(android.R.string.cancel, okListener).create().show();         
            } 
            else 
            {        
              // No explanation needed, we can request the permission.            
              ActivityCompat.requestPermissions(this,             
                  new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
                  permissionRequestCode);         
              
              isHandled = true; 
            }      
          } 
          else 
          {      
            // Permission is already held, so the wallpaper is set immediately.
            setAsWallpaper(pendingItemId);
          } 
        }
        
        // Group 1 is always consumed here, even when wallpaper is disabled, so it never reaches
        // the base class.
        isHandled = true;
      } break;
      
      case 2:
      {
        isHandled = true;
      } break;
      
      case 3:
      {
        if (canShare)
        {
          Intent shareIntent = null;
          
          if (canShare)
          {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            
            // The position indexes the photo_files array, while thumbnails come from the
            // photo_index_files array read by the same position.
            String assetPath = getAssetPath(selectionId);

            if (assetPath != "")
            {
              // Builds a content URI from the app's provider authority plus the asset path, so the
              // receiving app reads the image through that provider.
              shareIntent.putExtra(Intent.EXTRA_STREAM, 
                  Uri.parse(
                      "content://" + 
                      "mqd.pink.nails" + 
                      ".provider.FileAssetProvider" + 
                      "/" + 
                      assetPath));
              
              shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            else
            {
              shareIntent = null;
            }
          }
          
          if (shareIntent != null)
          {
            startActivity(shareIntent);
          }
        }
        
        isHandled = true;
      } break;
    }
  }
  
  if (!isHandled)
  {
    isHandled = super.onContextItemSelected(item);
  }
  
  return isHandled;
}

@Override
public void onCreate(Bundle savedInstanceState)
{
  super.onCreate(savedInstanceState);
  
  // A permission result can reach an activity recreated while the request was shown.
  if (savedInstanceState != null)
  {
    // getInt returns 0 when the key is absent.
    pendingItemId = savedInstanceState.getInt("pendingItemId");
  }
  
  IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
  
  // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
  // activity.
  registerReceiver(wallpaperReceiver, wallpaperFilter);
  
  if (contentAdLayoutId == -1)
  {
    contentAdLayoutId = AppConfig.getThemeId(Gallery105024.this);
  }
  
  setToolbarTitle(R.string.Gallery105024_activity_title);

  recyclerView = findViewById(R.id.recycler);

  if (recyclerView != null)
  {
    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    
    // Starts from a third of the shorter screen side: on 1000x1920 that is min(333, 640) = 333.
    thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        
    spanCount = display.getWidth() / thumbnailSize;
    
    // Rounds the column count up when the width is not an exact multiple: 1000/333 gives 3, but 3
    // < 3.003, so spanCount becomes 4.
    if (spanCount < (double)display.getWidth() / thumbnailSize)
    {
      ++spanCount;
    }
    
    // Widens thumbnails to fill the row exactly: 1000/4 = 250 pixels in the example.
    thumbnailSize = display.getWidth() / spanCount; 
    
    // Always use fixed size if the items are the same size. We can optimize.
    recyclerView.setHasFixedSize(true);
    
    switch (layoutType)
    {
      case 0:
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        break;

      case 1:
        layoutManager = new GridLayoutManager(this, spanCount);
        break;

      default:
        layoutManager = new LinearLayoutManager(this);
    }

    recyclerView.setLayoutManager(layoutManager);

    // specify an adapter
    adapter = new PhotoAdapter(this);
    
    if (layoutType == 1)
    {
      // Spacing decoration is added only for the grid layout.
      recyclerView.addItemDecoration(new GridSpacingDecoration(this));
    }
        
    recyclerView.setAdapter(adapter);
  }
  
  LinearLayout adLayout = findViewById(R.id.contentAdLayout);
  // Fills the contentAdLayout container declared in the activity's layout.
  AdBanner.show(this, adLayout);
}

@Override
public boolean onCreateOptionsMenu(Menu menu)
{
  return super.onCreateOptionsMenu(menu);
}

@Override
public void onDestroy()
{
  super.onDestroy();
  
  // Matches the registration in onCreate; the receiver must be removed before the activity goes
  // away.
  unregisterReceiver(wallpaperReceiver);
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
  return super.onOptionsItemSelected(item);
}

@Override
protected void onPause()
{
  super.onPause();
}

@Override
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
{
  // Case 2 matches the code set in onContextItemSelected; other codes go to the base class.
  switch (requestCode)
  {
    case 2:
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      {
        // pendingItemId still holds the chosen position, restored from saved state if the activity
        // was recreated.
        setAsWallpaper(pendingItemId);
      }
      break;
      
    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}

@Override
protected void onResume()
{
  super.onResume();
}

@Override
protected void onSaveInstanceState(Bundle outState)
{
  super.onSaveInstanceState(outState);
  
  // Saves the chosen position so onCreate can restore it when a permission result reaches a
  // recreated activity.
  outState.putInt("pendingItemId", pendingItemId);
}

@Override
protected void onStart()
{
  super.onStart();
}

@Override
protected void onStop()
{
  super.onStop();
}

@Override
protected String getActivityTypeForAnalytics()
{
  return "Photo Index";
}

@Override
public String[] getParentClassNamesArray()
{
  return getResources().getStringArray(R.array.activity_000_classes);
}

@Override
protected boolean getHandleCustomWindowColor()
{
  return false;
}

@Override
protected boolean isDetailActivity()
{
  return false;
}

@Override
protected boolean isParentReachable()
{
  // Checks through the shared parentChecker, with "material" as its second argument.
  return parentChecker.isReachable(this, "material");
}

@Override
protected boolean isToolbarEnabled()
{
  return true;
}

@Override
protected void setContentView()
{
  setContentView(R.layout.photo_index_main);
}

/**
 * Reacts to WALLPAPER_CHANGED broadcasts, but shows the success toast only when this activity's
 * direct write set wallpaperPending.
 */
private final class WallpaperChangedReceiver extends BroadcastReceiver
{
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (wallpaperPending)
    {
      Toast.makeText(
          context, 
          R.string.wallpaper_set_successfully, 
          Toast.LENGTH_LONG).show();
      
      wallpaperPending = false;
    }
  }
}

/**
 * Binds one square thumbnail per entry of the photo_index_files array, pulling images through
 * ImageCache.
 */
public final class PhotoAdapter extends RecyclerView.Adapter
{
  int photoFilesArrayId = R.array.Gallery105024_photo_index_files;
  
  private ImageCache imageCache  = null;
  
  private final LayoutInflater inflater;
  
  private Context context;
  
  Resources resources = Gallery105024.this.getResources();
  /**
   * Field initializers run in declaration order, so resources is assigned before photoFiles reads
   * from it; the array length sets getItemCount.
   */
  String[] photoFiles = resources.getStringArray(photoFilesArrayId);
  
  public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
  {
    ImageView thumbnail = null;

    public ThumbnailHolder(View view)
    {
      super(view);

      view.setOnClickListener(this);
      
      // The context menu listener is attached only when at least one menu action is enabled.
      if (canSetWallpaper || canShare)
      {
        view.setOnCreateContextMenuListener(this);
      }
      
      thumbnail = view.findViewById(R.id.thumbnail);
      
      if (thumbnail != null)
      {
        // Makes each thumbnail a square sized from onCreate's calculation.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
        
        thumbnail.setLayoutParams(layoutParams);
      }
    }

    @Override
    public final void onClick(View view)
    {
      // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a change is pending; the
      // value is passed on as is.
      int curClick = getAdapterPosition();
      
      try
      {
        // Loads the detail activity by class name; if that class can't be found, the click does
        // nothing.
        Class<?> contentClass = Class.forName("mqd.pink.nails.Gallery105024_Content");

        Intent intent = new Intent(Gallery105024.this, contentClass);
        // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", curClick);
        
        ActivityLauncher.start(Gallery105024.this, intent);
      }
      catch (ClassNotFoundException ex) {}
    }
    
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {              
      int position = getAdapterPosition();
      
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      
      if (canSetWallpaper)
      {
        // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id carries the
        // adapter position.
        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
      }
      
      if (canShare)
      {
        menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }
  }
  
  public PhotoAdapter(Context context)
  {
    this.context = context;

    inflater = LayoutInflater.from(context);

    imageCache = ImageCache.getInstance(context);
  }

  @Override
  public final int getItemCount()
  {
    return photoFiles.length;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
    
    if (thumbHolder != null)
    {
      if (thumbHolder.thumbnail != null)
      {
        String basePath  = "Gallery105024/gallery_394043_182190_105024/"; 
        String imagePath = basePath + photoFiles[position];

        ImageLoadTask loadTask = new ImageLoadTask(thumbHolder.thumbnail, imagePath);
        
        // The tag records which path the view expects while the image loads; it is cleared once a
        // cached drawable is shown immediately.
        thumbHolder.thumbnail.setTag(imagePath);
        
        // A non-null result is already cached and shown at once; on null the tag stays set and the
        // view is left to the ImageLoadTask built above.
        BitmapDrawable bdThumb = imageCache.getDrawable(imagePath, loadTask);
        
        if (bdThumb != null)
        {
          thumbHolder.thumbnail.setImageDrawable(bdThumb);
          thumbHolder.thumbnail.setTag(null);
        }
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Inflated with the parent for layout params but not attached, as RecyclerView attaches holder
    // views itself.
    View selectionView = LayoutInflater.
        from(parent.getContext()).
          inflate(R.layout.index_grid_entry, parent, false);

    return new ThumbnailHolder(selectionView);
  }
}
}
