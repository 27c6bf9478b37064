/*
 * Keeps SendActivity's counter view showing how many of 140 characters remain after each edit;
 * only afterTextChanged does any work.
 */
package com.belvonex;

import android.text.Editable;
import android.text.TextWatcher;

// Watcher counting characters during user's input.
final class CharCounterWatcher implements TextWatcher {
    final SendActivity activity;

    CharCounterWatcher(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the whole input box rather than s. For example, 25 typed characters show "115",
        // and 150 show "-10".
        activity.countView.setText(
                String.valueOf(140 - activity.messageInput.getText().
                        toString().length()));
    }

}
