package com.dradalio.virtualgoods.main;

/**
 * Runs the owner's loadGoods() off the handler thread.
 */
final class LoadRunnable implements Runnable {
	LoadRunnable(GoodsHandler goodsHandler) {
		this.handler = goodsHandler;
	}

	@Override
	public final void run() {
		TheAdVirtualGoods.loadGoods(this.handler.owner);
	}

	private GoodsHandler handler;

}
