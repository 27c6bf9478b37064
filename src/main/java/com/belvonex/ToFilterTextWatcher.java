package com.belvonex;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Caps the overlay text at 10 counted characters and keeps ToFilter.caption up to date.
 */
final class ToFilterTextWatcher implements TextWatcher{

    final ToFilter toFilter;

    ToFilterTextWatcher(final ToFilter toFilter) {
        this.toFilter = toFilter;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(ToFilter.countChars(editable.toString()) >10){
            // Removes the character just before the cursor, so the newest input is dropped while
            // the text is over the limit.
            editable.delete(toFilter.textInput.getSelectionStart() - 1, toFilter.textInput.getSelectionEnd());
            toFilter.textInput.setText(editable);
            // Puts the cursor at the end after the text is replaced.
            toFilter.textInput.setSelection(editable.length());
            Toast.makeText(toFilter, "达到字数限制！", Toast.LENGTH_SHORT).show();
        }

        // Runs on every change, including after a trim, so the caption always matches the field.
        ToFilter.caption = editable.toString();
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count,
                                  int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
