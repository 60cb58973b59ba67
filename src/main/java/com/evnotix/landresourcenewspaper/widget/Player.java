package com.evnotix.landresourcenewspaper.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 音频播放：MediaPlayer 异步准备后开始播放，把进度 "m:ss/m:ss" 写进传入的 TextView
 * （准备期间保留调用方的"加载中..."）。stop() 释放播放器，之后这个对象不再使用。
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private final TextView tvTime;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private String url;
	private boolean prepared;
	/** false after pause() during preparation: do not start when ready */
	private boolean wantPlay = true;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			showProgress();
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				handler.postDelayed(this, 500);
			}
		}
	};

	public Player(TextView tvTime) {
		this.tvTime = tvTime;
	}

	@SuppressWarnings("deprecation")
	public void playUrl(String url) {
		release();
		this.url = url;
		wantPlay = true;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			release();
			tvTime.setText("播放失败");
		}
	}

	/** 继续播放；出错后再点则重新加载 */
	public void play() {
		wantPlay = true;
		if (mediaPlayer == null && url != null) {
			tvTime.setText("加载中...");
			playUrl(url);
		} else if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			handler.removeCallbacks(tick);
			handler.post(tick);
		}
	}

	public void pause() {
		wantPlay = false;
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		handler.removeCallbacks(tick);
		if (prepared) {
			showProgress();
		}
	}

	public void stop() {
		url = null;
		release();
	}

	private void release() {
		handler.removeCallbacks(tick);
		prepared = false;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				// 释放失败也不再使用它
			}
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		showProgress();
		if (wantPlay) {
			play();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(tick);
		int d = mp.getDuration();
		tvTime.setText(format(d) + "/" + format(d));
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		release();
		tvTime.setText("播放失败");
		return true;
	}

	private void showProgress() {
		if (prepared) {
			tvTime.setText(format(mediaPlayer.getCurrentPosition()) + "/" + format(mediaPlayer.getDuration()));
		}
	}

	private static String format(int ms) {
		int s = Math.max(ms, 0) / 1000;
		return (s / 60) + ":" + (s % 60 < 10 ? "0" : "") + (s % 60);
	}
}
