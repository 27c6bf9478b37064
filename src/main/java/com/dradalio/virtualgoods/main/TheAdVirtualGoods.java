/*
 * Shows a store of virtual goods for one app id: it fetches the full goods list and the user's
 * owned goods from the ad server, then draws either a two-tab list page or a detail page for one
 * entry. Every page change goes through setState, which records the state and queues it as a
 * Message to GoodsHandler; onCreate starts with state 1, and loadGoods ends by moving to state 2.
 * loadGoods fills two sets of parallel arrays (full list and owned goods) plus the balance and
 * currency name. The page builders read these together with myItemsShown, selectedViewId and the
 * static screen size. Both builders create a fresh view tree on each call and install it with
 * setContentView, and pressing BACK in state 2 returns each owned id with its count as the
 * activity result and finishes.
 */
package com.dradalio.virtualgoods.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dradalio.ad.AdTheme;
import com.dradalio.adcore.AdManager;
import com.dradalio.main.DeviceInfo;
import com.dradalio.main.Codec;
import com.dradalio.main.ServiceHolder;
import com.dradalio.tool.ColorUtil;
import com.dradalio.tool.ImageResource;
import com.dradalio.tool.StorageUtil;

public class TheAdVirtualGoods extends Activity
{
	/**
	 * The longer display side. Comparing it with screenHeight picks the reference height: equal
	 * means portrait (or square) and uses 854, otherwise landscape uses 480. These sizes are
	 * static, so every instance shares them.
	 */
	public static int maxScreenSide;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Reset to false at the start of each loadGoods and set to true just before BACK finishes the
	 * activity.
	 */
	public static boolean closing = false;
	TheAdVirtualGoods context;
	/**
	 * For each owned entry, holds its id once its icon has been copied from the full list and
	 * stays null otherwise; loadGoods fetches icons only for owned entries whose slot does not
	 * hold their own id.
	 */
	String[] matchedIds;
	/**
	 * Full-list arrays: index i in each one describes the same entry of the response's data array,
	 * and all have length itemNum after a complete load.
	 */
	Bitmap[] itemIconBmp;
	String[] itemId;
	String[] itemName;
	String[] itemDesc;
	String[] itemPrice;
	String[] itemType;
	String[] itemMaxCount;
	/**
	 * Owned count per entry, taken from ownercnt; it is indexed like the myItem arrays, not like
	 * the full-list ones.
	 */
	String[] myItemCount;
	String[] itemIconUrl;
	/**
	 * Owned-goods arrays, filled from the owner array with the same per-index layout and length
	 * myItemNum.
	 */
	Bitmap[] myItemIconBmp;
	String[] myItemId;
	String[] myItemName;
	String[] myItemDesc;
	String[] myItemPrice;
	String[] myItemType;
	String[] myItemMaxCount;
	String[] myItemIconUrl;
	/**
	 * Created in onCreate; loadGoods asks it for each icon by URL and by a key made of appId
	 * followed by the item id.
	 */
	IconCache imageLoader;
	/**
	 * Set by loadGoods to the server's wall path for this app and device, even when the goods
	 * request failed.
	 */
	String wallUrl;
	String appId;
	/**
	 * Holds the same value as currentState after each setState; onConfigurationChanged sends it
	 * again.
	 */
	private int lastState;
	Button allItemsButton;
	Button myItemsButton;
	Button winButton;
	Button buyButton;
	ListView listView;
	BaseAdapter itemAdapter;
	BaseAdapter myItemAdapter;
	RelativeLayout rootLayout;
	ImageResource placeholderIcon;
	TextView loadingText;
	String title;
	/**
	 * Chooses where appId comes from in onCreate: the appid intent extra when true, the fixed id 3
	 * when false.
	 */
	private boolean launched = true;
	RelativeLayout.LayoutParams wrapParams;
	RelativeLayout.LayoutParams fullWidthParams;
	RelativeLayout.LayoutParams fillParams;
	/**
	 * Filled from vbname and shown in the currency header, the balance text and the win button
	 * labels.
	 */
	String currencyName;
	/**
	 * Selects the owned tab instead of the full list; both builders read it, so a rebuild keeps
	 * the same tab and the detail page reads the matching arrays.
	 */
	boolean myItemsShown;
	/**
	 * While true, buildMainPage shows a progress bar and the loadingText view in place of the list
	 * and creates no adapters.
	 */
	boolean loading;
	/**
	 * Heights in reference pixels, scaled by screenHeight/854 in portrait or screenHeight/480 in
	 * landscape. For example, topBarHeight 90 on a 1280 pixel tall portrait screen gives
	 * (int)(1280 * 90 / 854.0) = 134.
	 */
	int topBarHeight;
	int headerHeight;
	int bottomBarHeight;
	int spacerHeight;
	int detailTitleHeight;
	int detailInfoHeight;
	int detailBottomHeight;
	/**
	 * Read by onKeyDown: BACK finishes the activity only when this is 2.
	 */
	private int currentState;
	/**
	 * Entry counts of the data and owner arrays; the loops over the parallel arrays use them as
	 * bounds, and onKeyDown uses myItemNum.
	 */
	int itemNum;
	int myItemNum;
	/**
	 * Kept as the server's text; an empty value is replaced by 0, and the default 0 stays when the
	 * response could not be read.
	 */
	String balance;
	/**
	 * Index of the entry the detail page shows, into the owned arrays or the full-list arrays
	 * depending on myItemsShown.
	 */
	int selectedViewId;
	/**
	 * All radii are zero, for bars and backgrounds with sharp corners.
	 */
	float[] squareCorners;
	float[] roundCorners;
	float[] leftRoundCorners;
	float[] rightRoundCorners;

