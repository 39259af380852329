/*
 * Shows the app's bundled photo assets as a grid or a list of thumbnails. Tapping a photo opens a
 * detail screen, and long-pressing one offers to set it as wallpaper or share it. Thumbnail size
 * and column count are computed in onCreate before the adapter is built, because the view holders
 * read those fields. Setting a wallpaper first needs storage permission: the chosen position waits
 * in pendingPosition, which survives recreation, until the permission result arrives. The
 * wallpaperPending flag is shared between setAsWallpaper and a receiver that lives from onCreate
 * to onDestroy and shows a success toast.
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
import android.content.res.AssetManager;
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
import java.io.OutputStream;

/**
 * Photo index screen whose fields are read by the nested adapter and view holder, so their values
 * must be ready before the adapter is created.
 */
public class Gallery105027 extends AndromoActivity {

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 just before a permission request, and matched by case 2 in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position waiting for the storage permission answer; it is saved in
     * onSaveInstanceState and restored in onCreate.
     */
    private int pendingPosition;

    /**
     * Static, so every instance of this screen shares one checker.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * -1 means not loaded yet; onCreate fills it from AppConfig only in that case.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * Read once when the instance is created; it controls the context menu listener, the wallpaper
     * menu item and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();

    private boolean shareEnabled = true;

    /**
     * True only while a direct WallpaperManager.setStream call is in flight, so the receiver
     * toasts only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Stays 0 until onCreate computes it, and the view holders use it as the width and height of
     * each thumbnail.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;

    // 0 = list layout, 1 = grid layout
    private int layoutType = 1;

    @Override
    protected String getActivityTypeForAnalytics() {
        // type of activity , for example photo album, list etc ...
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    private Uri exportPhoto(int index, boolean isWallpaper) {
        Uri exportUri = null;
        File f = null;

        String pathToPhoto = getPhotoPath(index);
        if (pathToPhoto != "") {

            Uri assetUri = Uri.parse(pathToPhoto);
            if (assetUri != null) {

                String realName = assetUri.getLastPathSegment();


                // The extension runs from the last dot onward, so "rose.jpg" gives ".jpg".
                String ext = realName.substring(realName.lastIndexOf("."));
                // A wallpaper copy keeps the extension but not the base name, so "rose.png" is
                // saved as "wallpaper.png" and then "wallpaper1.png" on later exports; other
                // exports keep their real name.
                if (isWallpaper) {
                    if (realName == null || "".equals(realName)) {
                        realName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = realName.substring(realName.lastIndexOf("."));
                        realName = "wallpaper";
                    }
                } else {
                    if (realName == null || "".equals(realName)) {
                        realName = "image";
                        ext = ".jpg";
                    }
                }

                File storageDir;


                // Both branches point at the same Pictures/Pink Nails folder; only the way the
                // base directory is found differs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator +  "Pink Nails");
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            Environment.DIRECTORY_PICTURES + File.separator + "Pink Nails");
                }

                // Creates the folder and any missing parents on the first export.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                String filepath = storageDir.getAbsolutePath();
                if(filepath!=null){
                    filepath = uniqueFilePath(filepath, realName, ext);
                }
                Uri fileuri = null;
                if(filepath!=null){
                    fileuri = Uri.parse(filepath);

                    if(fileuri!=null){

                        f = new File(fileuri.getPath());
                    }
                }

                if (f != null) {
                    AssetManager assetManager = getResources().getAssets();
                    AssetFileDescriptor fd;

                    try {
                        // AssetManager.openFd throws for assets stored compressed, and that
                        // IOException takes the same failure path as a failed copy.
                        fd = assetManager.openFd(pathToPhoto);
                        copyAsset(fd, f);

                        // Asks the media scanner to index the new file so that it can show up in
                        // MediaStore and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileuri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is deleted so that it is never offered as wallpaper.
                        f.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                exportUri = fileuri;
            }
        }

        return exportUri;
    }

    /**
     * Looks up index in Gallery105027_photo_files and prefixes the gallery's asset folder,
     * returning "" for a blank entry. Callers pass adapter positions, which count
     * Gallery105027_photo_index_files, so the two arrays are expected to have the same order and
     * length.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();

        int photoFilesArrayId = R.array.Gallery105027_photo_files;
        String[] pathsToPhotos = resources.getStringArray(photoFilesArrayId);

        String pathToPhoto = "";
        if (!"".equals(pathsToPhotos[index])) {
            pathToPhoto = "Gallery105027/gallery_394043_182190_105027/" + pathsToPhotos[index];
        }

        return pathToPhoto;
    }

    private static String uniqueFilePath(String path, String name, String ext) {
        int tries = 0;
        File file = new File(path, name + ext);

        while(file.exists()) {
            file = new File(path, name + (++tries) + ext);
        }

        return "file://" + path + File.separator + file.getName();
    }

    /**
     * Streams the asset into destFile in 8 KB chunks, logging and rethrowing any IOException so
     * the caller can clean up.
     */
    private static void copyAsset(AssetFileDescriptor fd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buff = new byte[8192];
            is = new BufferedInputStream(fd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));

