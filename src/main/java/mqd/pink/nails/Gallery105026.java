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
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photo index activity.
 */
public class Gallery105026 extends AndromoActivity {
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

	/** Adapter to bind data to the RecyclerView. */
	PhotoAdapter adapter;
	/** RecyclerView's layout manager. */
	protected RecyclerView.LayoutManager layoutManager;
	/** RecyclerView. */
	protected RecyclerView recyclerView;
	/** Saved permission request code. */
	int permissionRequestCode;

	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	
	/**
	 * Returns the class names of the parent activities.
	 */
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Returns <tt>true</tt> if this is a detail activity.
	 */
	protected boolean isDetailActivity() {
		return false;
	}

	/** Returns <tt>true</tt> if the parent activity can be reached from here. */
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	/** Returns <tt>true</tt> if the action bar (toolbar) is enabled or not. */
	protected boolean isToolbarEnabled() {
		return true;
	}

	public final class PhotoAdapter extends RecyclerView.Adapter {

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public PhotoViewHolder(View root) {
				super(root);
				root.setOnClickListener(this);
				// The context menu listener is attached only if at least one action is enabled, so
				// an empty menu is never shown.
				if (wallpaperEnabled || shareEnabled) {
					root.setOnCreateContextMenuListener(this);
				}

				thumbnail = root.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			/** {@inheritDoc} */
			@Override
			public final void onClick(View v) {

				int position = this.getAdapterPosition();

				Class<?> contentClass;
				try {
					// Looked up by name. If the detail class is absent, the click does nothing.
					contentClass = Class.forName("mqd.pink.nails.Gallery105026_Content");

				} catch (ClassNotFoundException e) {
					return;
				}
				Intent intent = new Intent(Gallery105026.this, contentClass);
				// CLEAR_TOP reuses an existing detail activity above this one instead of stacking
				// another.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("index_position", position);

				ActivityLauncher.start(Gallery105026.this, intent);
			}

			/** {@inheritDoc} */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

				int position = this.getAdapterPosition();

				// Group id selects the action (CONTEXT_MENU_WALLPAPER or CONTEXT_MENU_SHARE) and
				// item id carries the adapter position. onContextItemSelected decodes both.
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(CONTEXT_MENU_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(CONTEXT_MENU_SHARE, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private Context context;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;

		int photoFilesArrayId = R.array.Gallery105026_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoFilesArrayId);

		public PhotoAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
		}

		/** {@inheritDoc} */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/** {@inheritDoc} */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				// Position indexes Gallery105026_photo_index_files here, but getPhotoAssetPath
				// reads Gallery105026_photo_files. Both arrays must have the same order and
				// length.
				String relativePath = "Gallery105026/gallery_394043_182190_105026/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, relativePath);

				// While a load is pending, the view's tag holds the path it is waiting for. The
				// tag is cleared when the cache hands back a drawable immediately.
				holder.thumbnail.setTag(relativePath);
				BitmapDrawable drawable = this.imageCache.getDrawable(relativePath, task);

				if (drawable != null) {
					holder.thumbnail.setImageDrawable(drawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		/** {@inheritDoc} */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}
	}

	private static final int CONTEXT_MENU_WALLPAPER = 1;
	private static final int CONTEXT_MENU_SHARE = 3;

	private int pendingItemId;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	
	/**
	 * Copies an image (identified by the specified index) from the assets in
	 * the application's private directory to the general gallery.
	 * 
	 * @param index
	 *            The index of the item to return the asset name of.
	 * @param forWallpaper
	 *            A flag denoting if the image is to be used as wallpaper, the
	 *            effect of this flag being <tt>true</tt> is that the file gets
	 *            the base name "wallpaper" while keeping its extension.
	 * @return Returns the <tt>Uri</tt> to the file in the gallery.
	 */
	private Uri copyImageToGallery(int index, boolean forWallpaper) {

		File externalPublicDir = null;

		String assetFileName = getPhotoAssetPath(index);
		if (assetFileName != "") {
			Uri inUri = Uri.parse(assetFileName);
			if (inUri != null) {
				String name = inUri.getLastPathSegment();
				String ext = name.substring(name.lastIndexOf("."));
				// For wallpaper the base name becomes "wallpaper" and the extension is kept. For
				// example, "pink.png" is written as "wallpaper.png", or as "wallpaper1.png" if
				// that name is taken.
				if (forWallpaper) {
					// if "forWallpaper" then use the base name "wallpaper"
					// and keep the original extension
					if (name != null && !"".equals(name)) {
						ext = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					} else {
						name = "wallpaper";
						ext = ".jpg";
					}
				} else if (name == null || "".equals(name)) {
					// if no name is available, we need to provide one
					name = "image";
					ext = ".jpg";
				}

				// getExternalStoragePublicDirectory exists only from API level 8. Older devices
				// get the same folder built by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					externalPublicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Nails");
				} else {
					externalPublicDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Pink Nails");
				}

				if (!externalPublicDir.exists()) {
					externalPublicDir.mkdirs();
				}

				String dir = externalPublicDir.getAbsolutePath();
				String file = null;
				if (dir != null) {
					file = uniqueFilePath(dir, name, ext);
				}

				Uri outUri = null;
				if (file != null) {
					// we'll return in any case
					outUri = Uri.parse(file);
				}

				File outFile = null;
				if (outUri != null) {
					outFile = new File(outUri.getPath());
				}

				if (outFile != null) {
					try {
						AssetFileDescriptor fd = getResources().getAssets().openFd(assetFileName);

						// copyAssetToFile closes the output in its finally block, so the file is
						// complete before the scanner is notified.
						copyAssetToFile(fd, outFile); // now we got the image in the gallery
						// now we need to notify the system that we just wrote a new image to the gallery
						// so that it can be found by other apps
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
					} catch (IOException e) {
						e.printStackTrace();
						// a partial copy must not be offered as wallpaper
						outFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				// The Uri is returned even when the copy failed with an IOException. Callers still
				// receive a path.
				return outUri;
			}
		}
		return null;
	}

	/**
	 * Returns the full asset file name for the specified zero-based index.
	 * 
	 * @param index
	 *            The zero-based index to return the file name for.
	 * @return The file name of the file for the specified index, which can be
	 *         used to access the file from the assets. If no file is available
	 *         for the specified index (e.g. when a "spacer" is used), an empty
	 *         string is returned.
	 */
	private String getPhotoAssetPath(int index) {
		Resources res = Gallery105026.this.getResources();

		// The index must be within this array or an ArrayIndexOutOfBoundsException is thrown. An
		// empty entry yields "" instead of a path.
		String[] photoFiles = res.getStringArray(R.array.Gallery105026_photo_files);

		if (!"".equals(photoFiles[index])) {
			return "Gallery105026/gallery_394043_182190_105026/" + photoFiles[index];
		}

		return "";
	}
	
	/**
	 * Creates a formatted string "file://" + destPath of a file in the specified directory (destPath) with the
	 * specified base name (name) and extension (ext).
	 * If the file already exists, then file names are appended using an incrementing counter
	 * until a non-existing file name is found.
	 * 
	 * @param destPath
	 *            The destination path to store the file into.
	 * @param fileName
	 *            The base name of the file (without extension).
	 * @param ext
	 *            The extension (including the leading ".") to be appended to the file name.
	 * @return A unique file path.
	 */
	private static String uniqueFilePath(String destPath, String fileName, String ext) {
		String file = fileName + ext;
		File f = new File(destPath, file);
		int suffix = 0;
		while (f.exists()) {
			suffix++;
			file = fileName + suffix + ext;
			f = new File(destPath, file);
		}
		return "file://" + destPath + File.separator + file;
	}

	/**
	 * Copies the content of an asset into the specified file.
	 * 
	 * @param fd
	 *            The descriptor of the asset to copy.
	 * @param outFile
	 *            The file to write to.
	 * @throws IOException
	 *             If reading, writing or closing fails.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File outFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			int read;
			// read returns -1 only at end of stream. Zero-length reads just write nothing.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Input is closed before output. An IOException from either close is rethrown to the
			// caller.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Called when a context menu for a view is finished.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;

		// The item id carries the adapter position of the entry the context
		// menu was opened for.
		int viewIndex = item.getItemId();
		if (viewIndex != ListView.INVALID_POSITION) {
			switch (item.getGroupId()) {
			case CONTEXT_MENU_WALLPAPER:
				String externalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

				final String[] permissions = new String[] { externalStoragePermission };

				if (wallpaperEnabled) {
					// Must match case 2 in onRequestPermissionsResult. pendingItemId is stored
					// first so the result callback knows which photo to use.
					permissionRequestCode = 2;
					pendingItemId = viewIndex;
					int activityPermissionCheck = ContextCompat.checkSelfPermission(this, externalStoragePermission);
					if (activityPermissionCheck != PackageManager.PERMISSION_GRANTED) {

						if (ActivityCompat.shouldShowRequestPermissionRationale(this, externalStoragePermission)) {
							// Explain to the user why we need to write the permission.
							String message = this.getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery105026.this, permissions, permissionRequestCode);

										break;

									case DialogInterface.BUTTON_NEGATIVE:
										// do nothing
										break;
									}
								}
							};

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							// we just request it, Rationale is not needed
							ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
						}
					} else {
						// system-permission has been granted already
						setAsWallpaper(pendingItemId);
					}
				}
				break;

			// Group 2 is never added to the context menu, so this case only swallows such an id.
			case 2:
				break;

			case CONTEXT_MENU_SHARE:
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						// The MIME type is image/jpeg for every entry, whatever the file's
						// extension.
						shareIntent.setType("image/jpeg");
						String assetFileName = getPhotoAssetPath(viewIndex);
						if (assetFileName != "") {
							// Points at the asset through this app's FileAssetProvider authority,
							// followed by the asset path.
							Uri shareUri = Uri.parse("content://mqd.pink.nails.provider.FileAssetProvider/" + assetFileName);
							shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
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
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// a permission result can reach an activity recreated while the request was shown
		if (savedInstanceState != null) {
			pendingItemId = savedInstanceState.getInt("pendingItemId");
		}

		// add receiver to handle wallpaper status notifications
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy. The receiver stays live for the whole
		// activity lifetime.
		registerReceiver(wallpaperReceiver, intentFilter);

		// resolve the layout style if it has not been set yet
		if (layoutStyle == -1) {
			// layoutStyle keeps -1 as its "unresolved" marker until AppConfig supplies a value
			// here.
			layoutStyle = AppConfig.getThemeId(this);
		}

		// set title
		this.setToolbarTitle(R.string.Gallery105026_activity_title);
		
		recyclerView = this.findViewById(R.id.recycler);

		if (recyclerView != null) {
			// Initialize dimensions of thumbnails and the number of thumbnails in a row
			Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Thumbnails are square and fill the width exactly. Start from a third of the shorter
			// side, round the column count up, then divide the width evenly. Example: 1000x1920
			// gives min(333, 640) = 333, then 1000/333 = 3, and 3 < 3.003 raises it to 4 columns,
			// so the size is 1000/4 = 250. For 1080x1920 the size is 360 with 3 columns.
			thumbnailSize = Math.min(disp.getWidth() / 3, disp.getHeight() / 3);
			columnCount = disp.getWidth() / thumbnailSize;
			if (columnCount < (disp.getWidth() / (double) thumbnailSize)) {
				columnCount++;
			}
			thumbnailSize = (disp.getWidth() / columnCount);

			recyclerView.setHasFixedSize(true);
			// Any unknown layoutMode falls back to a single-column list, like LAYOUT_MODE_SINGLE.
			switch (layoutMode) {
			case LAYOUT_MODE_COLUMNS:
				// use a GridLayout
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			case LAYOUT_MODE_SINGLE:
				layoutManager = new LinearLayoutManager(this);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
		
			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			this.adapter = new PhotoAdapter(this);		
			// Spacing is added only in grid mode, matching the GridLayoutManager above.
			if (layoutMode == LAYOUT_MODE_COLUMNS) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));	
			}
			recyclerView.setAdapter(this.adapter);
		}

		/* Ad banner layout */
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.show(this, adLayout);

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// remove receiver to handle wallpaper status notifications.
		unregisterReceiver(wallpaperReceiver);
	}
		
	/**
	 * Broadcast receiver to listen to user wallpaper selection actions.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		/** {@inheritDoc} */
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a change this activity started through setStream gives a toast. Wallpaper
			// changes from elsewhere leave the flag false and are ignored.
			if (wallpaperPending) {
				wallpaperPending = false;
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Called if the user grants or denies the requested permission. Note that this is a helper method to setting a
	 * wallpaper.
	 * 
	 * @param requestCode
	 *            The application-defined request code, which defines the action to take as a result.
	 * @param permissions
	 *            The permissions that have been requested.
	 * @param grantResults
	 *            The results for each permission.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2:
			// An empty grantResults array means the request was interrupted. It is treated like a
			// denial, so nothing happens.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// the user has granted permission and we can proceed
				setAsWallpaper(pendingItemId);
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
		setContentView(R.layout.photo_index_main);
	}

	private int unusedIndex = -1;

	/** The layout style; -1 until it has been resolved. */
	int layoutStyle = -1;

	private void setAsWallpaper(int index) {
		Intent intent;
		Uri wallpaperUri = null;
		String assetFileName;

		if (wallpaperEnabled) {
			// Below API 9, the chooser path is used only if WallpaperCompat reports chooser
			// support. Otherwise the asset is streamed straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserSupported()) {
				if (wallpaperEnabled) {
					assetFileName = getPhotoAssetPath(index);
					if (assetFileName != "") {
						Uri imageUri = copyImageToGallery(index, wallpaperEnabled);

						File file = new File(imageUri.getPath());

						String filePath = file.getAbsolutePath();

						// Reuses the MediaStore row whose DATA column equals the copied file's
						// path. If there is none and the file exists, a new row is inserted.
						// ACTION_ATTACH_DATA needs a content Uri rather than a file path.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}

						// if we have received a directly usable Uri to pass
						// with an intent to the chooser
						if (wallpaperUri != null) {
							intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(wallpaperUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							String title = getString(R.string.set_as_chooser_title);

							Intent chooserIntent = Intent.createChooser(intent, title);
							// NEW_TASK is added to the chooser intent before it is started.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								// Launch chooser activity and display it.
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								// If no activity was found, use the fallback handler if there is one,
								// otherwise set the wallpaper directly
								if (WallpaperCompat.hasFallbackHandler()) {
									WallpaperCompat.openFallbackHandler(this);
								} else
									try {
										if (assetFileName != "") {
											try {
												// Mark that we await the wallpaper being set.
												wallpaperPending = true;
												// try to load from assets as a stream otherwise
												InputStream is = getResources().getAssets().open(assetFileName);
												// Send the stream to the wallpaper manager.
												try {
													WallpaperManager.getInstance(this).setStream(is);
												} finally {
													is.close();
												}
											} catch (IOException e2) {
												// On exception, cancel the flag that indicates that we
												// await
												// the wallpaper being set.
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e2) {
										// not much to do in this case - we can't find anything to use
									}
							}
						}
					}
				}
			} else if (wallpaperEnabled) {
				assetFileName = getPhotoAssetPath(index);
				if (assetFileName != "") {
					try {
						// Mark that we await the wallpaper being set.
						wallpaperPending = true;
						// try to load from assets as a stream otherwise
						InputStream is = getResources().getAssets().open(assetFileName);
						// Send the stream to the wallpaper manager.
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
					} catch (IOException e) {
						// On exception, cancel the flag that indicates that we await the wallpaper being set.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	
	/** Grid layout mode with several items per row. */
	protected static final int LAYOUT_MODE_COLUMNS = 1;

	/** Linear list layout mode. */
	protected static final int LAYOUT_MODE_SINGLE = 0;
	
	/**
	 * Evaluated once when the activity object is constructed, before onCreate. The feature flag is
	 * not re-read later.
	 */
	private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;

	// flag set while a wallpaper change is awaited, so that a toast is shown once it happens
	private boolean wallpaperPending = false;

	private int thumbnailSize = 0;
	private int columnCount = 0;
	
	/** The layout mode of this RecyclerView. */
	private int layoutMode = LAYOUT_MODE_COLUMNS;
	
}
