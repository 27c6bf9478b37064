/*
 * Every message first closes AdList's progress dialog. After that, what 0 starts the next loading
 * pass on a new thread, what 1 fills the list with the normal ads, and what 2 puts the higher ads'
 * pictures into four fixed image views. Any other what value only closes the dialog.
 */
package com.belvonex;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

// Handles the messages sent while the ad list is loaded.
final class AdListHandler extends Handler {
    final AdList adList;

    AdListHandler(AdList adList) {
        this.adList = adList;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (adList.progressDialog != null) {
            adList.progressDialog.dismiss();
            adList.clearProgressDialog();
        }
        if (message.what == 0) {
            // Moves to load stage 1 before a new worker thread reruns AdList to load the images.
            AdList.advanceLoadStage(adList);
            new Thread(adList).start();
        } else if (message.what == 1) {
            // The loop runs over normalNames, so normalPicBitmaps and normalDescs need at least as
            // many entries; the index i is passed on to addAdItem with each item.
            int size = adList.normalNames.size();
            for (int i = 0; i < size; i++) {
                // Add one item per normal ad.
                adList.addAdItem(adList.normalPicBitmaps.get(i),
                        adList.normalNames.get(i),
                        adList.normalDescs.get(i), i);
            }
        } else if (message.what == 2) {
            try {
                // Each guard sets one view per available bitmap, in order. For example, with two
                // bitmaps only highImage1 and highImage2 change, and the other two keep what they
                // showed before.
                if (adList.higherPicBitmaps.size() > 0) {
                    adList.highImage1.setImageBitmap(adList.higherPicBitmaps.get(0));
                }
                if (adList.higherPicBitmaps.size() > 1) {
                    adList.highImage2.setImageBitmap(adList.higherPicBitmaps.get(1));
                }
                if (adList.higherPicBitmaps.size() > 2) {
                    adList.highImage3.setImageBitmap(adList.higherPicBitmaps.get(2));
                }
                if (adList.higherPicBitmaps.size() > 3) {
                    adList.highImage4.setImageBitmap(adList.higherPicBitmaps.get(3));
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
