package com.belvonex;

/**
 * The theme screen opened from the settings: GuideActivity's skin picker, with its own handler.
 */
public class Theme extends GuideActivity {
	public Theme() {
		// Assigned after the GuideActivity constructor has run, so this handler replaces any set
		// there.
		mHandler = new ThemeHandler(this);
	}
}
