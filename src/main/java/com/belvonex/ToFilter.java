package com.belvonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;

/**
 * 滤镜和文字界面：裁剪后的照片 /sdcard/相格/crop.jpg 加滤镜和文字后保存，再进入分享界面
 */
public class ToFilter extends Activity {
	// 照片下方的文字，MyImage输出图片时绘制
	static String caption = "";

	Button firstButton, xproButton, earlybirdButton, lomoFiButton, bwButton, brannanButton,
			button1977, kelvinButton, toasterButton, hudsonButton, pinkButton;
	Button toFilterButton, toTextButton;
	// 原色矩阵和黑白矩阵，滤镜按钮把它们交给MyImage.colorMatrix
	float[] colorFilter = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
	/**
	 * Each RGB row holds the same weights, which sum to 1.0 (0.3086 + 0.6094 + 0.0820), so white
	 * stays white and alpha is kept.
	 */
	float[] bwFilter = new float[] { 0.3086f, 0.6094f, 0.0820f, 0, 0, 0.3086f, 0.6094f, 0.0820f, 0, 0,
			0.3086f, 0.6094f, 0.0820f, 0, 0, 0, 0, 0, 1, 0 };
	MyImage myImage;
	boolean inFilterMode = true;
	boolean textInputActive = false;
	EditText textInput;
	TextView textPreview;
	View textPanel, filterPanel;
	InputMethodManager inputMethodManager;
	AlertDialog backDialog;
	ToFilterExitReceiver exitReceiver;
	// 保存的文件名，分享界面读取 /sdcard/相格/xiangge.jpg
	String fileName = "xiangge.jpg";

	/**
	 * 计算文字长度：汉字等非ASCII字符算1个，ASCII字符算半个
	 */
	static int countChars(String text) {
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			// For "ab汉" the sum is 1 + 1 + 2 = 4, giving (4 + 1) / 2 = 2. Odd sums round up, and
			// "" gives 0.
			count += text.charAt(i) < 128 ? 1 : 2;
		}
		return (count + 1) / 2;
	}

	/**
	 * 清除所有滤镜按钮的选中背景
	 */
	final void clearFilterSelection() {
		Button[] buttons = { firstButton, xproButton, earlybirdButton, lomoFiButton, bwButton,
				brannanButton, button1977, kelvinButton, toasterButton, hudsonButton, pinkButton };
		for (Button button : buttons) {
			button.setBackgroundResource(android.R.drawable.btn_default);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (SplashActivity.settings == null) {
			SplashActivity.settings = new PreferenceStore(this);
		}
		// These are reset on each creation so the last photo's text and filter are not carried
		// over; MyImage.colorMatrix then refers to the colorFilter array itself.
		caption = "";
		MyImage.colorMatrix = colorFilter;
		if (SplashActivity.settings.getInt("skin") == 0) {
			setContentView(R.layout.to_filter);
		} else {
			setContentView(R.layout.wood_to_filter);
		}
		CrashHandler.activities.add(this);
		exitReceiver = new ToFilterExitReceiver(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		myImage = (MyImage) findViewById(R.id.myImage);
		firstButton = (Button) findViewById(R.id.filter_first);
		xproButton = (Button) findViewById(R.id.filter_xpro);
		earlybirdButton = (Button) findViewById(R.id.filter_earlybird);
		lomoFiButton = (Button) findViewById(R.id.filter_lomoFi);
		bwButton = (Button) findViewById(R.id.filter_bw);
		brannanButton = (Button) findViewById(R.id.filter_brannan);
		button1977 = (Button) findViewById(R.id.filter_1977);
		kelvinButton = (Button) findViewById(R.id.filter_lord_kelvin);
		toasterButton = (Button) findViewById(R.id.filter_toaster);
		hudsonButton = (Button) findViewById(R.id.filter_hudson);
		pinkButton = (Button) findViewById(R.id.filter_pink);
		toFilterButton = (Button) findViewById(R.id.to_filter);
		toTextButton = (Button) findViewById(R.id.to_text);
		textInput = (EditText) findViewById(R.id.textInput);
		textPreview = (TextView) findViewById(R.id.show_text);
		textPanel = findViewById(R.id.textPanel);
		filterPanel = findViewById(R.id.filterPanel);

		View.OnClickListener clickListener = new ToFilterClickListener(this);
		// Each id must exist in both layouts, or findViewById returns null here.
		int[] ids = { R.id.filter_first, R.id.filter_xpro, R.id.filter_earlybird, R.id.filter_lomoFi,
				R.id.filter_bw, R.id.filter_brannan, R.id.filter_1977, R.id.filter_lord_kelvin,
				R.id.filter_toaster, R.id.filter_hudson, R.id.filter_pink, R.id.to_filter,
				R.id.to_text, R.id.btnBack, R.id.show_text, R.id.btnShare };
		for (int id : ids) {
			findViewById(id).setOnClickListener(clickListener);
		}
		textInput.addTextChangedListener(new ToFilterTextWatcher(this));
		textInput.setOnKeyListener(new ToFilterKeyListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键询问是否放弃编辑
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is built once and reshown, so its buttons keep the listeners given here.
			if (backDialog == null) {
				backDialog = new AlertDialog.Builder(this).setTitle(R.string.back).setMessage(R.string.generate_back)
						.setNegativeButton(R.string.cancel_share, new ToFilterDialogDismissListener(this))
						.setPositiveButton(R.string.back, new ToFilterExitListener(this)).show();
			} else {
				backDialog.show();
			}
			// Consuming back stops the default finish; the dialog decides instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// This pairs with registerReceiver in onResume; the receiver is live only while resumed.
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(exitReceiver, new IntentFilter(getString(R.string.exit_action)));
		super.onResume();
	}
}
