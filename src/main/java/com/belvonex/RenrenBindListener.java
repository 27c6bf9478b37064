/*
 * Relays the events of a connect button to WeiboListActivity by posting a toast Runnable to the UI
 * thread for each. There is one Runnable each for logout, login and an auth error, which carries
 * the error. The two cancel cases share one Runnable.
 */
package com.belvonex;

import android.os.Bundle;

import com.meltavex.api.connect.android.error.RenrenAuthError;
import com.meltavex.api.connect.android.view.ConnectButtonListener;

public final class RenrenBindListener
implements ConnectButtonListener
{
	WeiboListActivity activity;
	
	RenrenBindListener(WeiboListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onLogout()
	{
		activity.runOnUiThread(new RenrenUnbindSuccessToast(this));
	}

	@Override
	public final void onLogin(Bundle bundle)
	{
		activity.runOnUiThread(new RenrenBindSuccessToast(this));
	}

	@Override
	public final void onRenrenAuthError(RenrenAuthError error)
	{
		activity.runOnUiThread(new RenrenErrorToast(this, error));
	}

	@Override
	public final void onCancelLogin()
	{
		activity.runOnUiThread(new RenrenBindAbandonToast(this));
	}

	@Override
	public final void onCancelAuth(Bundle bundle)
	{
		activity.runOnUiThread(new RenrenBindAbandonToast(this));
	}


}
