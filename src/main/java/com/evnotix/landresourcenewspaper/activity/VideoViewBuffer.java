/*
 * Plays the video named by the "path" extra in a VideoView with a standard MediaController.
 * Playback starts at once, and the activity finishes itself when the video completes.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evnotix.landresourcenewspaper.R;

/**
 * 播放视频：地址来自 extra "path"，播完关闭
 */
public class VideoViewBuffer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		// Uri.parse throws on a null string, so callers must supply the "path" extra.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.requestFocus();
		videoView.start();
	}
}
