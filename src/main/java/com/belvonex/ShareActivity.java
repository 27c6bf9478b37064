/*
 * Offers the ways to share a result: saving locally, email, four social services, and cancel.
 * onCreate picks a layout by skin, reads the "from" extra into source, initialises the Renren
 * client and shows whether each service has a bound account. All seven buttons use one shared
 * listener, which can call launchWithSource and copyFile here. Back uses source to pick the screen
 * to return to, and the quit menu item finishes every activity in CrashHandler.activities.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.gif.CameraGifActivity;
import com.belvonex.uncaughtexception.CrashHandler;
import com.meltavex.api.connect.android.Renren;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择分享方式的Activity, 可分享到SD卡,Email
 */
public class ShareActivity extends Activity {
	
	private Button saveLocalButton, emailButton;
	private Button sinaButton, tencentButton, renrenButton, kaixinButton;
	private Button cancelButton;
	/**
	 * Each text sits beside a service button and reads bound or unbound; it is set once in
	 * onCreate.
	 */
	private TextView sinaBindText, tencentBindText, renrenBindText, kaixinBindText;

	private String renrenAppKey = "YOUR_RENREN_API_KEY";
	Renren renrenApi;
	
	/**
	 * Screen that opened this one, taken from the "from" extra; it stays null when the intent has
	 * no extras, and onKeyDown then reopens no screen.
	 */
	String source = null;
	
