/*
 * Wraps the default SharedPreferences: every setter opens an editor and commits, and every getter
 * supplies its own default when the key is absent. Beside crash and start times, flags and plain
 * ints, it keeps stats records under keys data[i][field], with the record total stored as a string
 * under count. flush removes the records for indices below count, then count itself.
 */
package com.belvonex.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public final class PreferenceStore {
	private SharedPreferences prefs;

	public PreferenceStore(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public final long getCrashTime() {
		return this.prefs.getLong("crashTime", 0L);
	}

	public final void setStartTime(long value) {
		Editor edit = this.prefs.edit();
		edit.putLong("startTime", value);
		// commit writes synchronously; its success flag is ignored here and in the other setters.
		edit.commit();
	}

	public final void setCrashLog(String crashMessage) {
		Editor edit = this.prefs.edit();
		edit.putString("crashMessage", crashMessage);
		edit.commit();
	}

	public final void putInt(String key, int value) {
		Editor edit = this.prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public final void putString(String key, String value) {
		Editor edit = this.prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public final String getCrashLog() {
		return this.prefs.getString("crashMessage", "");
	}

	public final String getString(String key) {
		return this.prefs.getString(key, "");
	}

	public final void setCrashTime(long crashTime) {
		Editor edit = this.prefs.edit();
		edit.putLong("crashTime", crashTime);
		edit.commit();
	}

	public final void setIntValue(String key, int value) {
		Editor edit = this.prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public final int getIntDefaultOne(String key) {
		return this.prefs.getInt(key, 1);
	}

	public final void resetCrashTime() {
		Editor edit = this.prefs.edit();
		edit.putLong("crashTime", 0L);
		edit.commit();
	}

	public final int getIntOrZero(String key) {
		return this.prefs.getInt(key, 0);
	}

	public final void clearCrashMessage() {
		Editor edit = this.prefs.edit();
		edit.putString("crashMessage", "");
		edit.commit();
	}

	/**
	 * count is stored as a string and parsed, so it must be written through putString. A
	 * non-numeric value makes parseInt throw NumberFormatException, and an int stored under count
	 * makes getString throw ClassCastException.
	 */
	public final int getCount() {
		return Integer.parseInt(this.prefs.getString("count", "0"));
	}

	/**
	 * Index of the current data[i][...] stats record: count, so that the next launch's upload loop
	 * over 0..count-1 (after it counts itself) sends it, also after a flush (data[0]).
	 */
	public final int getDataIndex() {
		return getCount();
	}

	/**
	 * Writes 1, so a flag read through getInt or getIntOrZero turns from 0 to 1.
	 */
	public final void markFlagDone(String key) {
		Editor edit = this.prefs.edit();
		edit.putInt(key, 1);
		edit.commit();
	}

	public final int getFirstInstall() {
		// Also stored as a string; an absent key parses to -1.
		return Integer.parseInt(this.prefs.getString("FIRST_INSTALL", "-1"));
	}

	public final void markInstalledFlag(String key) {
		Editor edit = this.prefs.edit();
		edit.putInt(key, 1);
		edit.commit();
	}

	public final int getInt(String key) {
		return this.prefs.getInt(key, 0);
	}

	public final boolean isUpdateChecked() {
		// True once UPDATE holds any non-empty string.
		return !this.prefs.getString("UPDATE", "").equals("");
	}

	public final int getStoredInt(String key) {
		return this.prefs.getInt(key, 0);
	}

	public final long getStartTime() {
		return this.prefs.getLong("startTime", 0L);
	}

	public final void flush() {
		Editor edit = this.prefs.edit();
		int count = getCount();
		// Removes fifteen fields per record for indices 0..count-1, e.g. count 3 clears data[0] to
		// data[2]; keys not in this list stay.
		for (int x = 0; x < count; x += 1) {
			edit.remove("data[" + x + "][where_to_share]");
			edit.remove("data[" + x + "][layout]");
			edit.remove("data[" + x + "][entrance]");
			edit.remove("data[" + x + "][rotation_count]");
			edit.remove("data[" + x + "][translation_count]");
			edit.remove("data[" + x + "][multitouch_zoom_count]");
			edit.remove("data[" + x + "][doubleclick_zoom_count]");
			edit.remove("data[" + x + "][shake_count]");
			edit.remove("data[" + x + "][change_skin_count]");
			edit.remove("data[" + x + "][exchange_count]");
			edit.remove("data[" + x + "][replace_from_camera_count]");
			edit.remove("data[" + x + "][replace_from_album_count]");
			edit.remove("data[" + x + "][share_time]");
			edit.remove("data[" + x + "][failure]");
			edit.remove("data[" + x + "][total_time]");
		}
		// count goes in the same commit, so getCount reads 0 afterwards.
		edit.remove("count");
		edit.commit();
	}

	public final String getKaixinToken() {
		return this.prefs.getString("kaixin_sdk_storage_access_token", "");
	}
}
