package com.dradalio.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dradalio.tool.DownloadDb;
import com.dradalio.tool.JsonPrefs;
import com.dradalio.tool.StorageUtil;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AdServerRoutes;
import stubserver.StubServer;
import testsupport.AdsTesting;

/**
 * AdManager's start-up reports: init, saved page views, and recorded installs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportsTest {
	private StubServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void adManagerSendsInitPageViewsAndActionsAndClearsActionsOn000() throws Exception {
		server = AdsTesting.start();
		AdServerRoutes ads = server.route(AdServerRoutes.class);
		Context app = RuntimeEnvironment.getApplication();
		// saved page views and two recorded installs, as an earlier run left them
		JsonPrefs.saveJson("[{\"id\":\"17\",\"pv\":\"3\"}]", app);
		AdManager.appListId = "YOUR_APP_ID";
		File dbFile = new File(StorageUtil.getStoragePath() + "/JuZiAD/JuZiDown.db");
		dbFile.getParentFile().mkdirs();
		DownloadDb db = new DownloadDb(dbFile);
		// Installs are kept as ad ids joined by ^.
		db.saveRecord("act", 0L, "act", "0", "17^18", "0");
		db.close();

		new AdManager(app, "YOUR_APP_ID");

		// The page views go out and the saved list is emptied before the constructor returns; init
		// and action are awaited below.
		assertEquals("17", new JSONObject(ads.decoded("pv").get(0)).getJSONArray("data").getJSONObject(0).getString("id"));
		assertEquals("", JsonPrefs.getJson(app));
		AdsTesting.until("init and action reports", () -> ads.decoded("init").size() == 1 && ads.decoded("action").size() == 1);
		JSONObject init = new JSONObject(ads.decoded("init").get(0)).getJSONObject("data");
		assertEquals("YOUR_APP_ID", init.getString("app_list_id"));
		assertEquals(AdsTesting.IMEI, init.getString("imei"));
		JSONObject action = new JSONObject(ads.decoded("action").get(0)).getJSONObject("data");
		// Both recorded installs go out in one action report.
		assertEquals("17^18", action.getString("app_list_id"));
		assertEquals("1", action.getString("type"));
		// Each check opens its own database, so it reads what was written since.
		AdsTesting.until("the server's 000 clears the recorded installs", () -> {
			DownloadDb check = new DownloadDb(dbFile);
			String act = check.getFileLength("act");
			check.close();
			return act == null;
		});
	}
}
