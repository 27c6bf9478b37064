/*
 * Startup screen: records screen metrics, prepares the static preference objects that other
 * screens read, resets piece numbers when the piece table is empty and bumps the launch count.
 * When a network is up it also starts the version-check, first-start and statistics threads, and a
 * timer task fires after two seconds. The statistics upload is this class's run method on its own
 * thread, and it posts message 1 to SplashHandler when done. The exit broadcast is received only
 * between onResume and onPause.
 */
package com.belvonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.belvonex.database.PieceSource;
import com.belvonex.net.StatsReporter;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.util.ScreenMetrics;
import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序开始页面Activity
 */
public class SplashActivity extends Activity implements Runnable{
	
	/**
	 * Set by SplashHandler when a newer version was found; SelectModeActivity shows the update dialog once and clears it.
	 */
	public static boolean updateAvailable = false;
	private Timer timer;
	private TimerTask splashTask;
	AlertDialog exitDialog;
	
	/**
	 * Built in onCreate and registered only while the activity is resumed.
	 */
	SplashExitReceiver exitReceiver;

	/**
	 * True only when an active network exists and reports itself available; no active network
	 * gives false.
	 */
	private Boolean isNetworkAvailable(){
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable())        	
        	return true;
        else
        	return false;
	}

	
	/**
	 * Created with the activity on the main thread, so message 1 sent from the statistics thread
	 * is handled there.
	 */
	Handler handler = new SplashHandler(this); //异步消息处理
	/**
	 * Static so other activities read the same objects; ShareActivity recreates both if they are
	 * null.
	 */
	public static SharedPreferences sharedPrefs;
	public static PreferenceStore settings;		// 一些信息的配置文件

	//当Activity第一次启动
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//加载布局文件
		setContentView(R.layout.main);
		// 获取屏幕像素
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored statically in ScreenMetrics for use by other classes.
		ScreenMetrics.screenWidth = dm.widthPixels;
		ScreenMetrics.screenHeight = dm.heightPixels;
		ScreenMetrics.density = dm.density;

		CrashHandler.activities.add(this);
		
		exitReceiver = new SplashExitReceiver(this);
		// 初始化配置
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		settings = new PreferenceStore(this);
		
		try {
			PieceSource pieceSource = new PieceSource(SplashActivity.this);
			pieceSource.open();
			// Resets the piece numbers only when the piece table is empty. A database error is logged, and
			// startup continues.
			if(pieceSource.count(null) == 0){
				pieceSource.clearNumbers();
			}
			pieceSource.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 统计使用次数
		if(SplashActivity.settings.getCount() == -1){
			settings.putString("count", "0");
		}else{
			settings.putString("count", String.valueOf(SplashActivity.settings.getCount() + 1));
		}
		
		// 检测是否有更新  若尚未检测 且网络可用 则检测版本
		if(isNetworkAvailable()&&!settings.isUpdateChecked()){
			// The UPDATE flag is written before the thread starts, so it is set however the check
			// ends.
			settings.putString("UPDATE", "yes");
        	new Thread(new VersionCheckTask(SplashActivity.this)).start();  	  	
        }
		
        // 第一次启动程序 且网络可用
        if(isNetworkAvailable()&&settings.getFirstInstall()==-1){
        	// FIRST_INSTALL is written before the task starts, so the flag is set whatever the
        	// task's outcome.
        	settings.putString("FIRST_INSTALL","0");
        	FirstStartTask firstTask = new FirstStartTask(SplashActivity.this);
        	Thread firstInstallThread = new Thread(firstTask);
        	firstInstallThread.start();
        }
		
		// 重新扫描SD卡（Android 4.4起该广播受系统保护，发送会抛SecurityException，此时不扫描）
		try {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
			        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		
		// 当使用时间大于24小时，自动发送时间统计信息
		if(settings.getStartTime() == 0){
			// A start time of 0 means none is stored; the current time then starts the 24-hour
			// window.
			SplashActivity.settings.setStartTime(System.currentTimeMillis());  // 第一次使用，记录使用起始时间
		}
		if(isNetworkAvailable()){
			if(settings.getStartTime() != 0){
				// Whole hours since the start time, by integer division: 25.5 hours gives 25 and
				// sends statistics, while 23.9 hours gives 23 and does not. On the launch that
				// records the start time, the difference is near zero.
				if((System.currentTimeMillis()- settings.getStartTime())/DateUtils.HOUR_IN_MILLIS >= 24){
					// Runs this activity's run method on a new thread.
					Thread thread = new Thread(SplashActivity.this);
					thread.start();
					thread.interrupt();		//标记线程中断
				}
			}
		}
    	timer = new Timer();  
        splashTask = new SplashTimerTask(this);
        // One-shot schedule: SplashTimerTask runs once after 2000 ms.
        timer.schedule(splashTask, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true below, so back never gets the default finish; the exit dialog's
		// buttons decide instead.
		if(keyCode == KeyEvent.KEYCODE_BACK){
	    	exitDialog = new AlertDialog.Builder(SplashActivity.this)
	    	.setMessage(getString(R.string.exit))
	    	.setPositiveButton(getString(R.string.yes), new ExitDialogListener(SplashActivity.this))
	    	.setNegativeButton(getString(R.string.cancel), new SplashExitCancelListener(SplashActivity.this))
	    	.show();	
		}	
		return true;
	};	
	
	void dismissExitDialog() {
		// exitDialog is assigned only in onKeyDown, so this relies on the back dialog having been
		// shown first.
		exitDialog.dismiss();
	}
	
	@Override
	protected void onPause() {
		// Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
		// throws, so the two must stay balanced.
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter(getString(R.string.exit_action));
		registerReceiver(exitReceiver, filter);
		super.onResume();
	}

	/**
	 * 发送统计信息
	 */
	@Override
	public void run() {
		String device_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		String app_version = "";
		try {
			// If the package info cannot be found, app_version stays empty.
			app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Three device fields come first, then fifteen fields for each data index from 0 to
		// getCount() minus one, each read from settings under the same key name. A count of 2
		// gives 3 + 30 = 33 pairs.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_type", "android"));
		params.add(new BasicNameValuePair("device_id", device_id));
		params.add(new BasicNameValuePair("app_version", app_version));
		int length = SplashActivity.settings.getCount();
		for (int i = 0; i < length; ++i) {
			params.add(new BasicNameValuePair("data["+i+"][where_to_share]", settings.getString("data["+i+"][where_to_share]")));
			params.add(new BasicNameValuePair("data["+i+"][layout]", settings.getString("data["+i+"][layout]")));
			params.add(new BasicNameValuePair("data["+i+"][entrance]", settings.getString("data["+i+"][entrance]")));
			params.add(new BasicNameValuePair("data["+i+"][rotation_count]", settings.getString("data["+i+"][rotation_count]")));
			params.add(new BasicNameValuePair("data["+i+"][translation_count]", settings.getString("data["+i+"][translation_count]")));
			params.add(new BasicNameValuePair("data["+i+"][multitouch_zoom_count]", settings.getString("data["+i+"][multitouch_zoom_count]")));
			params.add(new BasicNameValuePair("data["+i+"][doubleclick_zoom_count]", settings.getString("data["+i+"][doubleclick_zoom_count]")));
			params.add(new BasicNameValuePair("data["+i+"][shake_count]", settings.getString("data["+i+"][shake_count]")));
			params.add(new BasicNameValuePair("data["+i+"][change_skin_count]", settings.getString("data["+i+"][change_skin_count]")));
			params.add(new BasicNameValuePair("data["+i+"][exchange_count]", settings.getString("data["+i+"][exchange_count]")));
			params.add(new BasicNameValuePair("data["+i+"][replace_from_camera_count]", settings.getString("data["+i+"][replace_from_camera_count]")));
			params.add(new BasicNameValuePair("data["+i+"][replace_from_album_count]", settings.getString("data["+i+"][replace_from_album_count]")));
			params.add(new BasicNameValuePair("data["+i+"][share_time]", settings.getString("data["+i+"][share_time]")));
			params.add(new BasicNameValuePair("data["+i+"][failure]", settings.getString("data["+i+"][failure]")));
			params.add(new BasicNameValuePair("data["+i+"][total_time]", settings.getString("data["+i+"][total_time]")));
		}
		
		for (int i = 0, size = params.size(); i < size; ++i) {
			Log.i("params", params.get(i).getName()+"="+params.get(i).getValue());
		}
		// Sends the pairs to StatsReporter under "photo_operation_statistics" and keeps the
		// response text.
		String response = StatsReporter.send(params, "photo_operation_statistics");
		params.clear();
		
		try {
			// The response is parsed only to log its error field; a JSONException from a non-JSON
			// response or a missing field is caught and printed.
			String error = new JSONObject(response).getString("error");
			Log.i("response", response);
			Log.i("error", error);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		// Message 1 is sent whether or not the response parsed.
		handler.sendEmptyMessage(1);  //发送消息
	}
}
