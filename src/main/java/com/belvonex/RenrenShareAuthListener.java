/*
 * Both cancel callbacks give the same short toast, and an auth error shows an alert under the
 * stored title with the error code and message. Success opens SendActivity. The context given to
 * the constructor is used for every toast, alert and launch.
 */
package com.belvonex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.api.connect.android.Util;
import com.meltavex.api.connect.android.error.RenrenAuthError;
import com.meltavex.api.connect.android.view.RenrenAuthListener;

/**
 * 人人网认证的回调：取消时提示放弃认证，成功后跳转到发送页面。
 */
public final class RenrenShareAuthListener implements RenrenAuthListener {
    private String title;
    private Context context;
    private String from;

    public RenrenShareAuthListener(final Context context, final String title, String from) {
        this.context = context;
        this.title = title;
        this.from = from;
    }

    @Override
    public final void onCancelLogin() {
        Toast.makeText(context, "放弃认证", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancelAuth(Bundle values) {
    	Toast.makeText(context, "放弃认证", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRenrenAuthError(RenrenAuthError e) {
        // A code of 200 with the message "denied" reads "RenrenAuthError:(200)" followed by
        // "denied" on a new line.
        String error = String.format("RenrenAuthError:(%s)\n%s",
                e.getErrorCode(), e.getErrorMessage());
        Util.showAlert(context, title, error);
    }

    @Override
    public final void onComplete(Bundle values) {
        Toast.makeText(context, "认证成功可以分享到人人了！", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, SendActivity.class);
        // SendActivity gets the caller's origin, the platform "renren" and isGif as the string
        // "true", not as a boolean extra.
        intent.putExtra("from", from);
        intent.putExtra("platform", "renren");
        intent.putExtra("isGif", "true");
        context.startActivity(intent);
    }
}
