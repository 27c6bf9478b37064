/*
 * Closes the Weibo account list when its broadcast arrives, after unregistering
 * weiboList.exitReceiver so the finished activity leaves no receiver registered.
 */
package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WeiboListExitReceiver extends BroadcastReceiver {
    final WeiboListActivity weiboList;

    WeiboListExitReceiver(final WeiboListActivity weiboList) {
        this.weiboList = weiboList;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        weiboList.unregisterReceiver(weiboList.exitReceiver);
        weiboList.finish();
    }

}
