package com.dradalio.adcore;

import com.dradalio.main.Codec;
import com.dradalio.main.ServiceHolder;
import com.dradalio.tool.DownloadDb;
import com.dradalio.tool.StorageUtil;

import java.io.File;

/**
 * Sends the stored "act" record to the server. The record is deleted only when the reply is "000",
 * so failed sends are retried on a later run.
 */
final class ActionTask
implements Runnable
{
	private AdManager manager;

	ActionTask(AdManager adManager)
	{
		this.manager = adManager;
	}

	@Override
	public final void run()
	{
		try
		{
			if (StorageUtil.isNetworkAvailable(this.manager.context) == true)
			{
				this.manager.downloadDb = new DownloadDb(new File(new StringBuilder(String.valueOf(StorageUtil.getStoragePath())).append("/JuZiAD/JuZiDown.db").toString()));
				this.manager.actionData = this.manager.downloadDb.getFileLength("act");
				String actionLog = "actdata ======" + this.manager.actionData + "=";
				// A null or "0" record means there is nothing to report.
				if ((this.manager.actionData != null) && (!this.manager.actionData.equals("0")))
				{
					StringBuilder urlBuilder = new StringBuilder(ServiceHolder.serverUrl(AdManager.myAdControlUrl)).append("/id/action/");
					// The action string is passed as buildActionData's listId, so the ids are sent
					// in "app_list_id".
					String url = urlBuilder.append(Codec.encode(AdManager.buildActionData(this.manager.actionData).toString().getBytes())).toString();
					String response = ServiceHolder.getInstance().sendRequest(url);
					String responseLog = "ActionRequest = " + response;
					// "000" means the server accepted the reported actions
					if (response.equals("000"))
						this.manager.downloadDb.deleteRecord("act");
					String requestLog = "josn = " + url;
				}
				this.manager.downloadDb.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
