/*
 * Single click handler for the filter-and-text editing screen, choosing its action by view id.
 * Filter buttons highlight themselves and redraw myImage with a new effect, while to_filter and
 * to_text switch between the filter panel and the text panel. btnBack opens a reusable
 * confirmation dialog, show_text reopens text editing, and btnShare saves the image and opens the
 * share screen. The ToFilter flags inFilterMode and textInputActive record which panel is in use;
 * show_text reads inFilterMode.
 */
package com.belvonex;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class ToFilterClickListener implements View.OnClickListener{
	final ToFilter toFilter;
	
	ToFilterClickListener(final ToFilter toFilter) {
		this.toFilter = toFilter;
	}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.filter_first:
		    // Each filter case keeps the same order: clear every filter highlight, mark this
		    // button, set the color matrix, apply the effect, then invalidate to redraw.
		    toFilter.clearFilterSelection();
			toFilter.firstButton.setBackgroundResource(R.drawable.lvjing_choosed);
			// colorMatrix is static, so the value set here applies to every MyImage, not only to
			// toFilter.myImage.
			MyImage.colorMatrix = toFilter.colorFilter;
			toFilter.myImage.loadImage();
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_xpro:
		    toFilter.clearFilterSelection();
			toFilter.xproButton.setBackgroundResource(R.drawable.lvjing_choosed);
			MyImage.colorMatrix = toFilter.colorFilter;
			toFilter.myImage.applyXpro(toFilter);
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_earlybird:
		    toFilter.clearFilterSelection();
			toFilter.earlybirdButton.setBackgroundResource(R.drawable.lvjing_choosed);
			MyImage.colorMatrix = toFilter.colorFilter;
			toFilter.myImage.applyEarlybird(toFilter);
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_lomoFi:
		    toFilter.clearFilterSelection();
			toFilter.lomoFiButton.setBackgroundResource(R.drawable.lvjing_choosed);
			MyImage.colorMatrix = toFilter.colorFilter;
			toFilter.myImage.applyLomofi(toFilter);
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_bw:
		    toFilter.clearFilterSelection();
			toFilter.bwButton.setBackgroundResource(R.drawable.lvjing_choosed);
			// Unlike the other filters, the black-and-white case reloads the base image first,
			// then sets bwFilter as the matrix instead of colorFilter.
			toFilter.myImage.loadImage();
			MyImage.colorMatrix = toFilter.bwFilter;
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_brannan:
		    toFilter.clearFilterSelection();
			toFilter.brannanButton.setBackgroundResource(R.drawable.lvjing_choosed);
			MyImage.colorMatrix = toFilter.colorFilter;
			toFilter.myImage.applyBrannan(toFilter);
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_1977:
		    toFilter.clearFilterSelection();
			toFilter.button1977.setBackgroundResource(R.drawable.lvjing_choosed);
			MyImage.colorMatrix = toFilter.colorFilter;
			toFilter.myImage.applyLomo1977(toFilter);
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_lord_kelvin:
		    toFilter.clearFilterSelection();
			toFilter.kelvinButton.setBackgroundResource(R.drawable.lvjing_choosed);
			MyImage.colorMatrix = toFilter.colorFilter;
			// The Kelvin and Toaster looks both use applyLutFromAsset and differ only in the asset
			// file name.
			toFilter.myImage.applyLutFromAsset(toFilter,"kelvin.png");
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_toaster:
		    toFilter.clearFilterSelection();
			toFilter.toasterButton.setBackgroundResource(R.drawable.lvjing_choosed);
			MyImage.colorMatrix = toFilter.colorFilter;
			toFilter.myImage.applyLutFromAsset(toFilter,"toaster.png");
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_hudson:
		    toFilter.clearFilterSelection();
			toFilter.hudsonButton.setBackgroundResource(R.drawable.lvjing_choosed);
			MyImage.colorMatrix = toFilter.colorFilter;
			toFilter.myImage.applyHudson(toFilter);
			toFilter.myImage.invalidate();
			break;
		case R.id.filter_pink:
		    toFilter.clearFilterSelection();
            toFilter.pinkButton.setBackgroundResource(R.drawable.lvjing_choosed);
            MyImage.colorMatrix = toFilter.colorFilter;
            toFilter.myImage.applyPinkFilter(toFilter);
            toFilter.myImage.invalidate();
            break;
		case R.id.to_filter:
		    toFilter.inFilterMode = true;
		    toFilter.textInputActive = false;
		    // An empty text hides the text panel; otherwise the typed text is copied into
		    // textPreview, which replaces the input field and takes focus.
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
            toFilter.filterPanel.setVisibility(View.VISIBLE);
			// A skin setting of 0 picks the default button drawables; any other value picks the
			// wood set.
			if (SplashActivity.settings.getInt("skin") == 0) {
                toFilter.toFilterButton.setBackgroundResource(R.drawable.btn_vjing_click);
                toFilter.toTextButton.setBackgroundResource(R.drawable.add_text_selector);
            }else{
                toFilter.toFilterButton.setBackgroundResource(R.drawable.wood_btn_vjing_click);
                toFilter.toTextButton.setBackgroundResource(R.drawable.wood_add_text_selector);
            }
			break;
		case R.id.to_text:
		    // to_text reverses to_filter: filter mode goes off, text input goes on, and the soft
		    // keyboard is requested for textInput.
		    toFilter.inFilterMode = false;
		    toFilter.textInputActive = true;
		    if (SplashActivity.settings.getInt("skin") == 0) {
                toFilter.toFilterButton.setBackgroundResource(R.drawable.lvjing_selector);
                toFilter.toTextButton.setBackgroundResource(R.drawable.btn_add_writing_click);
            }else {
                toFilter.toFilterButton.setBackgroundResource(R.drawable.wood_lvjing_selector);
                toFilter.toTextButton.setBackgroundResource(R.drawable.wood_btn_add_writing_click);
            }
			toFilter.textPanel.setVisibility(View.VISIBLE);
			toFilter.filterPanel.setVisibility(View.GONE);
			toFilter.textInput.setVisibility(View.VISIBLE);
			toFilter.textInput.requestFocus();
			toFilter.textInput.setFocusable(true);
			toFilter.textPreview.setVisibility(View.GONE);
			// SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
			toFilter.inputMethodManager.showSoftInput(toFilter.textInput, InputMethodManager.SHOW_IMPLICIT);
			break;
		case R.id.btnBack:
		    // The dialog is built once and kept in backDialog, so later presses show the same
		    // instance with the same listeners.
		    if (toFilter.backDialog == null) {
                toFilter.backDialog = new AlertDialog.Builder(toFilter).setTitle(R.string.back).setMessage(R.string.generate_back)
                        .setNegativeButton(R.string.cancel_share, new BackCancelListener(this))
                        .setPositiveButton(R.string.back, new BackConfirmListener(this)).show();
            }else {
                toFilter.backDialog.show();
            }
			break;
		case R.id.show_text:
		    // Acts only in text mode; while the filter panel is active, the tap is ignored.
		    if (!toFilter.inFilterMode) {
                toFilter.textPreview.setVisibility(View.GONE);
                toFilter.textInput.setVisibility(View.VISIBLE);
                toFilter.inputMethodManager.showSoftInput(toFilter.textInput, InputMethodManager.SHOW_IMPLICIT);
                toFilter.textInputActive = true;
            }
			break;
		case R.id.btnShare:
			// Output goes to a fixed folder as a jpg at quality 100, named by toFilter.fileName.
			String folder = "/sdcard/相格/";
			try {
                if(!ImageUtil.saveBitmap(folder, toFilter.fileName, toFilter.myImage.buildOutputBitmap(toFilter), 100, "jpg")){
                    Toast.makeText(toFilter, toFilter.getString(R.string.tmp_save_fail), Toast.LENGTH_SHORT).show();
                    // This break leaves the whole switch, so a failed save never opens the share
                    // screen.
                    break;
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while building the image is only logged, and the share
                // screen still opens.
                e.printStackTrace();
            }
            // The share screen is told the image came from "camera".
            Intent intent = new Intent(toFilter,ShareActivity.class);
            intent.putExtra("from", "camera");
            toFilter.startActivity(intent);
			break;
		}
	}
	
}
