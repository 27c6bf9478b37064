/*
 * Lists the device's image folders, each with an image count and one thumbnail, and opens the
 * image list of whichever folder is picked. The activity is its own Runnable, and run() does one
 * of two jobs depending on whether the list has an adapter yet. The thread started in onCreate
 * scans MediaStore through getFolderList() and posts message 1. setupList() then builds the rows,
 * sets the adapter and starts a second thread that decodes one thumbnail per folder into bitmaps.
 * folderNames, folderPaths, folderCounts and imagePaths share one index per folder, with
 * imagePaths holding the first image found in each.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageFolderList extends Activity implements Runnable {
	FolderCloseReceiver receiver;
	private String currentPath;
	ProgressDialog progressDialog;
	private ListView folderList;
	private TextView titleText;
	/**
	 * folderPaths, folderCounts, folderNames and imagePaths grow together in getFolderList, so
	 * index i means the same folder in each; counts are held as decimal strings.
	 */
	List<String> folderPaths = new ArrayList<String>();
	List<String> folderCounts = new ArrayList<String>();
	private ArrayList<String> folderNames = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> folderItems = new ArrayList<HashMap<String, String>>();
	private List<String> imagePaths = new ArrayList<String>();
	private BitmapFactory.Options decodeOptions;
	private Bitmap defaultBitmap;
	List<Bitmap> bitmaps;
	private String from = null;
	private Button backButton;
	private Handler handler = new FolderListHandler(this);
	int boundPosition ;
	FolderListAdapter folderAdapter;

	private void getFolderList() {
		Uri uri = Media.EXTERNAL_CONTENT_URI;
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		Cursor cursor = getContentResolver().query(uri, projection, selection,
				selectionArgs, sortOrder);
		cursor.moveToFirst();
		String folderName = null;
		String filePath = null;

		try {
			cursor.moveToFirst();
			// Walks every external image row; with null projection, selection and sort order, all
			// columns come back in the provider's order.
			while (!cursor.isAfterLast()) {
				currentPath = cursor.getString(cursor
						.getColumnIndex(Media.DATA));
				// Example: /sdcard/DCIM/Camera/a.jpg gives filePath /sdcard/DCIM/Camera and
				// folderName Camera.
				filePath = currentPath.substring(0, currentPath
						.lastIndexOf("/"));
				folderName = filePath.substring(filePath.lastIndexOf("/") + 1);
				// Folders are keyed by their last path segment only, so a/Camera and b/Camera
				// share one entry, which keeps the first path and first image seen.
				if (!folderNames.contains(folderName)) {
					folderNames.add(folderName);
					folderPaths.add(filePath);
					// A new folder's index equals the current list size, so this insert appends
					// count 1 in step with the other lists.
					folderCounts.add(folderNames.indexOf(folderName), String
							.valueOf(1));
					imagePaths.add(currentPath);
				} else
					folderCounts.set(folderNames.indexOf(folderName), ""
							+ (Integer.parseInt(folderCounts
									.get(folderNames.indexOf(folderName))) + 1));
				cursor.moveToNext();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Starts the next screen and then releases this one. filePath and filecount are sent only when
	 * a folder was picked, and filecount must parse as an int. A camera origin is passed on.
	 */
	final void openActivity(Class openWhichClass, String filePath,
							 String filecount) {
		Intent intent = new Intent(this, openWhichClass);
		if (filePath != null) {
			intent.putExtra("filePath", filePath);
			intent.putExtra("fileCount", Integer.parseInt(filecount));
		}
		if (from != null && from.equals("camera"))
			intent.putExtra("from", "camera");
		startActivity(intent);
		// Hides the list before recycling the thumbnails, so its rows are not drawn with recycled
		// bitmaps.
		if (folderList != null)
			folderList.setVisibility(View.GONE);
		if (bitmaps != null && bitmaps.size() > 0) {
			int count = bitmaps.size();
			for (int i = 0; i < count; i++)
				if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled())
					bitmaps.get(i).recycle();
			bitmaps.clear();
		}
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Turns the parallel lists into adapter rows. "image" holds the row index as text, which
	 * matches the order in which run() fills bitmaps. The count is shown in parentheses, for
	 * example (4).
	 */
	final void setupList() {
		HashMap<String, String> item = null;
		for (int i = 0; i < folderNames.size(); i++) {
			item = new HashMap<String, String>();
			item.put("path", folderNames.get(i));
			item.put("image", i + "");
			item.put("count", "(" + folderCounts.get(i) + ")");
			folderItems.add(item);
		}
		folderAdapter = new FolderListAdapter(this, this, 
				folderItems, new String[] { "path", "image", "count" }, new int[] { R.id.pathText, R.id.folderImage,
				R.id.countText });
		folderList.setAdapter(folderAdapter);
		boundPosition = 0;
		// With the adapter now set, this thread takes the thumbnail branch of run(); interrupt()
		// only raises the thread's flag, which run() does not read.
		Thread 	updateIcon = new Thread(this);
		updateIcon.start();
		updateIcon.interrupt();
		}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The skin chosen in GuideActivity selects the layout: 0 gives the plain layout and any
		// other value the wood one. SplashActivity.settings must already exist here.
		if (SplashActivity.settings.getInt("skin") == 0)
			setContentView(R.layout.folder_list);
		else
			setContentView(R.layout.wood_folder_list);
		CrashHandler.activities.add(this);
		receiver = new FolderCloseReceiver(this);
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		folderList = (ListView) findViewById(R.id.folderList);
		titleText = (TextView) findViewById(R.id.titleText);
		folderList.setCacheColorHint(Color.TRANSPARENT);
		backButton = (Button) findViewById(R.id.btnBack);
		decodeOptions = new BitmapFactory.Options();

		// Any extras mark picture-picking mode and keep "from" for openActivity; without extras,
		// the other title is shown.
		if (getIntent().getExtras() != null) {
			from = getIntent().getExtras().getString("from");
			titleText.setText(R.string.pic_name);
		} else
			titleText.setText(R.string.pintu_name);

		folderList.setOnItemClickListener(new FolderItemClickListener(this));
		backButton.setOnTouchListener(new FolderTouchListener(this));
		String status = Environment.getExternalStorageState();
		// Scanning only starts when external storage is mounted; otherwise a toast is shown and
		// the list stays empty.
		if (Environment.MEDIA_MOUNTED.equals(status)) {

			if (progressDialog == null)
				progressDialog = ProgressDialog.show(this, null, null);
			else
				progressDialog.show();
			// This first thread finds no adapter yet, so run() scans the folders and then posts
			// message 1.
			Thread thread = new Thread(this);
			thread.start();
			thread.interrupt();
		} else {
			Toast.makeText(this, getString(R.string.sd_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		folderAdapter = null;
		folderNames.clear();
		folderNames = null;
		folderCounts.clear();
		folderCounts = null;
		folderItems.clear();
		folderItems = null;
		folderPaths.clear();
		folderPaths = null;
		currentPath = null;
		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
		progressDialog = null;
		folderList = null;
		System.gc();
	}

	public boolean onKeyDown(int key, KeyEvent e) {
		if (key == KeyEvent.KEYCODE_BACK)
			openActivity(CameraActivity.class, null, null);
		return super.onKeyDown(key, e);
	}

	protected void onPause() {
		// Paired with the registration in onResume, so the exit receiver is held only while the
		// screen is in the foreground.
		unregisterReceiver(receiver);
		super.onPause();
	}

	protected void onResume() {
		registerReceiver(receiver, new IntentFilter(getString(R.string.exit_action)));
		super.onResume();
	}

	// First run scans the folders; once the adapter is set, decodes one thumbnail per folder.
	public void run() {
		if (folderList.getAdapter() != null) {
			bitmaps = new ArrayList<Bitmap>();
			// Thumbnail i belongs to imagePaths entry i. Paths containing 100ANDRO ask for sample
			// size 25 and all others for 5; the decoder may round these down to a power of two.
			int count = imagePaths.size();
			Bitmap bitmap = null;
			for (int i = 0; i < count; i++) {
				if (imagePaths.get(i).contains("100ANDRO"))
					decodeOptions.inSampleSize = 25;
				else
					decodeOptions.inSampleSize = 5;
				// onDestroy or openActivity may clear state while this loop runs; a null list
				// stops decoding.
				if (bitmaps == null)
					return ;
				try {
					if (imagePaths.get(i) != null) {
						bitmap = BitmapFactory.decodeFile(
								imagePaths.get(i), decodeOptions);
						bitmaps.add(bitmap);
					} else
						bitmaps.add(defaultBitmap);
					// Message 2 follows each decoded bitmap, so the list can refresh as thumbnails
					// arrive; a decode that runs out of memory adds an empty entry, so the later
					// thumbnails keep their folders.
					handler.sendEmptyMessage(2);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmaps.add(null);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		} else {
			// The folder scan runs off the UI thread, and message 1 is sent only after the lists
			// are complete.
			getFolderList();
			handler.sendEmptyMessage(1);
		}
	}
}
