/*
 * State switch for TheAdVirtualGoods. Message 1 sets loading, measures the screen, starts
 * LoadRunnable and builds the main page while loading runs. Message 2 clears loading and rebuilds
 * the main page, and message 3 builds the detail page.
 */
package com.dradalio.virtualgoods.main;

import android.os.Handler;
import android.os.Message;

final class GoodsHandler extends Handler {
	TheAdVirtualGoods owner;

	GoodsHandler(TheAdVirtualGoods goods) {
		this.owner = goods;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.owner.loading = true;
			TheAdVirtualGoods.initScreenSize(this.owner);
			new Thread(new LoadRunnable(this)).start();
			TheAdVirtualGoods.buildMainPage(this.owner);
			break;
		case 2:
			this.owner.loading = false;
			TheAdVirtualGoods.buildMainPage(this.owner);
			break;
		case 3:
			TheAdVirtualGoods.buildDetailPage(this.owner);
			break;
		}
	}
}
