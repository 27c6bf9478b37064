/*
 * Main mode-selection screen: it records the display size in the static ScreenMetrics fields and
 * picks a layout from the skin setting and screen height. Each of the three image views starts a
 * background run() that reports the chosen mode, stores the entry point in
 * SplashActivity.settings, opens the next screen and finishes this one. onStart shows a one-time
 * update dialog, clears the cached pieces and their bitmaps in ImageListActivity.selectedImages,
 * and may show a one-time rating prompt. State is shared through SplashActivity's static settings
 * and sharedPrefs and through CrashHandler.activities, which the quit menu item walks to finish
 * every screen.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.database.PieceSource;
import com.belvonex.util.ScreenMetrics;
import com.belvonex.gif.CameraGifActivity;
import com.belvonex.net.StatsReporter;
import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectModeActivity extends Activity implements View.OnClickListener, Runnable{

	private Button settingButton;
	private Button moreButton;
	private ImageView photoView;
	private ImageView cameraView;
	private ImageView gifView;
	/**
	 * Receives the empty message 0 that run() posts once the stats report has been sent.
	 */
	private Handler handler = new SelectModeHandler(this);
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives the exit broadcast
	 * while this screen is in the foreground.
	 */
	SelectModeCloseReceiver exitReceiver;
	/**
	 * Set in onClick before the worker thread starts; run() reads it as the "name" parameter of
	 * the stats report.
	 */
	private String photoName;
	private Thread worker;

	public static long startTime = 0;

	/**
	 * For each piece row of type 'add', the bitmap stored in selectedImages under its id as a
	 * string (id 7 gives key "7") is recycled unless it already is. Then the rows are deleted and
	 * the map is emptied.
	 */
	private void clearCache() {
		// Any exception, including one raised while looking up a bitmap for an id, is caught below
		// and skips every remaining step.
		try{
			PieceSource pieceSource=new PieceSource(this);
			pieceSource.open();

			Cursor cur=pieceSource.query("type='add'", new String[]{"id"});
			if(cur!=null&&cur.getCount()>0){
				while (cur.moveToNext()) {
					if(ImageListActivity.selectedImages!=null){
						if(!ImageListActivity.selectedImages.get(String.valueOf(cur.getInt(cur.getColumnIndex("id")))).isRecycled()){
							ImageListActivity.selectedImages.get(String.valueOf(cur.getInt(cur.getColumnIndex("id")))).recycle();
						}
					}
				}
			}
			// The cursor is closed before delete(null) and close() so the database is not left with an
			// open cursor.
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			// delete(null) runs only when count reports at least one row.
			if(pieceSource.count(null) > 0){
				pieceSource.delete(null);
			}
			pieceSource.close();
			ImageListActivity.selectedImages.clear();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Needs SplashActivity.sharedPrefs to be set, which onCreate makes sure of. commit() writes
	 * synchronously before returning.
	 */
	static void saveShareKey(String value){
		SharedPreferences.Editor editor = SplashActivity.sharedPrefs.edit();
		editor.putString("sharekey", value);
		editor.commit();
	}

	/**
	 * The ok text and confirmListener go on the positive button, and the cancel pair goes on the
	 * negative button.
	 */
	private void showConfirmDialog(String title, String message, String cancelString,
			String okString, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener){
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(okString, confirmListener)
		.setNegativeButton(cancelString, cancelListener)
		.show();
	}


	/**
	 * Besides returning false when no active network is available, this shows a network-error
	 * toast, so every false result is also visible to the user.
	 */
	private Boolean isNetworkAvailable(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			return true;
		} else {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	private static void saveExitKey(String value){
		SharedPreferences.Editor editor = SplashActivity.sharedPrefs.edit();
		editor.putString("exitkey", value);
		editor.commit();
	}

	/**
	 * The three image views share one pattern: the report name is set, the stats thread is
	 * started, the entry point is stored under "data[<index>][entrance]" (index 3 gives
	 * "data[3][entrance]"), and the next screen is launched. This screen is then finished and the
	 * slide animation applied.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.btnSetting:
			// The settings screen is opened only when a network is available; otherwise the toast
			// from isNetworkAvailable is the only effect.
			if(isNetworkAvailable()){
				intent = new Intent(SelectModeActivity.this, WeiboListActivity.class);
				startActivity(intent);
				this.finish();
				this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
			break;
		case R.id.selectPhotoView:
			photoName = getString(R.string.pintu_name);
			worker = new Thread(this);
			// The thread is started before finish(), so the report and the handler message may
			// complete after this screen has closed.
			worker.start();
			SplashActivity.settings.putString("data["+SplashActivity.settings.getDataIndex()+"][entrance]", "album");
			intent = new Intent(SelectModeActivity.this, CameraActivity.class);
			startActivity(intent);
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.takePhotoView://拍照
			photoName = getString(R.string.pic_name);
			worker = new Thread(this);
			worker.start();
			SplashActivity.settings.putString("data["+SplashActivity.settings.getDataIndex()+"][entrance]", "camera");
			intent = new Intent(SelectModeActivity.this, CameraActivity.class);
			intent.putExtra("from", "camera");
			startActivity(intent);
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.gifView:
			photoName = getString(R.string.gif_name);
			worker = new Thread(this);
			worker.start();
			SplashActivity.settings.putString("data["+SplashActivity.settings.getDataIndex()+"][entrance]", "gif");
			intent = new Intent(SelectModeActivity.this, CameraGifActivity.class);
			startActivity(intent);
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.btnMore:
			// An ad manager is constructed with an app id before the offer wall is opened.
			new com.dradalio.adcore.AdManager(this, "YOUR_APP_ID");
			com.dradalio.virtualgoods.main.WallLauncher.openWallPage(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The metrics must be stored before the layout is chosen, because that choice reads
		// screenHeight. On a 480x800 screen, widthRatio320 = 1.5, heightRatio480 ≈ 1.667, scale =
		// 1.0 and heightRatio854 ≈ 0.937.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		ScreenMetrics.screenWidth = displayMetrics.widthPixels;
		ScreenMetrics.screenHeight = displayMetrics.heightPixels;
		ScreenMetrics.density = displayMetrics.density;
		ScreenMetrics.heightRatio480 = ScreenMetrics.screenHeight/(float)480;
		ScreenMetrics.widthRatio320 = ScreenMetrics.screenWidth/(float)320;
		ScreenMetrics.scale = ScreenMetrics.screenWidth/(float)480;
		ScreenMetrics.heightRatio854 = ScreenMetrics.screenHeight/(float)854;

		// Android requires requestWindowFeature to run before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Created here when SplashActivity has not set it, because getInt on the next line needs
		// it.
		if(SplashActivity.settings==null){
			SplashActivity.settings = new PreferenceStore(this);
		}
		// Skin 0 selects the plain layouts and any other value selects the wood layouts. Within
		// each set, a height of exactly 854 or 800 gets its own layout, and every other height,
		// such as 480 or 1280, falls back to the 320 variant.
		if(SplashActivity.settings.getInt("skin")==0){
			if(ScreenMetrics.screenHeight==854){
				setContentView(R.layout.model_list854);
			}else if(ScreenMetrics.screenHeight==800){
				setContentView(R.layout.model_list);
			}else{
				setContentView(R.layout.model_list320);
			}
		}else{
			if(ScreenMetrics.screenHeight==854){
				setContentView(R.layout.wood_model_list854);
			}else if(ScreenMetrics.screenHeight==800){
				setContentView(R.layout.wood_model_list);
			}else{
				setContentView(R.layout.wood_model_list320);
			}
		}
		
		//associate views with java logic code
		CrashHandler.activities.add(this);
		exitReceiver = new SelectModeCloseReceiver(this);
		settingButton = (Button) this.findViewById(R.id.btnSetting);
		moreButton = (Button) this.findViewById(R.id.btnMore);
		photoView = (ImageView) this.findViewById(R.id.selectPhotoView);
		cameraView = (ImageView) this.findViewById(R.id.takePhotoView);
		gifView = (ImageView) this.findViewById(R.id.gifView);
		photoView.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		gifView.setOnClickListener(this);

		if(SplashActivity.settings==null){
			SplashActivity.settings = new PreferenceStore(this);
		}
		// The exit and share keys read in onKeyDown and onStart, and written by saveExitKey and
		// saveShareKey, depend on this instance.
		if(SplashActivity.sharedPrefs==null){
			SplashActivity.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		}

		settingButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		startTime = System.currentTimeMillis();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the values checked in onMenuItemSelected.
		menu.add(Menu.NONE, 1, 0, R.string.about_text);
		menu.add(Menu.NONE, 2, 1, R.string.quit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add in onCreate, so a destroyed screen is not finished again by the quit
		// menu item.
		CrashHandler.activities.remove(this);
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press moves exitkey from empty to "exit". Together with a sharekey of
		// "sharekey", this enables the rating prompt in onStart.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(SplashActivity.sharedPrefs!=null&&SplashActivity.sharedPrefs.getString("exitkey", "").equals("")){
				saveExitKey("exit");
			}
			showConfirmDialog(getString(R.string.quit), getString(R.string.exit), getString(R.string.cancel)
					, getString(R.string.yes), new SelectModeExitCancelListener(this),
					new ExitAppListener(this));
			// Back is consumed, so the default handling does not finish the screen under the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if(item.getItemId()==1){
			startActivity(new Intent(this, About.class));
		}else if(item.getItemId()==2){
			// Screens holding a receiver for the exit action get this broadcast before the process
			// is torn down.
			this.sendBroadcast(new Intent(getString(R.string.exit_action)));
			ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
			// Build.VERSION.SDK is a string, so it is parsed before the comparison. On FROYO or
			// later, the home screen is brought up, each tracked screen is finished, and the
			// process exits. Earlier versions use restartPackage.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
				Intent intent=new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				for(int i=0;i<CrashHandler.activities.size();i++){
					if(CrashHandler.activities.get(i)!=null){
						CrashHandler.activities.get(i).finish();
					}
				}
				System.exit(0);//立即退出
			} else {
				am.restartPackage(getPackageName());
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		// Must stay paired with the registration in onResume; the two calls bracket the foreground
		// period.
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(exitReceiver, new IntentFilter(getString(R.string.exit_action)));
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The updateAvailable flag is cleared at once, so the update dialog appears only on the first
		// start after the splash screen, not on every return to this screen.
		if(SplashActivity.updateAvailable){
			SplashActivity.updateAvailable=false;
			try{
				AlertDialog confirmDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.update))
				.setMessage(getString(R.string.update_message))
				.setPositiveButton(R.string.update_yes, new GoToMarketListener(this)
				)
				.setNegativeButton(R.string.update_no, new CloseDialogListener(this)
				)
				.show();
			}catch(WindowManager.BadTokenException e){
				e.printStackTrace();
			}
		}
		
		// Runs on every start, so cached pieces from the previous editing session are released
		// whenever this screen appears.
		clearCache();

		// The prompt needs sharekey to equal "sharekey" and exitkey to equal "exit", and
		// isNetworkAvailable is evaluated last, so its toast appears only when both keys match.
		// Afterwards the keys become "shared" and "exited", so the prompt is shown at most once.
		if(SplashActivity.sharedPrefs!=null&&!SplashActivity.sharedPrefs.getString("sharekey", "").equals("")&&SplashActivity.sharedPrefs.getString("sharekey", "").equals("sharekey")
				&&SplashActivity.sharedPrefs.getString("exitkey", "").equals("exit")&&isNetworkAvailable()){
			showConfirmDialog(getString(R.string.rating), getString(R.string.rating_message), getString(R.string.rating_cancel)
					,getString(R.string.rating_ok), new SafeDismissListener(this),new MarketIntentListener(this));
			saveShareKey("shared");
			saveExitKey("exited");
		}
		super.onStart();
	}

	@Override
	public void run() {
		// Sends client_type, the mode name and the installed version name. If the package lookup
		// fails, a fixed version string is sent instead.
		List<NameValuePair> queries = new ArrayList<NameValuePair>();
		queries.add(new BasicNameValuePair("client_type", "android"));
		queries.add(new BasicNameValuePair("name", photoName));
		try {
			queries.add(new BasicNameValuePair("app_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			queries.add(new BasicNameValuePair("app_version", "3.0.1"));
			e.printStackTrace();
		}
		StatsReporter.send(queries);
		// Posted only after send returns, so the handler learns that the report attempt has
		// finished.
		handler.sendEmptyMessage(0);
	}
}
