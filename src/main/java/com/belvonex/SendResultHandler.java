/*
 * Reacts to the result of posting to one of four services, after SendActivity has filled in that
 * service's response fields. Every message closes the sending dialog and saves the typed text to
 * SendActivity.presetContent. It then shows a toast for the outcome chosen by message.what,
 * returns to ShareActivity with the same source, and finishes SendActivity. Message 2 reads the
 * Tencent fields, 3 the Sina fields and 0 the Kaixin response, while 1 means a Renren success; the
 * fields must be set before the message is sent.
 */
package com.belvonex;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

// Handler processing the responses after a post was sent to a platform.
final class SendResultHandler extends Handler {
    final SendActivity activity;

    SendResultHandler(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (activity.sendingDialog != null) {
            activity.sendingDialog.dismiss();
        }
        // The return intent is built before the switch and started after it, so every outcome,
        // success or failure, leads back to ShareActivity with the same source.
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("from", activity.source);
        // Saved before the success branches reset messageInput to the hint text, so presetContent
        // still holds what the user typed even after a successful post.
        SendActivity.presetContent = activity.messageInput.getText().toString();
        switch (message.what) {
            case 2:
                // Receive tencent API callback.
                if (activity.tencentErrCode.equals("0")) {
                    Toast.makeText(activity,
                            activity.getString(R.string.send_success),
                            Toast.LENGTH_SHORT).show();
                    activity.messageInput.setText(R.string.message_hint);
                    // The share key is saved only once. When prefs exist and "sharekey" is still
                    // empty or missing, saveShareKey runs, and later successes skip it.
                    if (SplashActivity.sharedPrefs != null) {
                        if (SplashActivity.sharedPrefs.
                                getString("sharekey", "").
                                equals("")) {
                            SelectModeActivity.saveShareKey("sharekey");
                        }
                    }
                } else {
                    // tencentRet must parse as an int here. Ret 1 always has its own toast and ret
                    // 5 picks a toast by errcode; any other ret or errcode shows no toast but
                    // still returns to ShareActivity.
                    switch (Integer.parseInt(activity.tencentRet)) {
                        case 1:
                            Toast.makeText(activity,
                                    activity.getString(R.string.tencent_ret1),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            // Errcodes 4, 9, 10 and 13 each map to the string whose name ends in
                            // the ret and errcode digits. For example, ret 5 with errcode 9 shows
                            // tencent_ret59.
                            if (activity.tencentErrCode.equals("4")) {
                                Toast.makeText(activity,
                                        activity.getString(R.string.tencent_ret54),
                                        Toast.LENGTH_SHORT).show();
                            } else if (activity.tencentErrCode.equals("9")) {
                                Toast.makeText(activity,
                                        activity.getString(R.string.tencent_ret59),
                                        Toast.LENGTH_SHORT).show();
                            } else if (activity.tencentErrCode.equals("10")) {
                                Toast.makeText(activity,
                                        activity.getString(R.string.tencent_ret510),
                                        Toast.LENGTH_SHORT).show();
                            } else if (activity.tencentErrCode.equals("13")) {
                                Toast.makeText(activity,
                                        activity.getString(R.string.tencent_ret513),
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
                break;
            case 3:
                // Receive Sina API callback.
                if (activity.sinaErrorCode.equals("200")) {
                    Toast.makeText(activity,
                            activity.getString(R.string.send_success),
                            Toast.LENGTH_SHORT).show();
                    activity.messageInput.setText(R.string.message_hint);
                    if (SplashActivity.sharedPrefs != null) {
                        if (SplashActivity.sharedPrefs.
                                getString("sharekey", "").
                                equals("")) {
                            SelectModeActivity.saveShareKey("sharekey");
                        }
                    }
                } else {
                    // The error text is searched for code substrings in this order, and the first
                    // match wins. For example, a text holding both "40028" and "500" shows
                    // code40028, and texts with none of the codes are shown as they are.
                    if (activity.sinaError == null) {
                        Toast.makeText(activity,
                                activity.getString(R.string.unknown_error),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40028")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40028),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40038")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40038),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40012")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40012),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40093")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40025),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40045")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40045),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40008")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40008),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40013")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40013),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40040")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40040),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40072")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40072),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("40076")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code40076),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("401")) {
                        // Reached only when none of the listed five-digit codes appears in the
                        // text.
                        Toast.makeText(activity,
                                activity.getString(R.string.code401),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("500")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code500),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("502")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code502),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.sinaError.contains("503")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.code503),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity,
                                activity.sinaError,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Kaixin success is judged by the raw response text containing "rid". Otherwise the
            // response is parsed as JSON, and its "error" value is stored in kaixinError and
            // shown.
            case 0:
                try {
                    if (activity.kaixinResponse != null &&
                            activity.kaixinResponse.contains("rid")) {
                        Toast.makeText(activity,
                                activity.getString(R.string.send_kaixin_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject dataJson = new JSONObject(activity.kaixinResponse);
                        activity.kaixinError = dataJson.getString("error");
                        Toast.makeText(activity,
                                activity.kaixinError,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A response that isn't valid JSON, or has no "error" key, throws here and
                    // gets the generic unknown_error toast.
                    Toast.makeText(activity,
                            activity.getString(R.string.unknown_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Message 1 carries no response to check, so it always shows the Renren success
                // toast.
                Toast.makeText(activity,
                        activity.
                                getString(R.string.send_renren_success),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                // Any other what value gets the unknown_error toast before the same return to
                // ShareActivity.
                Toast.makeText(activity,
                        activity.getString(R.string.unknown_error),
                        Toast.LENGTH_SHORT).show();
        }
        activity.startActivity(intent);
        activity.finish();
        super.handleMessage(message);
    }
}
