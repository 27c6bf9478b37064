/*
 * Lets the user choose a region of a source image and produces that crop. onCreate reads the
 * intent extras (image path or the camera preview bitmap, aspect, output size, circle flag), loads
 * sourceBitmap and hands it to CropImageView before running CropRunnable under a progress dialog.
 * performCrop cuts the cropHighlight rectangle out of sourceBitmap, optionally clears everything
 * outside a circle, and resizes to outputX by outputY when both are set. It then either returns
 * the bitmap inline or runs SaveRunnable, while saveBitmap writes the JPEG, sets the result and
 * opens ToFilter. The processing flag is shared with CropImageView, which reads it to ignore
 * touches and may set cropHighlight.
 */
package com.belvonex.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.belvonex.CameraActivity;
import com.belvonex.ImageUtil;
import com.belvonex.R;
import com.belvonex.SplashActivity;
import com.belvonex.ToFilter;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends MonitoredActivity {
	CropSettings settings;
	CropImageView imageView;
	CropHighlightView cropHighlight;
	/**
	 * Target size of the result; 0 in either one, which is the value when the extra is absent,
	 * keeps the crop at its selected size.
	 */
	private int outputX, outputY;
	private boolean scaleEnabled;
	private boolean scaleUpIfNeeded = true;
	int aspectX;
	int aspectY;

	private Uri outputUri = null;
	private String imagePath;
	
	private BitmapFactory.Options decodeOptions;

	String sourceName;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	Bitmap sourceBitmap;

	boolean enabled = true;
	/**
	 * While true, touches in CropImageView pick which highlight becomes cropHighlight instead of
	 * dragging one.
	 */
	boolean selectMode;

	boolean processing;

	boolean circleCrop = false;

	/**
	 * Created with the activity, so posted work runs on that thread; saveBitmap uses it for its
	 * failure toast and for resetting processing.
	 */
	final Handler handler = new Handler();

	private static Uri getFileUri(String imagePath) {
		File file = new File(imagePath);
		return Uri.fromFile(file);
	}

	private void startCrop() {
		if (isFinishing()) {
			return;
		}
		imageView.setBitmap(sourceBitmap);

		ImageTasks.runWithProgress(this, "Please wait\u2026",
				new CropRunnable(this), handler);
	}

	/* kontrola zda neni maly free space  */
	private static void checkStorage(Activity activity) {
		// Only warns with a toast; onCreate carries on whatever space is reported.
		int freeSpace = getFreeSpaceMb();
		showStorageError(activity, freeSpace);
	}

	private static void showStorageError(Activity activity, int freeSpace) {
		String errorString = null;
		// -1 means the card is not mounted, split by whether it is still being checked; -2 (stats
		// could not be read) and 0 both fall to the next branch and show "Not enough space".
		if (freeSpace == -1) {
			String storageState = Environment.getExternalStorageState();
			if (Environment.MEDIA_CHECKING.equals(storageState)) {
				errorString = "Preparing card";
			} else {
				errorString = "No storage card";
			}
		} else if (freeSpace <= 0) {
			errorString = "Not enough space";
		}
		if (errorString != null) {
			Toast.makeText(activity, errorString, 5000).show();
		}
	}

	/**
	 * Writes to the fixed path whenever outputUri is set, whatever its value. Once written, the
	 * camera preview is recycled too, because sourceBitmap may be that same bitmap when image-path
	 * was "camera".
	 */
	void saveBitmap(Bitmap bitmap) {
		if (outputUri != null) {
			try {
				File imageFile = new File("/sdcard/相格");
				if (!imageFile.exists()) {
					imageFile.mkdirs();
				}
				imageFile = new File("/sdcard/相格/crop.jpg");
				if (!imageFile.exists()) {
					imageFile.createNewFile();
				}
				FileOutputStream outputStream = new FileOutputStream(imageFile);
				// Quality 100. compress returns false rather than throwing when it cannot write,
				// so the stream is flushed and closed first and the false result becomes the
				// IOException handled below.
				boolean written = bitmap.compress(compressFormat, 100, outputStream);
				
				outputStream.flush();
				outputStream.close();
				if (!written) {
					throw new IOException("Cannot write file, e.g. the card is full");
				}
			} catch (IOException ioe) {
				Log.e("CropImage", "Cannot save file: " + outputUri, ioe);
				// No whole crop was written: no result and no filter screen. The crop stays, to be
				// saved again.
				handler.post(new Runnable() {
					// Resetting processing lets performCrop run again.
					public void run() {
						Toast.makeText(CropImage.this, R.string.tmp_save_fail, Toast.LENGTH_SHORT).show();
						processing = false;
					}
				});
				bitmap.recycle();
				return;
			}
			Bundle extras = new Bundle();
			// The result Intent's action string is the output file's URI, with empty extras.
			setResult(RESULT_OK,
					new Intent(outputUri.toString()).putExtras(extras));
		} else {
			Log.e("CropImage", "neni definovana adresa pro ulozeni");
		}
		bitmap.recycle();
		if (CameraActivity.previewBitmap != null
				&& !CameraActivity.previewBitmap.isRecycled()) {
			CameraActivity.previewBitmap.recycle();
		}
		// Both after a successful write and when outputUri is null, the flow moves on to ToFilter
		// and this activity closes.
		startActivity(new Intent(this, ToFilter.class));
		finish();
	}

	/* Decodes the file, subsampled when a side reaches 1000 pixels */
	private Bitmap decodeBitmap(String path) {
		decodeOptions = new BitmapFactory.Options();
		Bitmap bitmap;
		// First pass only fills in the dimensions; no pixels are decoded.
		decodeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, decodeOptions);
		// Both sides under 1000 decode at full size, e.g. 800x600. A 1200x900 image gets its
		// factor from ImageUtil.computeSampleSize with 1000000 passed in.
		if (decodeOptions.outHeight < 1000 && decodeOptions.outWidth < 1000) {
			decodeOptions.inSampleSize = 1;
		} else {
			decodeOptions.inSampleSize = ImageUtil.computeSampleSize(
					decodeOptions, 1000000);
		}
		decodeOptions.inJustDecodeBounds = false;
		try {
			// Returns null when the file cannot be decoded; onCreate then finishes the activity.
			bitmap = BitmapFactory.decodeFile(path, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	final void performCrop() {
		// processing blocks a second crop and makes CropImageView ignore touches. It is cleared
		// again only when saving fails.
		if (!processing && cropHighlight != null) {
			processing = true;
			Rect selectionRect = cropHighlight.getCropRect();
			int width = selectionRect.width();
			int height = selectionRect.height();
			Bitmap croppedBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(croppedBitmap);
			Rect destRect = new Rect(0, 0, width, height);

			// Copies the selected rectangle of sourceBitmap 1:1 to the new bitmap's origin, e.g.
			// selection (100,50)-(400,350) fills a 300x300 bitmap.
			canvas.drawBitmap(sourceBitmap, selectionRect, destRect,
					null);

			if (circleCrop) {
				Canvas circleDrawCanvas = new Canvas(croppedBitmap);
				Path circlePath = new Path();
				// The radius uses the width, so the circle touches all four edges only when the
				// selection is square.
				circlePath.addCircle(width / 2F, height / 2F, width / 2F,
						Path.Direction.CW);

				// DIFFERENCE limits drawing to the area outside the circle, and CLEAR wipes those
				// pixels to transparent, leaving only the disc.
				circleDrawCanvas.clipPath(circlePath, Region.Op.DIFFERENCE);
				circleDrawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}

			Bitmap bitmap;
			if (outputX != 0 && outputY != 0) {
				if (scaleEnabled) {
					bitmap = ImageTasks.scaleBitmap(new Matrix(), croppedBitmap,
							outputX, outputY, scaleUpIfNeeded);
					// scaleBitmap may hand back its input unchanged; recycling it then would
					// destroy the result.
					if (croppedBitmap != bitmap) {
						croppedBitmap.recycle();
					}
				} else {
					bitmap = Bitmap.createBitmap(outputX, outputY,
							Bitmap.Config.ARGB_8888);
					Canvas scaledCanvas = new Canvas(bitmap);
					Rect cropRect = cropHighlight.getCropRect();
					Rect scaledRect = new Rect(0, 0, outputX, outputY);
					// Without scaling, the output is centre-cut or centre-padded. For a 300x200
					// selection and 100x100 output, diffWidth 100 and diffHeight 50 inset the
					// source to its middle 100x100. For a 50x50 selection, -25 insets the
					// destination instead, so the 50x50 is drawn centred at 1:1.
					int diffWidth = (cropRect.width() - scaledRect.width()) / 2;
					int diffHeight = (cropRect.height() - scaledRect.height()) / 2;
					cropRect.inset(Math.max(0, diffWidth),
							Math.max(0, diffHeight));
					scaledRect.inset(Math.max(0, -diffWidth),
							Math.max(0, -diffHeight));
					scaledCanvas.drawBitmap(sourceBitmap, cropRect, scaledRect,
							null);
					croppedBitmap.recycle();
				}
			} else {
				bitmap = croppedBitmap;
			}

			Bundle extras = getIntent().getExtras();
			// Callers that pass a "data" parcelable or return-data=true get the bitmap in the
			// result Intent and nothing is saved.
			if (extras != null
					&& (extras.getParcelable("data") != null || extras
							.getBoolean("return-data"))) {
				Bundle data = new Bundle();
				data.putParcelable("data", bitmap);
				setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(
						data));
				finish();
			} else {
				// Otherwise the bitmap goes to SaveRunnable, run under a progress dialog with
				// handler.
				Runnable saveRunner = new SaveRunnable(this, bitmap);
				ImageTasks.runWithProgress(this, getString(R.string.image_saving),
						saveRunner, handler);
			}
		}
	}

	private static int getFreeSpaceMb() {
		// -1: no card, or a card being prepared.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return -1;
		}
		try {
			String pathName = Environment.getExternalStorageDirectory()
					.toString();
			StatFs stat = new StatFs(pathName);
			// Cast to float before multiplying so blocks times block size cannot overflow int;
			// e.g. 50000 blocks of 4096 bytes give 204800000 / 400000 = 512.
			return (int) ((float) stat.getAvailableBlocks()
					* stat.getBlockSize() / 400000F);
		} catch (Exception e) {
			// Storage could not be read; report -2
		}
		return -2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The shared settings object is created here if no earlier screen made it.
		if(SplashActivity.settings == null) {
			SplashActivity.settings = new PreferenceStore(this);
		}
		// A stored skin of 0, or none at all, picks the default layout; any other value picks the
		// wood layout.
		if (SplashActivity.settings.getIntOrZero("skin") == 0)
			setContentView(R.layout.cropimage);
		else
			setContentView(R.layout.wood_cropimage);
		CrashHandler.activities.add(this);
		if (getIntent().getExtras() != null) {
			sourceName = getIntent().getExtras().getString("source");
		}
		imageView = (CropImageView) findViewById(R.id.image);
		checkStorage(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("circleCrop") != null) {
				circleCrop = true;
				aspectX = 1;
				aspectY = 1;
			}

			imagePath = extras.getString("image-path");
			// Set on every launch that has extras, pointing at the same file saveBitmap writes.
			outputUri = getFileUri("/sdcard/相格/crop.jpg");
			// image-path must be present in the extras. "camera" reuses the
			// CameraActivity.previewBitmap object itself instead of decoding a file.
			if (imagePath.equals("camera")) {
				sourceBitmap = CameraActivity.previewBitmap;
			} else {
				sourceBitmap = decodeBitmap(imagePath);
			}
			// A circle crop keeps its 1:1 when the caller gives no aspect.
			aspectX = extras.getInt("aspectX", aspectX);
			aspectY = extras.getInt("aspectY", aspectY);

			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
			// Scaling stays on unless the caller passes scale=false.
			scaleEnabled = extras.getBoolean("scale", true);
			scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
		}
		// Reached when extras are missing, decoding failed or the preview bitmap was null; the
		// buttons are then never wired.
		if (sourceBitmap == null) {
			Log.d("CropImage", "finish!!!");
			finish();
			return;
		}
		findViewById(R.id.discard).setOnClickListener(
				new DiscardClickListener(this));
		findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
		startCrop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reopens CameraActivity instead of just closing.
			setResult(RESULT_CANCELED);
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("from", "camera");
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		CropManager.getInstance().cancel(cropCallback);
	}

	Runnable delayedAction = new DelayedRunnable(this);

	private final CropCallback cropCallback = new CropCallback();
}