            int len;
            // read returns -1 at the end of the stream, and only len bytes are written because the
            // last chunk is usually partial.
            while((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(is != null) {
                    is.close();
                }

                if(os != null) {
                    // Closing the buffered stream also flushes its last buffered bytes to the
                    // file.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the photo at selectedIndex as wallpaper by one of three routes. Newer devices export a
     * copy, find or create its MediaStore row, and offer it to an ATTACH_DATA chooser. If no
     * activity can handle the chooser, a fallback handler is used when one exists; otherwise the
     * asset is streamed straight into WallpaperManager. Older devices without chooser support
     * always stream the asset directly.
     */
    private void setAsWallpaper(int selectedIndex) {
        if (!wallpaperEnabled) {
            // if wallpaper disabled , do nothing
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperCompat.isChooserSupported()) {


                //device supports external images wallpaper called "ATTACH_DATA"

                //if wallpaper enabled , export photo to public pictures directory , then call ATTACH_DATA  via with uri and image mime type
                if (wallpaperEnabled) {
                    String pathToPhoto = getPhotoPath(selectedIndex);
                    if (pathToPhoto != "") {
                        // Passing true here makes the export named "wallpaper" plus its extension.
                        Uri output = exportPhoto(selectedIndex, wallpaperEnabled);

                        Uri mediaUri = null;
                        File f = new File(output.getPath());

                        String absolutePath = f.getAbsolutePath();

                        // The scan requested during export may not have finished yet, so an
                        // existing row for this exact path is looked up first.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[]{absolutePath}, null);

                        if(cur != null && cur.moveToFirst()) {
                            int imageId = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Builds the row's content Uri by appending its _id to the images
                            // collection.
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (f.exists()) {
                            // If no row exists yet, one is inserted by hand, but only when the
                            // copy still exists; after a failed copy mediaUri stays null and
                            // nothing is launched.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);

                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) {
                            cur.close();
                        }

                        if (mediaUri != null) {
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            // ATTACH_DATA with a content Uri and an image type lets wallpaper and
                            // crop apps offer to take the photo.
                            attachIntent.setDataAndType(mediaUri, "image/*");

                            attachIntent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                //fall back on low-res wallpaper
                                if (WallpaperCompat.hasFallbackHandler()) {
                                    WallpaperCompat.openFallbackHandler(this);
                                } else {
                                    try {
                                        String pathToPhotoBackUp = getPhotoPath(selectedIndex);
                                        if (pathToPhotoBackUp != "") {
                                            // Raised before setStream so that the
                                            // WALLPAPER_CHANGED broadcast that follows is reported
                                            // as success.
                                            wallpaperPending = true;
                                            AssetManager assetManager = getResources().getAssets();
                                            InputStream is = assetManager.open(pathToPhotoBackUp);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(is);
                                            } finally {
                                                // The asset stream is closed whether or not
                                                // setStream throws.
                                                is.close();
                                            }
                                        }
                                    } catch (IOException e1) {
                                        // Cleared on failure so that a later, unrelated wallpaper
                                        // change does not show a success toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException e1) {

                                    }
                                }

                            }
                        }
                    }

                }

        } else {
            // cannot support external images , so set the internal asset as wallpaper directly
            try {

                String pathToPhotoBackUp = getPhotoPath(selectedIndex);
                if (pathToPhotoBackUp != "") {
                    // Same direct route as the fallback above, used here because the device cannot
                    // hand the image to another app.
                    wallpaperPending = true;
                    AssetManager assetManager = getResources().getAssets();
                    InputStream is = assetManager.open(pathToPhotoBackUp);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Inner adapter, so it reads the activity's thumbnailSize, wallpaperEnabled and shareEnabled
     * directly. It shows one item per entry in Gallery105027_photo_index_files.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {



        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View view) {
                super(view);

                view.setOnClickListener(this);
                // The long-press listener is attached only when at least one menu action exists,
                // so an empty menu is never shown.
                if (wallpaperEnabled || shareEnabled) view.setOnCreateContextMenuListener(this);

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square whose side was computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public void onClick(View v) {

                // The position is read at click time rather than bind time, so it reflects the
                // item's current place in the adapter.
                final int position = getAdapterPosition();

                try {
                    // The detail activity is found by name at run time; if the class is missing,
                    // the tap does nothing.
                    Class<?> cls = Class.forName("mqd.pink.nails.Gallery105027_Content");
                    Intent intent = new Intent(Gallery105027.this, cls);
                    // If the detail screen is already in the task, the activities above it are
                    // cleared rather than a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Tells the detail screen which photo to show.
                    intent.putExtra("index_position", position);
                    ActivityLauncher.start(Gallery105027.this, intent);
                } catch (ClassNotFoundException e1) {
                    //error
                }

            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view,
                                            ContextMenu. ContextMenuInfo menuInfo) {

                // The position becomes the menu item id and the group id picks the action (1
                // wallpaper, 3 share), and onContextItemSelected decodes both.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        private ImageCache imageCache = null;

        private final LayoutInflater inflater;
        private Context context;

        /**
         * These initializers run when the adapter is constructed and use the enclosing activity's
         * resources.
         */
        int photoArrayId = R.array.Gallery105027_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            PhotoViewHolder vh = (PhotoViewHolder) viewHolder;

            if (vh != null && vh.thumbnail != null) {

                String prefixPath = "Gallery105027/gallery_394043_182190_105027/";
                // Uses the same asset folder prefix as getPhotoPath, but with the index array's
                // file names.
                String path = prefixPath + photoFiles[index];
                ImageLoadTask task = new ImageLoadTask(vh.thumbnail, path);

                // The view is tagged with the path it is waiting for; the tag is cleared below
                // when a cached drawable can be applied at once.
                vh.thumbnail.setTag(path);

                // A non-null result is shown immediately; otherwise the view keeps its tag and the
                // load task was passed to the cache.
                BitmapDrawable cachedBitmap = imageCache.getDrawable(path, task);

                if (cachedBitmap != null) {
                    vh.thumbnail.setImageDrawable(cachedBitmap);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // The entry is inflated with attachToRoot set to false because RecyclerView attaches
            // item views itself.
            return new PhotoViewHolder(v);
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A permission result can reach an activity recreated while the request was shown.
        if (savedInstanceState != null) {
            // Brings back the position chosen before recreation, so a permission result that
            // arrives afterwards still targets the right photo.
            pendingPosition = savedInstanceState.getInt("pendingPosition");
        }

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery105027_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Caps a thumbnail at a third of the shorter screen side, then fits whole columns to
            // the width. For 1000x1600: min(333, 533) = 333, 1000/333 = 3 columns, but 3 < 3.003
            // so it becomes 4, and the side is 1000/4 = 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Rounding the column count up keeps every thumbnail at or below the cap while the
            // columns fill the full width.
            if (spanCount < display.getWidth() / (double) thumbnailSize) spanCount++;
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

                // layoutType is fixed at 1, so the grid case is the one taken.
                switch (layoutType) {
                    case 0:
                        layoutManager = new LinearLayoutManager(this);
                        break;
                    case 1:
                        layoutManager = new GridLayoutManager(this, spanCount);
                        break;
                    // default load as linear
                    default:
                        layoutManager = new LinearLayoutManager(this);
                        break;
                }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter is created only after thumbnailSize has its final value, because each
            // new view holder sizes its thumbnail from it.
            adapter = new PhotoAdapter(this);
            // spacing decoration only in grid mode
            if (layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            recyclerView.setAdapter(adapter);
        }

        // Initialize ad view
        AdBanner.show(this, this.findViewById(R.id.contentAdLayout));
    }

    /**
     * Reacts to every WALLPAPER_CHANGED broadcast, but speaks only when this screen set the
     * wallpaper directly.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handledContentSelected = true;

        final int groupId = item.getGroupId();
        final int position = item.getItemId();

        // An item id of NO_POSITION carries no photo, so the superclass handles the item.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (groupId) {
            case 1:
                if (wallpaperEnabled) {

                    permissionRequestCode = 2;
                    // Saved before asking, because the permission answer arrives later in
                    // onRequestPermissionsResult.
                    pendingPosition = position;

                    int hasWriteExternalStorage = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    //if android api is < 6 , than permision will be granted
                    if (hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {

                        // True when the user has refused before, so a short explanation dialog
                        // comes before the request is repeated.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String permissionWarningMessage = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        // Only OK starts the request; Cancel just closes the
                                        // dialog and nothing is set.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery105027.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(permissionWarningMessage)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .create()
                                    .show();

                        } else {
                            //the app needs permission to write photos to external storage
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper(position);
                    }
                }
                break;
            case 2:
                // Group 2 is never added to the menu; it is reported as handled without doing
                // anything.
                break;
            case 3:
                if (shareEnabled) {

                    Intent shareIntent = null;

                    if (shareEnabled) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");

                        String pathToPhoto = getPhotoPath(position);
                        if (pathToPhoto != "") {
                            // The photo is shared through the app's asset content provider with
                            // the asset path appended, so this branch neither exports a file nor
                            // asks for storage permission.
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://mqd.pink.nails.provider.FileAssetProvider/" + pathToPhoto));

                            shareIntent = Intent.createChooser(share, getString(R.string.share_using));
                        }

                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }

                }
                break;
            default:
                // Groups not created by this screen go to the superclass, and its answer is
                // returned.
                handledContentSelected = super.onContextItemSelected(item);
                break;
        }

        return handledContentSelected;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super so the receiver is not left behind when the activity is
        // destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses pendingPosition, which may have been restored in onCreate if the
                    // activity was recreated while the request was showing.
                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default:
                // Request codes other than 2 are passed on unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate from the saved Bundle under the same key.
        outState.putInt("pendingPosition", pendingPosition);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
