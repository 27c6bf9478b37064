/*
 * Ad list screen that loads its data in two passes on worker threads, each pass a run() of this
 * activity chosen by loadStage. In stage 0, run() fetches the ad JSON and splits it into a normal
 * list (name, pic, src, desc) and a higher list (pic, src), held as parallel string lists. It then
 * reports 0, 3 or 4 to AdListHandler. In stage 1 it downloads every picture into the bitmap lists,
 * reporting 2 after the higher images and 1 after the normal ones. addAdItem appends one row per
 * ad, and the four highImage views open the matching higher link.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.net.StatsReporter;
import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdList extends Activity implements View.OnClickListener, Runnable {
	private LinearLayout scrollRootLayout;
	ImageView highImage1, highImage2, highImage3, highImage4;
	ProgressDialog progressDialog;

	private StatsReporter dataLoader;

	/**
	 * JSON text of the normal and higher arrays, taken from the top-level object and then parsed
	 * again as arrays.
	 */
	private String normalAdsJsonText, higherAdsJsonText;
	private JSONObject adsJson;
	private JSONArray adsArray;

	/**
	 * Index i of normalNames, normalSrcs, normalPics and normalDescs all come from element i of
	 * the normal array, so the lists stay the same length unless parsing fails partway.
	 */
	List<String> normalNames = new ArrayList<String>();
	List<String> normalSrcs = new ArrayList<String>();
	private List<String> higherSrcs = new ArrayList<String>();
	private List<String> higherPics = new ArrayList<String>();
	private List<String> normalPics = new ArrayList<String>();
	List<String> normalDescs = new ArrayList<String>();
	/**
	 * At 0 the next run() fetches and parses the JSON; at 1 it downloads pictures. It is set to 1
	 * only through advanceLoadStage.
	 */
	int loadStage = 0;

	private String adsJsonText = null;

	/**
	 * Bitmaps are appended in the same order as the picture URLs, so index i matches the name,
	 * text and link at index i.
	 */
	List<Bitmap> normalPicBitmaps = new ArrayList<Bitmap>();
	List<Bitmap> higherPicBitmaps = new ArrayList<Bitmap>();

	Intent intent = null;

	private Handler handler = new AdListHandler(this);

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.highImage1:
			// Each image opens the higher link at its own position, but only when the list is long
			// enough. With two higher ads, taps on images 3 and 4 do nothing.
			if (this.higherSrcs != null && this.higherSrcs.size() > 0) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.higherSrcs.get(0)));
				startActivity(intent);
			}
			break;
		case R.id.highImage2:
			if (this.higherSrcs != null && this.higherSrcs.size() > 1) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.higherSrcs.get(1)));
				startActivity(intent);
			}
			break;
		case R.id.highImage3:
			if (this.higherSrcs != null && this.higherSrcs.size() > 2) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.higherSrcs.get(2)));
				startActivity(intent);
			}
			break;
		case R.id.highImage4:
			if (this.higherSrcs != null && this.higherSrcs.size() > 3) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.higherSrcs.get(3)));
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set, as the window requires.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_list);
		// Registering here lets the quit path in Feedback finish this activity, and gives
		// C2DMReceiver an activity to read the display from.
		CrashHandler.activities.add(this);
		scrollRootLayout = (LinearLayout) this.findViewById(R.id.scrollRootLayout);
		highImage1 = (ImageView) this.findViewById(R.id.highImage1);
		highImage2 = (ImageView) this.findViewById(R.id.highImage2);
		highImage3 = (ImageView) this.findViewById(R.id.highImage3);
		highImage4 = (ImageView) this.findViewById(R.id.highImage4);
		highImage1.setOnClickListener(this);
		highImage2.setOnClickListener(this);
		highImage3.setOnClickListener(this);
		highImage4.setOnClickListener(this);
		// On a fresh activity the dialog is null, so a new one is created. It stays up while stage
		// 0 runs on the thread started next.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, null);
		} else {
			progressDialog.show();
		}
		new Thread(this).start();
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to SelectModeActivity with a slide animation instead of only closing
			// this screen.
			startActivity(new Intent(this,SelectModeActivity.class));
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() { 
		super.onStart();
	}

	/**
	 * Only drops the reference; it does not dismiss the dialog.
	 */
	final void clearProgressDialog() {
		progressDialog = null;
	}

	/**
	 * Static setter that moves loading to the picture stage. It must run after stage 0 has filled
	 * the URL lists, since stage 1 reads them and reuses the dataLoader created in stage 0.
	 */
	static void advanceLoadStage(AdList adList) {
		adList.loadStage = 1;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (loadStage == 0) {
			dataLoader = new StatsReporter();
			// A null response sends message 3; text that is not the expected JSON sends 4 from the
			// catch below.
			this.adsJsonText = dataLoader.fetchAdsJson();

			if (this.adsJsonText != null) {
				try {
					this.adsJson = new JSONObject(this.adsJsonText);
					this.normalAdsJsonText = this.adsJson
							.getString("normal");
					this.higherAdsJsonText = this.adsJson
							.getString("higher");
					this.adsArray = new JSONArray(this.normalAdsJsonText);
					if (this.adsArray != null) {
						int arrLen = this.adsArray.length();
						// Each element needs name, pic, src and desc. A missing key throws
						// JSONException and leaves the lists holding only the earlier elements.
						for (int i = 0; i < arrLen; i++) {
							normalNames.add(this.adsArray
									.getJSONObject(i)
									.getString("name"));
							normalPics.add(this.adsArray.getJSONObject(i)
									.getString("pic"));
							normalSrcs.add(this.adsArray.getJSONObject(i)
									.getString("src"));
							normalDescs.add(this.adsArray
									.getJSONObject(i)
									.getString("desc"));
						}
					}
					this.adsArray = new JSONArray(this.higherAdsJsonText);
					if (this.adsArray != null) {
						int arrLen = this.adsArray.length();
						for (int i = 0; i < arrLen; i++) {
							this.higherPics.add(this.adsArray
									.getJSONObject(i).getString(
											"pic"));
							this.higherSrcs.add(this.adsArray
									.getJSONObject(i).getString(
											"src"));
						}
					}
					// Sent only when both arrays parse completely.
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					handler.sendEmptyMessage(4);
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		} else if (loadStage == 1) {
			// Downloads run one after another on this thread. Message 2 lets the higher images be
			// used before the normal pictures are fetched.
			for (int i = 0; i < this.higherPics.size(); i++) {
				this.higherPicBitmaps.add(dataLoader
						.loadPicture(this.higherPics.get(i)));
			}
			handler.sendEmptyMessage(2);
			for (int i = 0; i < this.normalPics.size(); i++) {
				this.normalPicBitmaps.add(dataLoader
						.loadPicture(this.normalPics.get(i)));
			}
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Builds one row from ad_list_item with the picture, name and description and appends it to
	 * the scroll root. Every row shares adClickListener, so the index tag is what tells rows
	 * apart.
	 */
	final void addAdItem(Bitmap bm, String name, String desc, int index) {
		View adItem = this.getLayoutInflater().inflate(
				R.layout.ad_list_item, null);
		ImageView adImage = (ImageView) adItem.findViewById(R.id.adImage);
		ImageView adLine = (ImageView) adItem.findViewById(R.id.adLine);
		TextView adName = (TextView) adItem.findViewById(R.id.adName);
		TextView adDetails = (TextView) adItem.findViewById(R.id.adDetails);
		adName.setText(name);
		adDetails.setText(desc);
		adImage.setImageBitmap(bm);
		adLine.setBackgroundResource(R.drawable.ad_line);
		adItem.setOnClickListener(adClickListener);
		adItem.setTag(index);
		scrollRootLayout.addView(adItem);
	}

	/**
	 * Created with the activity instance, so it exists before any row is added.
	 */
	View.OnClickListener adClickListener = new AdClickListener(this);
}