	GoodsHandler handler;

	{
		// Instance initializer: it runs before any constructor body, so all these defaults and the
		// handler exist before onCreate.
		new LinearLayout.LayoutParams(-1, -1);
		new LinearLayout.LayoutParams(-1, -2);
		new LinearLayout.LayoutParams(-2, -2);
		// These three parameter objects are reused on every rebuild of the pages instead of being
		// created per view.
		this.wrapParams = new RelativeLayout.LayoutParams(-2, -2);
		this.fullWidthParams = new RelativeLayout.LayoutParams(-1, -2);
		this.fillParams = new RelativeLayout.LayoutParams(-1, -1);
		this.currencyName = "";
		this.myItemsShown = false;
		this.loading = true;
		this.topBarHeight = 90;
		this.headerHeight = 35;
		this.bottomBarHeight = 65;
		this.spacerHeight = 14;
		this.detailTitleHeight = 65;
		this.detailInfoHeight = 120;
		this.detailBottomHeight = 65;
		// State 0 lasts only until onCreate calls setState(1).
		this.currentState = 0;
		this.itemNum = 0;
		this.myItemNum = 0;
		this.balance = "0";
		this.selectedViewId = 0;
		this.squareCorners = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
		// Corner radii come in x/y pairs starting at the top-left and going clockwise. The two tab
		// buttons, one rounded on the left and one on the right, join into one pill shape.
		this.roundCorners = new float[] { 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F };
		this.leftRoundCorners = new float[] { 10.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 10.0F, 10.0F };
		this.rightRoundCorners = new float[] { 0.0F, 0.0F, 10.0F, 10.0F, 10.0F, 10.0F, 0.0F, 0.0F };

		// Built here with this activity, so setState can already send messages from onCreate.
		this.handler = new GoodsHandler(this);
	}

	/**
	 * Both state fields change together, then the state travels as message.what; sendMessage only
	 * queues it, so whatever the handler does for this state happens after the caller returns.
	 */
	private void setState(int state) {
		this.currentState = state;
		this.lastState = state;
		Message message = new Message();
		message.what = state;
		this.handler.sendMessage(message);
	}

