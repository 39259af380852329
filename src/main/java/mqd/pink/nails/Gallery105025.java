/*
 * Shows the photo assets listed in string array resources as a grid of thumbnails. A tap opens a
 * content screen for that position, and a long press offers a context menu to set the photo as
 * wallpaper or share it. Setting a wallpaper first asks for storage write permission if it is not
 * yet granted, keeping the chosen position in pendingItemId across activity recreation. It then
 * copies the asset to a public pictures folder, finds or inserts its MediaStore row and launches a
 * "set as" chooser, writing the asset to WallpaperManager directly as a fallback. A receiver
 * registered in onCreate and unregistered in onDestroy shows a toast when a direct wallpaper write
 * completes.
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

public class Gallery105025 extends AndromoActivity {
    /**
     * -1 means no theme chosen yet; onCreate fills it from AppConfig.getThemeId only while it
     * still holds -1.
     */
    int colorScheme = -1;
    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int selectedIndex = -1;
    /**
     * Set once in the constructor from AppFlags; it gates both the wallpaper context menu entry
     * and every path through setWallpaper.
     */
    private boolean wallpaperAllowed = false;
    /**
     * Nothing in this class reassigns it, so the share entry is always added to the context menu.
     */
    private boolean shareAllowed = true;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on the value
     * 2 that onContextItemSelected stores here.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for a permission answer; written to and read back from
     * the saved instance state under "pendingItemId".
     */
    private int pendingItemId;
    /**
     * True only while a direct WallpaperManager write is in progress or has just finished;
     * WallpaperReceiver uses it to decide whether to show the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate before the adapter
     * creates any holder that reads it.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a single-column list and 1 a grid; nothing here reassigns it, so the grid branch
     * is the one taken.
     */
    private int layoutStyle = 1;
    /**
     * Shared by all instances of this activity; isParentReachable asks it whether the "material"
     * parent can be reached.
     */
    private static AndromoActivity.ParentChecker navigationHelper;

    static {
        navigationHelper = new AndromoActivity.ParentChecker();
    }

    public Gallery105025() {
        super();
        // Read once per instance, so a flag change takes effect only for activities created after
        // it.
        wallpaperAllowed = !AppFlags.isWallpaperDisabled();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu passed to menu.add, and the
        // group id selects the action.
        int index = item.getItemId();
        // RecyclerView.NO_POSITION (-1) comes from a holder that was no longer bound when the menu
        // was built; such items go to the superclass rather than being used as an array index.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        final String message;
        boolean handled = true;
        int groupId = item.getGroupId();
        switch (groupId) {
            case 1: // photo context menu > "set as wallpaper"
                if (wallpaperAllowed) {
                    // Need external storage permission
                    permissionRequestCode = 2;
                    // Stored in a field because the permission answer arrives later in a separate
                    // callback, which has only this field to tell it which photo to use.
                    pendingItemId = index;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Request the permission
                            message = getString(R.string.file_save_permission_request);
                            // Both dialog buttons share this listener; only the positive button
                            // starts the system permission request, so cancel just closes the
                            // dialog.
                            final DialogInterface.OnClickListener
                                    alertPositiveClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int buttonId) {
                                    switch (buttonId) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery105025.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            AlertDialog alert = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, alertPositiveClickListener).setNegativeButton(android.R.string.cancel, alertPositiveClickListener).create();
                            alert.show();

                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }

                    } else {
                        // Permission was already granted
                        setWallpaper(pendingItemId);
                    }
                }

                break;
            // onCreateContextMenu adds only groups 1 and 3, so this case just reports the item as
            // handled.
            case 2:
                break;
            case 3: // photo context menu > "share via ..."
                if (shareAllowed) {
                    Uri shareUri = null;
                    Intent shareIntent = null;

                    if (shareAllowed) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        // getAssetPath returns "" when the photo array entry for this position is
                        // empty; then no intent is started.
                        String assetPath = getAssetPath(index);
                        if (assetPath != "") {
                            shareUri = Uri.parse("content://mqd.pink.nails.provider.FileAssetProvider/" + assetPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                            // Wrapping the send intent in a chooser lets the user pick the target
                            // app each time instead of relying on a default.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }

                break;
            default:
                handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A permission result can reach an activity recreated while the request was shown.
        if (savedInstanceState != null) pendingItemId = savedInstanceState.getInt("pendingItemId");

        // track wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for every instance; the matching unregisterReceiver in onDestroy must stay,
        // or the receiver would leak with the activity.
        registerReceiver(wallpaperReceiver, filter);

        // color scheme
        if (colorScheme == -1) {
            colorScheme = AppConfig.getThemeId(this);
        }

        // The toolbar title is set after super.onCreate, which has already inflated the layout
        // through setContentView().
        setToolbarTitle(R.string.Gallery105025_activity_title);

        // Set up the list view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Example for a 1080x1920 portrait display: min(360, 640) = 360, 1080/360 = 3 columns
            // with no remainder, so the size stays 1080/3 = 360. For 1920x1080: min(640, 360) =
            // 360, 1920/360 = 5 but 5.33 > 5, so 6 columns and size 1920/6 = 320.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up whenever the width is not an exact multiple, then the
            // size is recomputed so the columns fill the width exactly.
            if (columnCount < display.getWidth()/(double)thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth()/columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutStyle) {
                case 0: // single column
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            // Covers any layoutStyle value other than 0 or 1, so the RecyclerView always gets a
            // layout manager.
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Created after thumbnailSize is final because each ThumbnailHolder sizes its image
            // from that field when it is constructed.
            adapter = new ThumbnailAdapter(this);

            if (layoutStyle == 1) {
                // Grid spacing is added only in grid mode; a single-column list gets no
                // decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        // Display banner ad
        final LinearLayout contentAdLayoutContainer = findViewById(R.id.contentAdLayout);
        AdBanner.show(this, contentAdLayoutContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clean up wallpaper broadcast receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 2 (set as wallpaper) is handled here; every other code goes to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // An empty grantResults array means the request was cancelled, and then
                    // nothing is done; otherwise the photo saved in pendingItemId is used.
                    setWallpaper(pendingItemId);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate so a grant that arrives after recreation still knows
        // which photo was chosen.
        outState.putInt("pendingItemId", pendingItemId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Called by the base activity to supply this screen's layout, which must contain the
        // recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any wallpaper change broadcast while the flag is set shows the toast once, and then
            // the flag is cleared so later changes stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Thumbnail names come from the photo_index_files array, while getAssetPath reads the parallel
     * photo_files array by the same position, so both arrays must keep the same order and length.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        int arrayResId = R.array.Gallery105025_photo_index_files;
        Resources resources = getResources();
        /**
         * Loaded once when the adapter is built; getItemCount and onBindViewHolder both index into
         * it by position.
         */
        String[] photoFiles = resources.getStringArray(arrayResId);

        public ThumbnailAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

            // A shared cache instance, so thumbnails decoded earlier can be reused across adapters
            // and screens.
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // Assets live under a fixed folder, e.g. the entry "a.jpg" becomes
                    // "Gallery105025/gallery_394043_182190_105025/a.jpg".
                    String assetName = "Gallery105025/gallery_394043_182190_105025/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetName);
                    // The tag records which asset the view is waiting for. On a cache hit the
                    // drawable is applied at once and the tag is cleared; on a miss the tag stays
                    // and the task passed to getDrawable is left to supply the image.
                    thumbnailHolder.thumbnail.setTag(assetName);
                    BitmapDrawable drawable = imageCache.getDrawable(assetName, task);
                    if (drawable != null) {
                        // Bitmap found in memory cache
                        thumbnailHolder.thumbnail.setImageDrawable(drawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the item view
            // itself.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(layout);
        }

        /**
         * View holder for list items.
         *
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener  {
            ImageView thumbnail = null;

            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The long-press menu is registered only when at least one of its two entries
                // would be shown.
                if (wallpaperAllowed || shareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a square of the size computed in onCreate, so all
                    // cells match the column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Click handler, launches content activity passing it the position of
             * the clicked photo in the photo files array.
             */
            @Override
            public void onClick(View v) {
                // The current adapter position is sent as "index_position"; the content activity
                // is looked up by class name, and if the class is missing the click does nothing.
                final int ix = getAdapterPosition();
                Class activity = null;
                try {
                    activity = Class.forName("mqd.pink.nails.Gallery105025_Content");
                    Intent intent = new Intent(Gallery105025.this, activity);
                    // CLEAR_TOP reuses an existing content activity in the task instead of
                    // stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", ix);
                    ActivityLauncher.start(Gallery105025.this, intent);
                } catch (ClassNotFoundException ignore) {}
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, which is how onContextItemSelected later
                // knows which photo was chosen.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    // Group 1 (wallpaper) and group 3 (share) are the ids that the switch in
                    // onContextItemSelected expects.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private Uri copyAssetToStorage(int index, boolean isWallpaper) {
        File outFile = null;
        Uri uri = null;

        String filename = getAssetPath(index);
        if (filename != "") {
            uri = Uri.parse(filename);
        }

        if (uri != null) {
            // For a wallpaper copy the name is "wallpaper" plus the asset's extension; otherwise
            // the prefix is the whole last segment, which already includes its extension.
            String lastSegment = uri.getLastPathSegment();
            String extension = lastSegment.substring(lastSegment.lastIndexOf("."));

            String prefix;

            if (isWallpaper) {
                prefix = "wallpaper";
                if (lastSegment != null && !"".equals(lastSegment)) {
                    extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                } else {
                    extension = ".jpg";
                }
            } else {
                if (lastSegment != null && !"".equals(lastSegment)) {
                    prefix = lastSegment;
                } else {
                    prefix = "image";
                    extension = ".jpg";
                }
            }

            File picturesDirectory;
            // From API 8 the public pictures folder comes from getExternalStoragePublicDirectory;
            // older versions build the same path by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Nails");
            } else {
                picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Pink Nails");
            }

            if (!picturesDirectory.exists()) {
                picturesDirectory.mkdirs();
            }

            String parentDir = picturesDirectory.getAbsolutePath();

            if (parentDir != null) {
                parentDir = uniqueFileUri(parentDir, prefix, extension);
            }

            if (parentDir != null) uri = Uri.parse(parentDir);
            else uri = null;
            if (uri != null) outFile = new File(uri.getPath());

            if (outFile != null) {
                try {
                    // openFd only works for assets stored uncompressed in the APK. If it or the
                    // copy fails, the partial file is removed, the failure is shown and the
                    // target uri is still returned.
                    copyStream(getResources().getAssets().openFd(filename), outFile);
                    // Asks the media scanner to index the new file so it shows up in MediaStore
                    // and gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    outFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return uri;
    }

    /**
     * Returns "" when the photo_files entry at this position is empty; a position outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String filename = "";
        int arrayResId = R.array.Gallery105025_photo_files;
        Resources resources = getResources();
        String[] assetPaths = resources.getStringArray(arrayResId);

        if (!"".equals(assetPaths[index])) {
            filename = "Gallery105025/gallery_394043_182190_105025/" + assetPaths[index];
        }
        return filename;
    }

    private static String uniqueFileUri(String parentDir, String prefix, String extension) {
        String filename = prefix + extension;
        File f = new File(parentDir, filename);
        int i = 0;
        while (f.exists()) {
            i++;
            filename = prefix + i + extension;
            f = new File(parentDir, filename);
        }
        return "file://" + parentDir + File.separator + filename;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1, logging any IOException before
     * rethrowing it to the caller.
     */
    private static void copyStream(AssetFileDescriptor in, File outFile) throws IOException {
        BufferedInputStream inBis = null;
        BufferedOutputStream outBos = null;

        try {
            byte[] buffer = new byte[8192];
            inBis = new BufferedInputStream(in.createInputStream());
            outBos = new BufferedOutputStream(new FileOutputStream(outFile));
            int n;
            while ((n = inBis.read(buffer)) != -1) {
                // read until the end of the stream
                outBos.write(buffer, 0, n);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // close the streams using close method
            try {
                // An IOException thrown while closing takes the place of any exception already
                // leaving the try block.
                if (inBis != null) inBis.close();
                if (outBos != null) outBos.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void setWallpaper(int index) {
        if (wallpaperAllowed) {
            // Below API 9 without WallpaperCompat the wallpaper is set directly;
            // otherwise Intent.ACTION_ATTACH_DATA is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported()) {
                // Set wallpaper directly
                String filename = getAssetPath(index);
                if (filename != "") {
                    try {
                        // Set before the write so the WALLPAPER_CHANGED broadcast it causes
                        // produces the success toast; it is cleared again if opening or writing
                        // the asset fails.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(filename);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // The asset stream is closed even when setStream throws.
                            stream.close();
                        }
                    } catch(IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperAllowed) {
                // Use external app (or eventually WallpaperCompat)
                String filename = getAssetPath(index);
                if (filename != "") {
                    // This call is inside the wallpaperAllowed branch, so isWallpaper is always
                    // true here. The copy is named "wallpaper" plus the asset's extension.
                    Uri imageUri = copyAssetToStorage(index, wallpaperAllowed);

                    // Convert from path to an Android MediaStore URI
                    Uri contentUri = null;

                    // Find file
                    File imageFile = new File(imageUri.getPath());
                    String imagePath = imageFile.getAbsolutePath();
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imagePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null) cursor.close();

                    // Launch external or WallpaperCompat app

                    if (contentUri != null) {
                        // ACTION_ATTACH_DATA with an image MIME type lists the apps that can use
                        // the image, such as a wallpaper setter; the "mimeType" extra repeats the
                        // type for receivers that read it from there.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app run in its own task rather than inside this
                        // activity's task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException exc) {
                            // No external app found. Use WallpaperCompat if available.
                            if (WallpaperCompat.hasFallbackHandler()) {
                                // When no app can handle the intent, WallpaperCompat's fallback
                                // handler is tried before writing the wallpaper directly.
                                WallpaperCompat.openFallbackHandler(this);
                            } else {
                                // Try setting wallpaper directly
                                try {
                                    if (filename != "") {
                                        try {
                                            // Same direct write as the pre-Gingerbread branch,
                                            // used here only when neither an external app nor a
                                            // fallback handler is available.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(filename);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                        } catch(IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException exn) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