	//带上来源启动Activity
	void launchWithSource(Intent intent, String from){
		// A from of "authrenren" starts nothing. Any other value is attached as the "from" extra
		// and started. Except for "email", this screen then finishes with a slide animation, so
		// only after email does back return here. A null from throws inside the try and is only
		// printed.
		try {
			if(!from.equals("authrenren")){
				intent.putExtra("from", from);
				startActivity(intent);
				if(!from.equals("email")){
					finish();
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				}
				
			}
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to reach
			// this toast.
			Toast.makeText(ShareActivity.this, getString(R.string.save_out_of_memory_error), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One listener instance is shared by all seven buttons; it is built with this activity during
	 * field initialisation, before onCreate runs.
	 */
	private View.OnClickListener clickListener = new ShareButtonListener(this);
	
	/**
	 * Copies in 8192-byte chunks until read returns -1; closing out flushes the buffered tail into
	 * destFile. An IOException while opening, reading or writing propagates to the caller before
	 * the success toast.
	 */
	public final void copyFile( File sourceFile, File destFile )throws IOException {
		if( sourceFile.isFile() ){
			FileInputStream inputStream = new FileInputStream( sourceFile );
			FileOutputStream outputStream = new FileOutputStream( destFile );
			BufferedInputStream in = new BufferedInputStream ( inputStream );
			BufferedOutputStream out = new BufferedOutputStream ( outputStream );
			int len;
			byte[] buffer = new byte[ 8192 ];
			len = in.read( buffer );
			while( len != -1 ){
				out.write( buffer, 0, len );
				len = in.read( buffer );
			}
			in.close();
			out.close();
		}
		Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// settings is a static field of SplashActivity; it is rebuilt here when null. sharedPrefs
		// below gets the same treatment.
		if(SplashActivity.settings == null){
			SplashActivity.settings = new PreferenceStore(ShareActivity.this);
		}
		//加载布局文件
		if(SplashActivity.settings.getInt("skin") == 0){
			// Skin 0 uses the default layout; any other value uses the wood layout.
			setContentView(R.layout.to_share);
		}
		else{
			setContentView(R.layout.wood_to_share);
		}
		
		// Recorded so the quit menu item can finish this activity along with the others.
		CrashHandler.activities.add(this);
		
		// 获取来源
		if(getIntent().getExtras() != null){
			source = getIntent().getExtras().getString("from");
		}
		
		//创建人人API对象
		renrenApi = new Renren(renrenAppKey);
		// init must run before isSessionKeyValid below, which decides the Renren bind text.
		renrenApi.init(ShareActivity.this);
		
        /* 关联相应Button */
        saveLocalButton = (Button)findViewById(R.id.save_local);
        emailButton = (Button)findViewById(R.id.btnEmail);
        sinaButton = (Button)findViewById(R.id.btnSina);
        tencentButton = (Button)findViewById(R.id.btnTencent);
        renrenButton = (Button)findViewById(R.id.btnRenren);
        kaixinButton = (Button)findViewById(R.id.btnKaixin);
        cancelButton = (Button)findViewById(R.id.btnCancel);
        
        sinaBindText = (TextView)findViewById(R.id.sinaBindText);
        tencentBindText = (TextView)findViewById(R.id.tencentBindText);
        renrenBindText = (TextView)findViewById(R.id.renrenBindText);
        kaixinBindText = (TextView)findViewById(R.id.kaixinBindText);
        
        /* 设置Listener */
        saveLocalButton.setOnClickListener(clickListener);
        emailButton.setOnClickListener(clickListener);
        sinaButton.setOnClickListener(clickListener);
        tencentButton.setOnClickListener(clickListener);
        renrenButton.setOnClickListener(clickListener);
        kaixinButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        
        // 设置显示用户登录状态
        if (SplashActivity.sharedPrefs == null){
        	SplashActivity.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // Sina counts as bound only when both the account and the access token are non-empty.
        if (!SplashActivity.sharedPrefs.getString("account", "").equals("") && !SplashActivity.sharedPrefs.getString("SINA_ACCESS_TOKEN", "").equals("")) {
			sinaBindText.setText(R.string.bind_account);
		} else {
			sinaBindText.setText(R.string.unbind_account);
		}
        
        // Tencent counts as bound whenever APPKEY is non-empty; Kaixin below checks only
        // KAIXIN_ACCESS_TOKEN.
        if (!SplashActivity.sharedPrefs.getString("APPKEY", "").equals("")) {
			tencentBindText.setText(R.string.bind_account);
		} else {
			tencentBindText.setText(R.string.unbind_account);
		}
        
        if (renrenApi.isSessionKeyValid()) {
			renrenBindText.setText(R.string.bind_account);
		} else {
			renrenBindText.setText(R.string.unbind_account);
		}
        
        if (!SplashActivity.sharedPrefs.getString("KAIXIN_ACCESS_TOKEN", "").equals("")) {
			kaixinBindText.setText(R.string.bind_account);
		} else {
			kaixinBindText.setText(R.string.unbind_account);
		}
	}
	
	/* 创建菜单 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item ids Menu.FIRST and Menu.FIRST+1 are what onMenuItemSelected matches on.
    	menu.add(Menu.NONE, Menu.FIRST, 0, R.string.about_text);	//添加Menu
		menu.add(Menu.NONE, Menu.FIRST+1, 1, R.string.quit);	//添加Menu
        return super.onCreateOptionsMenu(menu);
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back clears SendActivity.presetContent, then maps source to a return screen. "outside"
    	// broadcasts the exit action and, from Froyo on, opens the home screen. Any other or null
    	// source, or "outside" below Froyo, starts nothing, and this screen just finishes.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		SendActivity.presetContent = null;
    		Intent intent = null;
    		if(source != null && source.equals("generate")){
    			intent = new Intent(ShareActivity.this,GeneRateActivity.class);
    		}
    		else if(source != null && source.equals("gif")){
    			intent = new Intent(ShareActivity.this, CameraGifActivity.class);
   			}
    		else if(source != null && source.equals("camera")){
    			intent = new Intent(ShareActivity.this, ToFilter.class);
    		}
    		else if(source != null && source.equals("free")){
    			intent = new Intent(ShareActivity.this, FreeActivity.class);
    		}
    		else if(source != null && source.equals("outside")){
    			Intent stopIntent = new Intent(getString(R.string.exit_action));
				sendBroadcast(stopIntent);	//发送退出广播
    			int version = Integer.parseInt(Build.VERSION.SDK);
				if (version >= Build.VERSION_CODES.FROYO) {
					intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
   			}
    		if (intent != null) {
    			startActivity(intent);
    		}
    		finish();
    	}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
		//根据菜单项选择 进入相关Activity
        if(item.getItemId() == Menu.FIRST){		//关于
			Intent aboutIntent = new Intent(ShareActivity.this,About.class);
			startActivity(aboutIntent);
        }
        else if(item.getItemId() == Menu.FIRST + 1){	// 退出并禁止后台运行
        	// Broadcasts the exit action, which SplashActivity's receiver hears while it is
        	// resumed.
        	Intent stopIntent = new Intent(getString(R.string.exit_action));
			sendBroadcast(stopIntent);	//发送广播,结束SplashActivity
			
			/* 确定系统版本，根据不同版本类型选择相应关闭后台的方案 */
			ActivityManager activityManager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));  
			int version = Integer.parseInt(Build.VERSION.SDK);
			// Below Froyo the package is restarted through ActivityManager. From Froyo on, the
			// home screen is shown, each non-null entry in CrashHandler.activities is finished and
			// the process exits, so the super call below is never reached on that path.
			if (version < Build.VERSION_CODES.FROYO) {
				activityManager.restartPackage(getPackageName());
			} else {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				
				// The size is read once before the loop.
				int size = CrashHandler.activities.size();
				for (int i = 0; i < size; ++i) {
					if(CrashHandler.activities.get(i) != null)
						CrashHandler.activities.get(i).finish();
				}
				
				System.exit(0);
			}
        }
        
        return super.onMenuItemSelected(featureId, item);
	}
}
