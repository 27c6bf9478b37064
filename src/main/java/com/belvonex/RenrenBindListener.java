package com.belvonex;

import android.os.Bundle;

import com.meltavex.api.connect.android.error.a;
import com.meltavex.api.connect.android.view.c;

public final class RenrenBindListener
implements c
{
	/**
	 * Renren callbacks may arrive off the UI thread, so each one posts its toast via
	 * runOnUiThread.
	 */
	WeiboListActivity activity;
	
	RenrenBindListener(WeiboListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void a()
	{
		activity.runOnUiThread(new RenrenUnbindSuccessToast(this));
	}

	@Override
	public final void a(Bundle bundle)
	{
		activity.runOnUiThread(new RenrenBindSuccessToast(this));
	}

	@Override
	public final void a(a renrenapiexception)
	{
		activity.runOnUiThread(new RenrenErrorToast(this, renrenapiexception));
	}

	@Override
	public final void b()
	{
		activity.runOnUiThread(new RenrenBindAbandonToast(this));
	}

	@Override
	public final void b(Bundle bundle)
	{
		activity.runOnUiThread(new RenrenBindAbandonToast(this));
	}


}
