package com.dradalio.virtualgoods.main;

/**
 * Runs the owner's loadGoodsData() off the handler thread.
 */
final class LoadRunnable implements Runnable {
	LoadRunnable(GoodsHandler goodsHandler) {
		this.handler = goodsHandler;
	}

	@Override
	public final void run() {
		this.handler.owner.loadGoodsData();
	}

	private GoodsHandler handler;

}
