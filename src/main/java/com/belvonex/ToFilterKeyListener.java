/*
 * Key listener for the text field. Enter hides the soft keyboard and moves non-empty text into
 * textPreview, or hides the panel when the text is empty, then marks text input inactive.
 */
package com.belvonex;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ToFilterKeyListener implements View.OnKeyListener{
    final ToFilter toFilter;

    ToFilterKeyListener(ToFilter toFilter) {
        this.toFilter = toFilter;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // The event action isn't checked, so both the press and the release of Enter take this
        // path and are consumed; other keys return false and reach the view.
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //当前输入法在活动状态，隐藏键盘
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Empty text hides the whole text panel rather than showing an empty preview.
            if (toFilter.textInput.getText().toString().equals("")) {
                toFilter.textPanel.setVisibility(View.GONE);
            }else{
                toFilter.textPanel.setVisibility(View.VISIBLE);
                toFilter.textPreview.setText(toFilter.textInput.getText());
                toFilter.textPreview.setVisibility(View.VISIBLE);
                toFilter.textInput.setVisibility(View.GONE);
                toFilter.textPreview.requestFocus();
                toFilter.textPreview.setFocusable(true);
            }
            toFilter.textInputActive = false;
            handled = true;
        }
        return handled;
    }
}
