/*
 * Receives the JPEG bytes of a capture, decodes them and rotates them 90 degrees, then takes one
 * of two paths by activity.fromSource. For "camera" it hands the rotated bitmap to CropImage
 * through a static field and finishes. Otherwise it stores the full image and a scaled copy in the
 * database, adds a thumbnail to ImageListActivity.selectedImages and the footer strip, and
 * restarts preview and autofocus. Decode options and one Matrix are kept on the activity across
 * captures, and the capture button is re-enabled at the end on every path.
 */
package com.belvonex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvonex.cropImage.CropImage;
import com.belvonex.util.ScreenMetrics;

final class PictureTakenCallback implements Camera.PictureCallback
{

	PictureTakenCallback(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onPictureTaken(byte data[], Camera camera)
	{
		try
		{
			// Options are built once and reused. outWidth and outHeight are set only when the
			// picture size exceeds 1080 by 800, and inSampleSize comes from
			// ImageUtil.computeSampleSize with 1000000 for the camera source and 250000 otherwise.
			if (activity.bitmapOptions == null)
			{
				activity.bitmapOptions = new android.graphics.BitmapFactory.Options();
				android.hardware.Camera.Size size = activity.cameraParameters.getPictureSize();
				if (size.width > 1080 && size.height > 800)
				{
					activity.bitmapOptions.outHeight = size.height;
					activity.bitmapOptions.outWidth = size.width;
				}
				if (activity.fromSource != null && activity.fromSource.equals("camera"))
				{
					activity.bitmapOptions.inSampleSize = ImageUtil.computeSampleSize(activity.bitmapOptions, 1000000);
				} else
				{
					activity.bitmapOptions.inSampleSize = ImageUtil.computeSampleSize(activity.bitmapOptions, 250000);
				}
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, activity.bitmapOptions);
			if (activity.previewMatrix == null)
			{
				activity.previewMatrix = new Matrix();
			}
			// The shared matrix is applied by createBitmap and then reset, so the scaling step
			// below starts from identity.
			activity.previewMatrix.postRotate(90F, bitmap.getWidth() / 2 + 10, bitmap.getHeight() / 2 + 10);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), activity.previewMatrix, true);
			activity.previewMatrix.reset();
			// The decoded bitmap is recycled once the rotated copy exists, leaving one full-size
			// bitmap in memory.
			if (bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			// resetAfterCapture runs only when a progress dialog was set.
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
				CameraActivity.resetAfterCapture(activity);
			}
			if (activity.fromSource != null && activity.fromSource.equals("camera"))
			{
				// Without mounted external storage the picture is not passed on; only a toast
				// shows and the screen stays.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				{
					// The bitmap travels through a static field, not the intent; CropImage is
					// asked for a 1:1 crop scaled to 640x640.
					CameraActivity.previewBitmap = rotated;
					Intent intent = new Intent(activity, CropImage.class);
					intent.putExtra("image-path", "camera");
					intent.putExtra("scale", true);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("source", "camera");
					activity.startActivity(intent);
					activity.finish();
				} else
				{
					Toast.makeText(activity, activity.getString(R.string.sd_error), Toast.LENGTH_SHORT).show();
				}
			} else
			{
				int width = rotated.getWidth();
				int height = rotated.getHeight();
				// Scales to fit within 320x480 keeping the aspect ratio: for 960x1280, scale =
				// min(0.333, 0.375) = 0.333.
				float scale = Math.min(320F / width, 480F / height);
				activity.previewMatrix.postScale(scale, scale);
				Bitmap scaled = Bitmap.createBitmap(rotated, 0, 0, width, height, activity.previewMatrix, true);
				activity.previewMatrix.reset();
				// contentValues is shared on the activity, so it is cleared first to drop columns
				// left from an earlier insert.
				activity.contentValues.clear();
				activity.contentValues.put("image", ImageUtil.toJpegBytes(rotated));
				activity.contentValues.put("min_image", ImageUtil.toJpegBytes(scaled));
				activity.contentValues.put("type", "add");
				activity.contentValues.put("width", Integer.valueOf(rotated.getWidth()));
				activity.contentValues.put("height", Integer.valueOf(rotated.getHeight()));
				activity.dbHelper.open();
				// The returned row id keys the thumbnail in selectedImages and becomes the delete
				// icon's view id, which CameraThumbnailTouchListener uses to delete the row.
				long rowId = activity.dbHelper.insert(activity.contentValues);
				activity.dbHelper.close();
				if (rotated != null && !rotated.isRecycled())
				{
					rotated.recycle();
				}
				// The thumbnail is 125x105 scaled by screenScale and truncated, e.g. 187x157 at
				// scale 1.5.
				Bitmap thumbnail = Bitmap.createScaledBitmap(scaled, (int)(125F * activity.screenScale), (int)(105F * activity.screenScale), true);
				ImageListActivity.selectedImages.put(String.valueOf(rowId), thumbnail);
				if (scaled != null && !scaled.isRecycled())
				{
					scaled.recycle();
				}
				View view = activity.getLayoutInflater().inflate(R.layout.selected_imageview, null);
				LinearLayout.LayoutParams layoutparams;
				// Cells are 100x80 px on a screen 480 px high, otherwise 130x110 with a 7 px right
				// margin.
				if (ScreenMetrics.screenHeight == 480)
				{
					layoutparams = new android.widget.LinearLayout.LayoutParams(100, 80);
				} else
				{
					layoutparams = new android.widget.LinearLayout.LayoutParams(130, 110);
					layoutparams.setMargins(0, 0, 7, 0);
				}
				view.setLayoutParams(layoutparams);
				android.widget.ImageView selectImage = (android.widget.ImageView) view.findViewById(R.id.selectImageView);
				android.widget.ImageView deleteImage = (android.widget.ImageView) view.findViewById(R.id.deleteImageView);
				selectImage.setImageBitmap(thumbnail);
				deleteImage.setId((int)rowId);
				// The tag holds the whole cell so the delete listener can remove it from
				// imageLayout.
				deleteImage.setTag(view);
				deleteImage.setOnTouchListener(activity.deleteTouchListener);
				activity.imageLayout.addView(view);
				activity.countText.setText(String.valueOf(ImageListActivity.selectedImages.size()));
				activity.bottomLayout.setVisibility(View.VISIBLE);
				activity.bottomBarVisible = true;
				camera.startPreview();
				Toast.makeText(activity, "\u5DF2\u4FDD\u5B58!", Toast.LENGTH_SHORT).show();
				// When focus has reported success or no "focusFailed" indicator exists, a new
				// indicator is drawn at the screen center (integer halves of the display size) and
				// faded.
				if (activity.rootLayout.findViewWithTag("focusSuccess") != null || activity.rootLayout.findViewWithTag("focusFailed") == null)
				{
					activity.rootLayout.removeView(activity.focusIndicator);
					activity.centerY = activity.displayMetrics.heightPixels / 2;
					activity.centerX = activity.displayMetrics.widthPixels / 2;
					activity.focusIndicator = new FocusView(activity, activity);
					activity.focusIndicator.setTag("focusFailed");
					activity.rootLayout.addView(activity.focusIndicator);
					activity.fadeFocusIndicator();
				}
				activity.skipAutoFocus = false;
				activity.scrollHandler.sendEmptyMessage(0);
				// Autofocus restarts only in macro or auto mode; cancelAutoFocus first ends any
				// focus request still running.
				if (activity.cameraParameters.getFocusMode().equals("macro") || activity.cameraParameters.getFocusMode().equals("auto"))
				{
					camera.cancelAutoFocus();
					camera.autoFocus(activity.autoFocusCallback);
				}
			}
		}
		catch (OutOfMemoryError outofmemoryerror)
		{
			// Running out of memory while decoding or scaling shows a toast; any other exception
			// is only printed.
			Toast.makeText(activity, activity.getString(R.string.camera_out_of_memory_error), Toast.LENGTH_SHORT).show();
			outofmemoryerror.printStackTrace();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		// These run after both catch blocks, so the capture button comes back even after an error.
		activity.takePictureButton.setClickable(true);
		activity.takePictureButton.setEnabled(true);
	}

	final CameraActivity activity;
}