	// Heights are given for a 854 (portrait) or 480 (landscape) pixel reference screen and scaled to the real one.
	final void addSpacer(LinearLayout parent, int height)
	  {
	    LinearLayout spacer = new LinearLayout(this.context);
	    // Example: height 14 on an 800x480 portrait screen gives (int)(800 * 14 / 854.0) = 13; in
	    // landscape screenHeight 480 differs from maxScreenSide 800, so it gives 480 * 14 / 480 =
	    // 14.
	    spacer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, maxScreenSide == screenHeight ? (int)(screenHeight * (height / 854.0D)) : (int)(screenHeight * (height / 480.0D))));
	    parent.addView(spacer);
	  }

	/**
	 * Stores the current display size in the static fields. maxScreenSide is the larger side, and
	 * a square screen takes the else branch, so the scaling formulas treat it as portrait.
	 */
	static void initScreenSize(TheAdVirtualGoods goods) {
		Display defaultDisplay = goods.getWindowManager().getDefaultDisplay();
		screenWidth = defaultDisplay.getWidth();
		screenHeight = defaultDisplay.getHeight();
		if (screenWidth > screenHeight) {
			maxScreenSide = screenWidth;
		} else {
			maxScreenSide = screenHeight;
		}
	}

	/**
	 * Each row view gets its own listener that carries the row index, so a touch can be tied to
	 * one entry.
	 */
	static void bindRowTouchListener(TheAdVirtualGoods goods, View view, int index) {
		view.setOnTouchListener(new IndexTouchListener(goods, view, index));
	}

	/**
	 * Builds and shows a two-button dialog: the positive button goes to BuyConfirmListener and the
	 * negative one to CancelDialogListener. It shows the dialog directly, so it has to be called
	 * on the UI thread.
	 */
	static void showConfirmDialog(TheAdVirtualGoods goods, String message) {
		new AlertDialog.Builder(goods.context).setMessage(message).setPositiveButton("\u662f", new BuyConfirmListener(goods))
				.setNegativeButton("\u5426", new CancelDialogListener()).show();
	}

	/**
	 * Returns the response body of a GET request, or null when no network is reported or the
	 * request fails before the body is read. It blocks while connecting and reading, and only the
	 * 5 second connect timeout is set.
	 */
	final String httpGet(String url) {
		if (StorageUtil.isNetworkAvailable(this.context)) {
			String body = null;
			HttpURLConnection connection = null;
			try {
				try {
					URL requestUrl = new URL(url);
					// Carrier WAP networks need their gateway proxy
					if (AdManager.deviceInfo.networkType == 2)
						connection = (HttpURLConnection)requestUrl.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
					else if (AdManager.deviceInfo.networkType == 8)
						connection = (HttpURLConnection)requestUrl.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80)));
					else
						connection = (HttpURLConnection)requestUrl.openConnection();
					connection.setConnectTimeout(5000);
					connection.setDoInput(true);

					connection.connect();
					InputStream input = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
					// Lines are joined without their line breaks, so a body of a, newline, b comes
					// back as ab; loadGoods decodes this joined text.
					String line = reader.readLine();
					StringBuffer buffer = new StringBuffer();
					while (line != null)
					{
						buffer.append(line);
						line = reader.readLine();
					}
					body = buffer.toString();
					// If closing throws, the exception is caught below, but body already holds the
					// body and is still returned.
					reader.close();
					input.close();
					return body;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return body;
			} finally {
				// Runs on every path once openConnection has succeeded, including the early return
				// and the exception path.
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		// With no network, no request is tried.
		return null;
	}

	/**
	 * Fetches the goods for appId and the device's imei, decodes the body with Codec, parses it
	 * and fetches the icons, then moves to state 2 whatever happened. It reaches the UI only
	 * through handler posts and setState.
	 */
	static void loadGoods(TheAdVirtualGoods goods) {
		closing = false;
		// A fresh DeviceInfo supplies the imei for both URLs and the networkType that httpGet uses
		// to pick a proxy.
		AdManager.deviceInfo = new DeviceInfo(goods.context);
		String response = goods.httpGet(new StringBuilder(ServiceHolder.serverUrl(AdManager.myAdControlUrl)).append("/ad/vgood/").append(goods.appId)
				.append("/").append(AdManager.deviceInfo.imei).toString());
		String json;
		// A null or empty response, or one that cannot be decoded, all leave json null. That leads
		// to the failure message below instead of parsing.
		if (response != null) {
			try {
				if (!response.equals("")) {
					json = new String(Codec.decode(response));
				} else {
					json = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				json = null;
			}
		} else {
			json = null;
		}
		String strInfo = "str === " + json;
		goods.wallUrl = new StringBuilder(ServiceHolder.serverUrl(AdManager.myAdControlUrl)).append("/ad/wall/").append(goods.appId).append("/")
				.append(AdManager.deviceInfo.imei).toString();
		try {
			// Loaded once per activity and reused by later loads. If reading the asset fails, the
			// field stays null.
			if (goods.placeholderIcon == null) {
				goods.placeholderIcon = ImageResource.loadAsset("adimage/error.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String strInfo1 = "str  = " + json;
		if (json != null) {
			try {
				// A JSONException at any point stops parsing: arrays already allocated keep the
				// entries filled so far and hold null after them, and state 2 is still set below.
				JSONObject object = new JSONObject(json);
				JSONArray dataArray = object.getJSONArray("data");
				goods.balance = object.getString("balance");
				if (goods.balance != null && goods.balance.equals("")) {
					goods.balance = "0";
				}
				goods.currencyName = object.getString("vbname");
				// The length of the data array fixes the size of every full-list array.
				goods.itemNum = dataArray.length();
				goods.itemIconUrl = new String[goods.itemNum];
				goods.itemIconBmp = new Bitmap[goods.itemNum];
				goods.itemName = new String[goods.itemNum];
				goods.itemDesc = new String[goods.itemNum];
				goods.itemPrice = new String[goods.itemNum];
				goods.itemType = new String[goods.itemNum];
				goods.itemMaxCount = new String[goods.itemNum];
				goods.itemId = new String[goods.itemNum];
				for (int i = 0; i < goods.itemNum; i++) {
					JSONObject item = (JSONObject) dataArray.get(i);
					goods.itemId[i] = item.getString("vgid");
					goods.itemName[i] = item.getString("name");
					goods.itemPrice[i] = item.getString("price");
					goods.itemIconUrl[i] = item.getString("icon");
					String imageInfo = "imageUrl = " + goods.itemIconUrl[i];
					goods.itemDesc[i] = item.getString("desc");
					goods.itemType[i] = item.getString("vgtype");
					goods.itemMaxCount[i] = item.getString("maxnum");
					// org.json returns the text null for a JSON null value, so an unset limit is
					// replaced by fixed display text.
					if (goods.itemMaxCount[i].equals("null")) {
						goods.itemMaxCount[i] = "\u65e0\u9650\u5236";
					}
					// The arrays are new, so this slot is always null here, and every entry starts
					// with the placeholder until the next loop loads its real icon.
					if (goods.itemIconBmp[i] == null) {
						goods.itemIconBmp[i] = goods.placeholderIcon.getBitmap();
					}
				}
				for (int i = 0; i < goods.itemNum; i++) {
					dataArray.get(i);
					// The cache key joins appId and the item id; for example, appId 3 and vgid 12
					// give 312.
					goods.itemIconBmp[i] = goods.imageLoader.loadBitmap(goods.itemIconUrl[i],
							new StringBuilder(String.valueOf(goods.appId)).append(goods.itemId[i]).toString(), goods.context);
					if (goods.itemIconBmp[i] == null) {
						goods.itemIconBmp[i] = goods.placeholderIcon.getBitmap();
					}
					// loadingText exists only if buildMainPage ran while loading was true; the
					// progress text is then updated through the handler after each icon.
					if (goods.loadingText != null) {
						goods.handler.post(new ProgressUpdater(goods, i));
					}
				}
				JSONArray ownerArray = object.getJSONArray("owner");
				goods.myItemNum = ownerArray.length();
				goods.myItemIconUrl = new String[goods.myItemNum];
				goods.myItemIconBmp = new Bitmap[goods.myItemNum];
				goods.myItemName = new String[goods.myItemNum];
				goods.myItemDesc = new String[goods.myItemNum];
				goods.myItemPrice = new String[goods.myItemNum];
				goods.myItemType = new String[goods.myItemNum];
				goods.myItemMaxCount = new String[goods.myItemNum];
				goods.myItemId = new String[goods.myItemNum];
				// Starts all null, so an owned entry counts as unmatched until the loop below
				// copies an icon to it.
				goods.matchedIds = new String[goods.myItemNum];
				goods.myItemCount = new String[goods.myItemNum];
				for (int i = 0; i < goods.myItemNum; i++) {
					JSONObject item = (JSONObject) ownerArray.get(i);
					goods.myItemId[i] = item.getString("vgid");
					goods.myItemName[i] = item.getString("name");
					goods.myItemPrice[i] = item.getString("price");
					goods.myItemIconUrl[i] = item.getString("icon");
					goods.myItemDesc[i] = item.getString("desc");
					goods.myItemType[i] = item.getString("vgtype");
					goods.myItemMaxCount[i] = item.getString("maxnum");
					goods.myItemCount[i] = item.getString("ownercnt");
					if (goods.myItemMaxCount[i].equals("null")) {
						goods.myItemMaxCount[i] = "\u65e0\u9650\u5236";
					}
					if (goods.myItemIconBmp[i] == null) {
						goods.myItemIconBmp[i] = goods.placeholderIcon.getBitmap();
					}
				}
				// Reuse icons of owned goods that also appear in the full list
				for (int i = 0; i < goods.itemNum; i++) {
					for (int k = 0; k < goods.myItemNum; k++) {
						if (goods.itemId[i] == goods.myItemId[k]) {
							goods.matchedIds[k] = goods.myItemId[k];
							goods.myItemIconBmp[k] = goods.itemIconBmp[i];
						}
					}
				}
				// Owned entries without a copied icon fetch their own, with the same appId-plus-id
				// key, and fall back to the placeholder.
				for (int i = 0; i < goods.myItemNum; i++) {
					if (goods.matchedIds[i] != goods.myItemId[i]) {
						ownerArray.get(i);
						goods.myItemIconBmp[i] = goods.imageLoader.loadBitmap(goods.myItemIconUrl[i],
								new StringBuilder(String.valueOf(goods.appId)).append(goods.myItemId[i]).toString(), goods.context);
						if (goods.myItemIconBmp[i] == null) {
							goods.myItemIconBmp[i] = goods.placeholderIcon.getBitmap();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// The failure message is posted to the UI thread. The state still moves to 2
			// afterwards.
			goods.showMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u65b0\u5f00\u542f");
		}
		goods.setState(2);
	}

	/**
	 * Lets the helper classes change state, since setState is private.
	 */
	static void changeState(TheAdVirtualGoods goods, int state) {
		goods.setState(state);
	}

	/**
	 * Posts ToastTask to the handler, so callers need not be on the UI thread; loadGoods uses it
	 * for its failure message.
	 */
	final void showMessage(String message) {
		this.handler.post(new ToastTask(this, message));
	}

	/**
	 * Builds the list page from scratch: a top bar with the two tab buttons, a header row, the
	 * list or loading views below it, and a bottom bar with the balance and the win button. Every
	 * call creates new views and buttons, so the listeners are attached again at the end.
	 */
	static void buildMainPage(TheAdVirtualGoods goods) {
		goods.rootLayout = new RelativeLayout(goods.context);
		goods.rootLayout.setVerticalGravity(12);
		goods.rootLayout.setLayoutParams(goods.wrapParams);
		goods.rootLayout.setBackgroundColor(AdTheme.barColor);
		RelativeLayout topBar = new RelativeLayout(goods.context);
		topBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.topBarHeight / 854.0)) : (int) (screenHeight * (goods.topBarHeight / 480.0))));
		topBar.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.barColor, 64, 32, 0.0F, 0, true, goods.squareCorners));
		// Ids 1 and 2 are the anchors for the addRule(RelativeLayout.BELOW, ...) calls below, which
		// place views beneath them, so they must stay unique in this layout.
		topBar.setId(1);
		topBar.setGravity(Gravity.CENTER);
		LinearLayout tabLayout = new LinearLayout(goods.context);
		tabLayout.setVerticalGravity(0);
		goods.allItemsButton = new Button(goods);
		goods.allItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.selectedTabColor, 16, 64, 1.0F, AdTheme.buttonBorderColor, false,
				goods.leftRoundCorners));
		goods.allItemsButton.setTextSize(17.0F);
		goods.allItemsButton.setTextColor(Color.BLACK);
		goods.allItemsButton.setText("\u6240\u6709\u7269\u54c1");
		tabLayout.addView(goods.allItemsButton);
		goods.myItemsButton = new Button(goods);
		goods.myItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.buttonColor, 16, 64, 1.0F, AdTheme.buttonBorderColor, false, goods.rightRoundCorners));
		goods.myItemsButton.setText("\u6211\u7684\u7269\u54c1");
		goods.myItemsButton.setTextSize(17.0F);
		goods.myItemsButton.setTextColor(Color.BLACK);
		tabLayout.addView(goods.myItemsButton);
		topBar.addView(tabLayout);
		goods.rootLayout.addView(topBar);
		// headerLeft and headerRight share these params, so both sit below the top bar in the same
		// box and differ only in how their label is aligned.
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(screenWidth,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.headerHeight / 854.0)) : (int) (screenHeight * (goods.headerHeight / 480.0))));
		headerParams.addRule(RelativeLayout.BELOW, 1);
		RelativeLayout headerLeft = new RelativeLayout(goods.context);
		headerLeft.setId(2);
		headerLeft.setGravity(19);
		headerLeft.setBackgroundColor(Color.BLACK);
		headerLeft.setLayoutParams(headerParams);
		TextView goodsLabel = new TextView(goods.context);
		goodsLabel.setText("\u7269\u54c1");
		goodsLabel.setPadding(8, 0, 8, 0);
		headerLeft.addView(goodsLabel);
		goods.rootLayout.addView(headerLeft);
		RelativeLayout headerRight = new RelativeLayout(goods.context);
		headerRight.setGravity(21);
		headerRight.setLayoutParams(headerParams);
		TextView currencyLabel = new TextView(goods.context);
		currencyLabel.setText(goods.currencyName);
		currencyLabel.setPadding(8, 0, 8, 0);
		headerRight.addView(currencyLabel);
		goods.rootLayout.addView(headerRight);
		goods.listView = new ListView(goods.context);
		// Adapters exist only after loading ends; until then the list view is not added to the
		// layout, so its adapter is not used.
		if (!goods.loading) {
			goods.itemAdapter = new GoodsListAdapter(goods);
			goods.myItemAdapter = new MyItemsAdapter(goods);
		}
		// myItemsShown chooses which adapter is shown, so rebuilding the page keeps the tab the
		// user had open.
		if (goods.myItemsShown) {
			goods.listView.setAdapter(goods.myItemAdapter);
		} else {
			goods.listView.setAdapter(goods.itemAdapter);
		}
		goods.listView.setCacheColorHint(0);
		System.out.println("sh = " + screenHeight);
		// The list takes the height the three bars leave. Portrait: 854 - 90 - 35 - 65 = 664, so a
		// 1280 pixel tall screen gives (int)(1280 * 664 / 854.0) = 995; landscape: 480 - 190 = 290
		// reference pixels.
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(screenWidth,
				maxScreenSide == screenHeight ? (int) (screenHeight * ((854 - goods.topBarHeight - goods.headerHeight - goods.bottomBarHeight) / 854.0))
				: (int) (screenHeight * ((480 - goods.topBarHeight - goods.headerHeight - goods.bottomBarHeight) / 480.0)));
		listParams.addRule(RelativeLayout.BELOW, 2);
		goods.listView.setLayoutParams(listParams);
		if (!goods.loading) {
			goods.rootLayout.addView(goods.listView);
		} else {
			// First showing: a loading indicator instead of the list
			RelativeLayout loadingTextLayout = new RelativeLayout(goods);
			loadingTextLayout.setLayoutParams(listParams);
			loadingTextLayout.setGravity(Gravity.CENTER);
			goods.loadingText = new TextView(goods);
			goods.loadingText.setGravity(Gravity.CENTER);
			goods.loadingText.setText("read");
			goods.loadingText.setTextColor(Color.BLACK);
			loadingTextLayout.addView(goods.loadingText);
			RelativeLayout progressLayout = new RelativeLayout(goods.context);
			// Both loading layouts use listParams, so they cover the same area under the header;
			// the text layout is added last and draws above the progress bar.
			progressLayout.setLayoutParams(listParams);
			progressLayout.setGravity(Gravity.CENTER);
			progressLayout.addView(new ProgressBar(goods, null, android.R.attr.progressBarStyleLarge));
			goods.rootLayout.addView(progressLayout);
			goods.rootLayout.addView(loadingTextLayout);
		}
		RelativeLayout bottomLayout = new RelativeLayout(goods.context);
		bottomLayout.setGravity(Gravity.BOTTOM);
		// The bottom layout fills the root, and its gravity holds the bar at the bottom edge.
		bottomLayout.setLayoutParams(goods.fillParams);
		RelativeLayout bottomBar = new RelativeLayout(goods.context);
		bottomBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.bottomBarHeight / 854.0)) : (int) (screenHeight * (goods.bottomBarHeight / 480.0))));
		bottomBar.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.barColor, 64, 32, 0.7F, AdTheme.barBorderColor, true, goods.squareCorners));
		bottomBar.setGravity(19);
		TextView balanceText = new TextView(goods.context);
		balanceText.setText("\u4f60\u62e5\u6709" + goods.currencyName + "\uff1a" + goods.balance);
		balanceText.setTextColor(Color.BLACK);
		balanceText.setPadding(10, 0, 10, 0);
		bottomBar.addView(balanceText);
		bottomLayout.addView(bottomBar);
		RelativeLayout winLayout = new RelativeLayout(goods.context);
		// Same height as the bottom bar and 5 pixels narrower than the screen, so the win button
		// sits near the right edge over the balance bar.
		winLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - 5,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.bottomBarHeight / 854.0)) : (int) (screenHeight * (goods.bottomBarHeight / 480.0))));
		winLayout.setGravity(21);
		goods.winButton = new Button(goods.context);
		goods.winButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.buttonColor, 16, 64, 1.0F, AdTheme.buttonBorderColor, false,
				goods.roundCorners));
		goods.winButton.setText("\u8d62\u53d6" + goods.currencyName);
		goods.winButton.setTextColor(Color.BLACK);
		goods.winButton.setPadding(10, 6, 10, 6);
		winLayout.addView(goods.winButton);
		bottomLayout.addView(winLayout);
		goods.rootLayout.addView(bottomLayout);
		goods.setContentView(goods.rootLayout);
		// Listeners go on the buttons just created; the buttons from an earlier build belong to
		// views that are no longer shown.
		goods.allItemsButton.setOnTouchListener(new AllItemsTabTouchListener(goods));
		goods.myItemsButton.setOnTouchListener(new MyItemsTabTouchListener(goods));
		goods.winButton.setOnTouchListener(new ExchangeButtonTouchListener(goods));
	}

	/**
	 * Shows the goods entry at selectedViewId. The index goes into the owned arrays when
	 * myItemsShown is set and into the full-list arrays otherwise, so it must be in range for
	 * whichever set is active.
	 */
	static void buildDetailPage(TheAdVirtualGoods goods) {
		int width = screenWidth - 10;
		LinearLayout layout = new LinearLayout(goods.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.detailBackgroundColor, 1, 128, 0.0F, AdTheme.barBorderColor, false, goods.squareCorners));
		// The page is one vertical stack: spacer, title, spacer, info panel, spacer, description,
		// spacer, bottom panel and spacer, with each height scaled by the reference rule.
		goods.addSpacer(layout, goods.spacerHeight);
		RelativeLayout titleLayout = new RelativeLayout(goods.context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.panelColor, 1, 128, 1.0F, Color.BLACK, true, goods.roundCorners));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.detailTitleHeight / 854.0)) : (int) (screenHeight * (goods.detailTitleHeight / 480.0))));
		TextView titleText = new TextView(goods.context);
		titleText.setText("\u7269\u54c1\u8be6\u60c5");
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(18.0F);
		titleLayout.addView(titleText);
		layout.addView(titleLayout);
		goods.addSpacer(layout, goods.spacerHeight);
		RelativeLayout infoPanel = new RelativeLayout(goods.context);
		infoPanel.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.panelColor, 1, 128, 1.0F, Color.BLACK, false, goods.roundCorners));
		infoPanel.setLayoutParams(new LinearLayout.LayoutParams(width,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.detailInfoHeight / 854.0)) : (int) (screenHeight * (goods.detailInfoHeight / 480.0))));
		RelativeLayout infoLayout = new RelativeLayout(goods.context);
		infoLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.detailInfoHeight / 854.0)) : (int) (screenHeight * (goods.detailInfoHeight / 480.0))));
		infoLayout.setGravity(19);
		LinearLayout iconRow = new LinearLayout(goods.context);
		iconRow.setOrientation(LinearLayout.HORIZONTAL);
		iconRow.setGravity(19);
		ImageView iconView = new ImageView(goods.context);
		iconView.setImageBitmap(!goods.myItemsShown ? goods.itemIconBmp[goods.selectedViewId] : goods.myItemIconBmp[goods.selectedViewId]);
		// The icon is 65 by 65 real pixels and is not scaled with the screen.
		iconView.setLayoutParams(new LinearLayout.LayoutParams(65, 65));
		iconView.setPadding(10, 10, 10, 10);
		iconRow.addView(iconView);
		LinearLayout nameColumn = new LinearLayout(goods.context);
		nameColumn.setOrientation(LinearLayout.VERTICAL);
		TextView typeText = new TextView(goods.context);
		typeText.setTextSize(12.0F);
		typeText.setText(!goods.myItemsShown ? goods.itemType[goods.selectedViewId] : goods.myItemType[goods.selectedViewId]);
		typeText.setPadding(0, 5, 0, 0);
		nameColumn.addView(typeText);
		TextView nameText = new TextView(goods.context);
		nameText.setTextSize(18.0F);
		nameText.setTextColor(Color.BLACK);
		nameText.setText(!goods.myItemsShown ? goods.itemName[goods.selectedViewId] : goods.myItemName[goods.selectedViewId]);
		nameColumn.addView(nameText);
		iconRow.addView(nameColumn);
		infoLayout.addView(iconRow);
		RelativeLayout priceLayout = new RelativeLayout(goods.context);
		priceLayout.setGravity(21);
		priceLayout.setLayoutParams(goods.fullWidthParams);
		TextView priceText = new TextView(goods.context);
		priceText.setTextSize(14.0F);
		priceText.setTextColor(Color.BLACK);
		priceText.setText(new StringBuilder(String.valueOf(goods.currencyName)).append(":")
				.append(!goods.myItemsShown ? goods.itemPrice[goods.selectedViewId] : goods.myItemPrice[goods.selectedViewId]).toString());
		priceText.setPadding(0, 0, 13, 0);
		priceLayout.addView(priceText);
		infoLayout.addView(priceLayout);
		infoPanel.addView(infoLayout);
		// buyLayout has the same size as infoLayout and is added to infoPanel after it, so the buy
		// button lies over the info area.
		RelativeLayout buyLayout = new RelativeLayout(goods.context);
		buyLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.detailInfoHeight / 854.0)) : (int) (screenHeight * (goods.detailInfoHeight / 480.0))));
		buyLayout.setGravity(85);
		LinearLayout buyButtonLayout = new LinearLayout(goods.context);
		goods.buyButton = new Button(goods.context);
		// Owned goods get no buy button. The button is still created because a touch listener is
		// attached to it below.
		if (goods.myItemsShown) {
			goods.buyButton.setVisibility(View.GONE);
		}
		goods.buyButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.buttonColor, 16, 64, 1.0F, AdTheme.buttonBorderColor, false, goods.roundCorners));
		goods.buyButton.setText("\u8d2d\u4e70\u7269\u54c1");
		goods.buyButton.setTextColor(Color.BLACK);
		goods.buyButton.setPadding(10, 6, 10, 6);
		buyButtonLayout.setPadding(0, 0, 5, 5);
		buyButtonLayout.addView(goods.buyButton);
		buyLayout.addView(buyButtonLayout);
		infoPanel.addView(buyLayout);
		layout.addView(infoPanel);
		goods.addSpacer(layout, goods.spacerHeight);
		RelativeLayout descPanel = new RelativeLayout(goods.context);
		descPanel.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.panelColor, 1, 128, 1.0F, Color.BLACK, false, goods.roundCorners));
		// The description fills what the four spacers and the other panels leave
		descPanel.setLayoutParams(new LinearLayout.LayoutParams(width,
				maxScreenSide == screenHeight
				? (int) (screenHeight * ((854 - (goods.spacerHeight << 2) - goods.detailBottomHeight - goods.detailTitleHeight - goods.detailInfoHeight) / 854.0))
				: (int) (screenHeight * ((480 - (goods.spacerHeight << 2) - goods.detailBottomHeight - goods.detailTitleHeight - goods.detailInfoHeight) / 480.0))));
		TextView descText = new TextView(goods.context);
		// An exception while building this text leaves descText empty, and the rest of the page is
		// still built.
		try {
			if (!goods.myItemsShown) {
				descText.setText("\u6700\u5927\u4e0a\u9650 :" + goods.itemMaxCount[goods.selectedViewId] + "\n\u8be6\u7ec6\u8bf4\u660e :\n"
						+ goods.itemDesc[goods.selectedViewId]);
			} else {
				descText.setText("\u6700\u5927\u4e0a\u9650 :" + goods.myItemMaxCount[goods.selectedViewId]
						+ "\n\u5df2\u7ecf\u8d2d\u4e70\u6570\u91cf :" + goods.myItemCount[goods.selectedViewId]
						+ "\n\u8be6\u7ec6\u8bf4\u660e :\n" + goods.myItemDesc[goods.selectedViewId]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		descText.setPadding(5, 5, 5, 5);
		descText.setTextColor(Color.BLACK);
		descPanel.addView(descText);
		layout.addView(descPanel);
		goods.addSpacer(layout, goods.spacerHeight);
		RelativeLayout bottomPanel = new RelativeLayout(goods.context);
		bottomPanel.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.panelColor, 1, 128, 1.0F, Color.BLACK, false, goods.roundCorners));
		bottomPanel.setLayoutParams(new LinearLayout.LayoutParams(width,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.detailBottomHeight / 854.0)) : (int) (screenHeight * (goods.detailBottomHeight / 480.0))));
		RelativeLayout balanceLayout = new RelativeLayout(goods.context);
		// balanceLayout and winLayout both go into bottomPanel; winLayout, 15 pixels narrower than
		// the screen, overlays the balance text and holds the win button.
		balanceLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.bottomBarHeight / 854.0)) : (int) (screenHeight * (goods.bottomBarHeight / 480.0))));
		balanceLayout.setGravity(19);
		TextView balanceText = new TextView(goods.context);
		balanceText.setText("\u4f60\u62e5\u6709" + goods.currencyName + "\uff1a" + goods.balance);
		balanceText.setTextColor(Color.BLACK);
		balanceText.setPadding(10, 0, 10, 0);
		balanceLayout.addView(balanceText);
		bottomPanel.addView(balanceLayout);
		RelativeLayout winLayout = new RelativeLayout(goods.context);
		winLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - 15,
				maxScreenSide == screenHeight ? (int) (screenHeight * (goods.bottomBarHeight / 854.0)) : (int) (screenHeight * (goods.bottomBarHeight / 480.0))));
		winLayout.setGravity(21);
		// winButton now refers to this page's button; buildMainPage creates a new one for the list
		// page.
		goods.winButton = new Button(goods.context);
		goods.winButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdTheme.buttonColor, 16, 64, 1.0F, AdTheme.buttonBorderColor, false,
				goods.roundCorners));
		goods.winButton.setText("\u8d62\u53d6" + goods.currencyName);
		goods.winButton.setTextColor(Color.BLACK);
		goods.winButton.setPadding(10, 6, 10, 6);
		winLayout.addView(goods.winButton);
		bottomPanel.addView(winLayout);
		layout.addView(bottomPanel);
		goods.addSpacer(layout, goods.spacerHeight);
		goods.setContentView(layout);
		// On this page the win button gets WebButtonTouchListener, while the list page uses
		// ExchangeButtonTouchListener.
		goods.winButton.setOnTouchListener(new WebButtonTouchListener(goods));
		goods.buyButton.setOnTouchListener(new BuyTouchListener(goods));
	}

	/**
	 * Posts MessageTask to the UI thread, so callers on any thread never block on it.
	 */
	public final void postConfirmDialog(final String info) {
		this.handler.post(new MessageTask(this, info));
	}

	/**
	 * Reads the new display size and sends lastState again, so the current state is handled once
	 * more with the new dimensions.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	  {
	    super.onConfigurationChanged(newConfig);
	    Display display = getWindowManager().getDefaultDisplay();
	    screenWidth = display.getWidth();
	    screenHeight = display.getHeight();
	    setState(lastState);
	  }

	/**
	 * Prepares the activity and starts the state flow. imageLoader and context are set first
	 * because the later steps and the builders use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full screen, so the layout can use the full display height the scaling math assumes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imageLoader = new IconCache();
		context = this;

		// Makes sure the storage folder and its database file exist before any goods are loaded;
		// an IOException while creating the file is only logged.
		if (StorageUtil.getStoragePath() != "null") {
			File dirPath = new File(StorageUtil.getStoragePath() + "/JuZiAD");
			File dbPath = new File(StorageUtil.getStoragePath() + "/JuZiAD/JuZiGoods.db");
			if (!dirPath.exists())
				dirPath.mkdirs();
			if (!dbPath.exists()) {
				try {
					dbPath.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (this.launched) {
			// The launching intent has to carry the app id under the appid extra; it goes into
			// both server URLs.
			appId = getIntent().getExtras().getString("appid");
		} else {
			appId = "3";
		}
		String appIdLog = "appid = " + appId;
		// State 1 is only queued here, so its handling starts after onCreate has returned.
		setState(1);
	}

	/**
	 * Handles BACK only; it returns false in every case, so the key event is never reported as
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    switch (keyCode)
	    {
	    // Outside state 2, BACK returns to the goods list instead of closing.
	    case KeyEvent.KEYCODE_BACK:
	      if (this.currentState != 2) {
	        setState(2);
	        break;
	      }
	      // The result extras map each owned id to its count, with 0 for a missing count: owned
	      // ids 5 and 9 with counts 2 and null give 5 = 2 and 9 = 0.
	      Intent result = new Intent();
	      Bundle ownedCounts = new Bundle();
	      for (int i = 0; i < this.myItemNum; i++)
	        ownedCounts.putString("" + this.myItemId[i],
	            this.myItemCount[i] == null ? "0" : this.myItemCount[i]);

	      result.putExtras(ownedCounts);
	      // Constants.sdkVersion serves as the result code.
	      this.context.setResult(Constants.sdkVersion, result);
	      // closing is set before finish() is called.
	      closing = true;
	      this.finish();
	      break;

	    default:
	      break;
	    }
	    return false;
	  }
}
