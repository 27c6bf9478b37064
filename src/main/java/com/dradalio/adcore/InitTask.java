package com.dradalio.adcore;

import com.dradalio.main.AdState;
import com.dradalio.main.Codec;
import com.dradalio.main.ServiceHolder;
import com.dradalio.tool.StorageUtil;

final class InitTask
implements Runnable
{
	private AdManager manager;

	InitTask(AdManager adManager)
	{
		this.manager = adManager;
	}

	@Override
	public final void run()
	{
		try
		{
			// Shared state is reset on every run, even without a network, before any request is
			// made.
			AdManager.initData = null;
			AdState.count = 0;
			AdManager.enabled = Boolean.valueOf(true);
			AdManager.loaded = Boolean.valueOf(false);
			if (StorageUtil.isNetworkAvailable(this.manager.context) == true)
			{
				StringBuilder urlBuilder = new StringBuilder(ServiceHolder.serverUrl(AdManager.myAdControlUrl)).append("/id/init/");
				// The URL is the server base, then "/id/init/", then the encoded JSON bytes in the
				// platform default charset. The reply is ignored.
				String url = urlBuilder.append(Codec.encode(AdManager.buildInitData().toString().getBytes())).toString();
				ServiceHolder.getInstance().sendRequest(url);
				String requestLog = "josn = " + url;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
