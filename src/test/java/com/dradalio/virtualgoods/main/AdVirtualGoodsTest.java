package com.dradalio.virtualgoods.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradalio.ad.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.AdServerRoutes;
import stubserver.StubServer;
import testsupport.AdsTesting;

/**
 * Each test starts the stub server itself and reads the screen through Robolectric shadows. Work
 * done off the main thread is waited for with AdsTesting.until.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVirtualGoodsTest {
	/**
	 * Assigned by each test and stopped after every test, whether it passed or failed.
	 */
	private StubServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void storeLoadsGoodsRefusesUnpaidPurchaseAndBuysWithBalance() throws Exception {
		// Starts the server before the activity is built, so the store sees the SD card and the
		// IMEI that its URLs carry.
		server = AdsTesting.start();
		TheAdVirtualGoods store = Robolectric.buildActivity(TheAdVirtualGoods.class, new Intent().putExtra("appid", "YOUR_APP_ID")).setup().get();
		// The goods load off the main thread. The balance line shows the starting balance of 0.
		AdsTesting.until("the goods load", () -> !store.loading && shows(store, "你拥有金币：0"));
		assertEquals(2, store.listView.getAdapter().getCount());
		touch(store.myItemsButton);
		// Nothing is owned yet, so the owned list is empty.
		assertEquals(0, store.listView.getAdapter().getCount());
		touch(store.allItemsButton);
		// Opens the details of the first good, which is priced at 30.
		touch(store.listView.getAdapter().getView(0, null, store.listView));
		assertTrue(shows(store, "物品详情") && shows(store, "魔法相框") && shows(store, "金币:30"));

		// not paid: the server's 002 message, then the wall to earn
		buy(store, "余额不足，请先赢取金币");
		Intent wall = shadowOf(store).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), wall.getComponent().getClassName());
		// The earning wall opens for this app and this device: base + /ad/wall/<appid>/<IMEI>.
		assertEquals(server.base() + "/ad/wall/YOUR_APP_ID/" + AdsTesting.IMEI, wall.getStringExtra("responseURL"));

		// A balance of 100 covers the price of 30, so the purchase goes through and leaves 100 -
		// 30 = 70.
		server.route(AdServerRoutes.class).setBalance(AdsTesting.IMEI, 100);
		buy(store, "购买成功");
		AdsTesting.until("the store reloads", () -> !store.loading && shows(store, "你拥有金币：70"));
		touch(store.myItemsButton);
		touch(store.listView.getAdapter().getView(0, null, store.listView));
		assertTrue(shows(store, "已经购买数量 :1"));

		// The first Back is expected to leave the detail view. Only the second one finishes the
		// store with its result.
		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(store.isFinishing());
		assertEquals(339, shadowOf(store).getResultCode());
		assertEquals("1", shadowOf(store).getResultIntent().getStringExtra("1"));
	}

	@Test
	public void storeWithoutNetworkSaysSoAndOffersNoPurchase() throws Exception {
		server = AdsTesting.start();
		// With no active network, the store must only toast the failure and never reach the
		// purchase prompt.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(TheAdVirtualGoods.class, new Intent().putExtra("appid", "YOUR_APP_ID")).setup();
		AdsTesting.until("the failure message", () -> "网络连接失败,请重新开启".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Taps Buy, confirms the prompt, then waits until the latest toast is the server's message.
	 */
	private static void buy(TheAdVirtualGoods store, String answer) throws Exception {
		touch(store.buyButton);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否购买物品", shadowOf(prompt).getMessage());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AdsTesting.until("the server answers", () -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A down/up pair makes the view take it as a tap. Idling then runs whatever the click posted.
	 */
	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
	}

	private static boolean shows(TheAdVirtualGoods store, String text) {
		return shows(store.getWindow().getDecorView(), text);
	}

	/**
	 * Matches a substring in any TextView, searching the whole tree depth first.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
