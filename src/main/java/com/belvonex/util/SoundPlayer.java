package com.belvonex.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 播放raw目录中的提示音
 */
public class SoundPlayer {

	/** 用给定的MediaPlayer播放一次声音，播放完后释放 */
	public static void play(MediaPlayer player, int resId, Context context) {
		try {
			player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
			// The player is released on completion or on any failure, so it cannot be used again
			// after play.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
		}
	}
}
