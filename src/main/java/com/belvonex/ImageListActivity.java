/*
 * Shows one folder's images in a grid, with a strip below it of images already chosen, and moves
 * on to GeneRateActivity once at least one image is chosen. onCreate reads the folder from the
 * "filePath" extra, fills the grid from a MediaStore cursor and starts a ThumbnailLoader thread.
 * onStart sizes the bottom bar and rebuilds the strip from PieceSource rows of type 'add', taking
 * each bitmap from the static selectedImages map by row id. selectedImages, nextButton and the
 * display size are static, so other classes can reach them across instances. In camera mode the
 * bar is hidden and the grid fills the screen.
 */
package com.belvonex;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonex.database.PieceSource;
import com.belvonex.util.ScreenMetrics;
import com.belvonex.uncaughtexception.CrashHandler;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageListActivity extends Activity implements OnClickListener {
	GridView imageGrid;
	LinearLayout selectedLayout;
	private String folderPath;
	private Button backButton;
	public static Button nextButton;
	/**
	 * Bitmaps are held through soft references, so the system may reclaim cached entries when
	 * memory runs low.
	 */
	HashMap<String, SoftReference<Bitmap>> imageMap = new HashMap<String, SoftReference<Bitmap>>();
	private BitmapFactory.Options sampleOptions;
	private SimpleCursorAdapter cursorAdapter;
	private Button photographButton;
	Cursor cursor;
	/**
	 * Chosen images, keyed by their PieceSource row id as a string; onStart looks up each strip
	 * image by that key, so the map and the table must carry the same ids.
	 */
	public static HashMap<String, Bitmap> selectedImages = new HashMap<String, Bitmap>();
	ImageListCloseReceiver receiver;
	public  static int displayWidth,displayHeight;
	TextView countText;
	RelativeLayout bottomLayout;
	private int screenWidth;
	HorizontalScrollView footScrollView;
	float scale = 1f;
	BitmapFactory.Options options;
	RelativeLayout.LayoutParams gridParams;
	RelativeLayout.LayoutParams bottomParams;
	Bitmap previewBitmap;
	String from = null;
	PieceSource dbHelper = new PieceSource(this);
	ContentValues values = new ContentValues();
	private TextView titleText;
	Handler scrollHandler = new ScrollHandler(this);
	Handler  refreshHandler = new ListRefreshHandler(this);


	OnTouchListener deleteTouchListener = new ThumbnailTouchListener(this);

	/**
	 * An empty or missing result leaves the grid with no adapter, so the folder shows no images.
	 */
	private void loadThumbnails() {
		cursor = queryImages();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cursorAdapter = new ThumbnailCursorAdapter(this, this, cursor,
					new String[] { Media.DATA, "_ID" },
					new int[] { R.id.image });
			imageGrid.setAdapter(cursorAdapter);
		}
	}

	private void openActivity(Class openWhichClass) {
		Intent intent = new Intent(this, openWhichClass);
		if (from != null && from.equals("camera"))
			intent.putExtra("from", "camera");
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Matches any image whose path contains folderPath anywhere, newest id first. For example,
	 * /sdcard/DCIM/Camera also matches /sdcard/DCIM/Camera2/x.jpg, and any % or _ in the path acts
	 * as a LIKE wildcard.
	 */
	final Cursor queryImages() {
		Uri uri = Media.EXTERNAL_CONTENT_URI;
		String[] projection = null;
		String selection = Media.DATA + " like ?";
		String[] selectionArgs = new String[] { "%" + folderPath + "%" };
		String sortOrder = Media._ID + " DESC";
		Cursor cursor = getContentResolver().query(uri, projection, selection,
				selectionArgs, sortOrder);
		return cursor;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			openActivity(ImageFolderList.class);
			break;
		case R.id.btnPhotograph:
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("from", "pintu");
			startActivity(intent);
			finish();
			break;
		// With at least one chosen image this starts GeneRateActivity and then calls
		// System.exit(0); an empty selection only shows a toast.
		case R.id.btnNext:
			if (selectedImages != null)
				if (selectedImages.size() > 0) {
					startActivity(new Intent(this, GeneRateActivity.class));
					System.exit(0);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);

				} else if (selectedImages.size() == 0) {
					Toast.makeText(this, getString(R.string.image_min),
							Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (SplashActivity.settings.getInt("skin") == 0)
			setContentView(R.layout.image_list);
		else
			setContentView(R.layout.wood_image_list);
		CrashHandler.activities.add(this);
		receiver = new ImageListCloseReceiver(this);
		sampleOptions = new BitmapFactory.Options();
		sampleOptions.inSampleSize = 3;
		if (getIntent().getExtras() != null) {
			from = getIntent().getExtras().getString("from");
		}

		// The folder path comes from the "filePath" extra that ImageFolderList.openActivity adds
		// when a folder is picked.
		folderPath = getIntent().getExtras().getString("filePath");
		imageGrid = (GridView) findViewById(R.id.gridView);
		selectedLayout = (LinearLayout) findViewById(R.id.imageLayout);
		nextButton = (Button) findViewById(R.id.btnNext);
		backButton = (Button) findViewById(R.id.btnBack);
		photographButton = (Button) findViewById(R.id.btnPhotograph);
		countText = (TextView) findViewById(R.id.countText);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout2);
		titleText = (TextView) findViewById(R.id.titleText);

		// Camera mode removes the grid's bottom margin and hides the bottom bar, so neither the
		// strip nor the Next button is visible.
		if (from != null && from.equals("camera")) {
			RelativeLayout.LayoutParams cameraGridParams = (RelativeLayout.LayoutParams) imageGrid
					.getLayoutParams();
			cameraGridParams.bottomMargin = 0;
			imageGrid.setLayoutParams(cameraGridParams);
			bottomLayout.setVisibility(View.GONE);
			titleText.setText(R.string.pic_name);
		} else
			titleText.setText(R.string.pintu_name);

		if (selectedImages != null)
			countText.setText(String.valueOf(selectedImages.size()));
		footScrollView = (HorizontalScrollView) findViewById(R.id.footScrollView);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// The scale is taken against a 480-pixel design width; for example, a 720-pixel screen
		// gives 1.5.
		scale = screenWidth / 480.0f;

		loadThumbnails();
		// Thumbnails are decoded on a separate ThumbnailLoader thread; interrupt() right after
		// start only raises that thread's flag.
		Thread loader = new Thread(new ThumbnailLoader(this));
		loader.start();
		loader.interrupt();
	}

	/**
	 * Closes the grid cursor and empties the strip, but leaves the static selectedImages
	 * untouched, so the selection remains for later screens.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (imageGrid != null)
			imageGrid.setVisibility(View.GONE);
		if (cursor != null)
			cursor.close();
		selectedLayout.removeAllViews();
		selectedLayout.setVisibility(View.GONE);
		if (sampleOptions != null) {
			sampleOptions = null;
		}
		System.gc();
	}

	public boolean onKeyDown(int key, KeyEvent e) {
		if (key == KeyEvent.KEYCODE_BACK) {
			openActivity(ImageFolderList.class);
			if (cursor != null)
				cursor.close();
		}
		return super.onKeyDown(key, e);
	}

	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// Only a non-empty selection updates the label here; onCreate has already set it,
		// including to 0.
		if (selectedImages != null && selectedImages.size() > 0)
			countText.setText(String.valueOf(selectedImages.size()));
		IntentFilter filter = new IntentFilter(getString(R.string.exit_action));
		registerReceiver(receiver, filter);
	}

	protected void onStart() {
		super.onStart();
		// Outside camera mode the bar height and the grid's bottom margin are set to the same
		// value, so the grid ends where the bar begins. That value is 180 density units with a
		// selection and 66 without; at density 1.5 these come to 270 and 99 pixels.
		if (!(from != null && from.equals("camera"))) {
			gridParams = (RelativeLayout.LayoutParams) imageGrid
					.getLayoutParams();
			bottomParams = (RelativeLayout.LayoutParams) bottomLayout
					.getLayoutParams();
			if (selectedImages.size() > 0) {
				bottomParams.height = (int) (ScreenMetrics.density * (60 * 3));
				gridParams.bottomMargin = (int) (ScreenMetrics.density * (60 * 3));
			} else {
				bottomParams.height = (int) (ScreenMetrics.density * (55 + 11));
				gridParams.bottomMargin = (int) (ScreenMetrics.density * (55 + 11));
			}
			bottomLayout.setLayoutParams(bottomParams);
			imageGrid.setLayoutParams(gridParams);
		}
		selectedLayout.removeAllViews();
		if (selectedImages != null && selectedImages.size() > 0) {
			// Strip tiles come from PieceSource rows of type 'add', in cursor order; the database
			// is open only for this query.
			dbHelper.open();
			String selection = "type='add'";
			String[] columns = new String[] { "id" };
			Cursor selectedCursor = dbHelper.query(selection, columns);
			if (selectedCursor != null && selectedCursor.getCount() > 0) {
				LayoutInflater inflater = getLayoutInflater();
				ImageView selectImageView;
				ImageView deleteImageView;
				LinearLayout.LayoutParams selectParams;
				View v;
				// The cursor starts before the first row, so moveToNext visits every row,
				// beginning with the first.
				while (selectedCursor.moveToNext()) {
					v = inflater.inflate(R.layout.selected_imageview, null);
					// Each tile is 130 by 110 with a right gap of 7, scaled from the 480-wide
					// design; at scale 1.5 that gives 195 by 165 with a 10-pixel gap after
					// truncation.
					selectParams = new LinearLayout.LayoutParams(
							(int) (130.0f * scale), (int) (110.0f * scale));
					selectParams.setMargins(0, 0, (int) (7.0f * scale), 0);
					v.setLayoutParams(selectParams);
					selectImageView = (ImageView) v
							.findViewById(R.id.selectImageView);
					deleteImageView = (ImageView) v
							.findViewById(R.id.deleteImageView);
					// A row id missing from selectedImages returns null, which leaves that tile's
					// image empty.
					selectImageView.setImageBitmap(selectedImages
							.get(String.valueOf(selectedCursor.getInt(selectedCursor
									.getColumnIndex("id")))));
					// The delete icon carries the row id as its view id and the tile as its tag,
					// so the single shared deleteTouchListener can tell which tile and row a touch
					// belongs to.
					deleteImageView.setId(selectedCursor.getInt(selectedCursor
							.getColumnIndex("id")));
					deleteImageView.setTag(v);
					deleteImageView.setOnTouchListener(deleteTouchListener);
					selectedLayout.addView(v);

				}
			}
			if (selectedCursor != null && !selectedCursor.isClosed())
				selectedCursor.close();
			dbHelper.close();

		}
		// The display size is published statically in pixels on every start.
		ImageListActivity.displayHeight = getWindowManager()
				.getDefaultDisplay().getHeight();
		ImageListActivity.displayWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		// Listeners are reattached on every start, each replacing the one set before.
		imageGrid.setOnItemClickListener(new GalleryItemClickListener(this));
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		photographButton.setOnClickListener(this);

	}
}
