/*
 * A single shared instance runs one recording and one playback at a time. startRecording first
 * finishes any running recording, then writes AMR from the microphone into the given file and arms
 * a main-thread timer that calls stopRecording when the limit runs out. stopRecording, reached
 * from the caller or from that timer, stops and releases the recorder and hands the path and
 * rounded duration to the listener. A failure in either step releases everything and posts
 * onRecordError with -1 for the start or -2 for the stop, so a listener must be set before any
 * recording ends.
 */
package com.audio.Record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;

// Voice messages: records the microphone to a file (AMR) and plays such a file back.
public class GameVoiceManager {
	private static final GameVoiceManager instance = new GameVoiceManager();
	private Handler handler;
	/**
	 * Kept as one field so stopRecording can remove the same timer instance it posted.
	 */
	private final Runnable timeUp = this::stopRecording;
	private GameVoiceListener listener;
	private MediaRecorder recorder;
	private FileOutputStream out;
	private MediaPlayer player;
	private String path;
	private long start;

	public static GameVoiceManager getIntance() { return instance; }

	public void setGameVoiceListener(GameVoiceListener l) { listener = l; }

	// Records until stopRecording or for time seconds.
	public synchronized void startRecording(int time, String path) {
		stopRecording();
		try {
			// getAbsoluteFile gives a relative path a parent, so getParentFile is not null; mkdirs
			// creates any missing folders.
			new File(path).getAbsoluteFile().getParentFile().mkdirs();
			out = new FileOutputStream(path);
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: source, output format, encoder, output file,
			// prepare, then start. Any other order throws and ends in fail with -1.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(out.getFD());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			fail(e, -1);
			return;
		}
		// Path, timer and start time are set only once the recorder runs, so a failed start sets
		// none of them.
		this.path = path;
		handler = new Handler(Looper.getMainLooper());
		start = SystemClock.elapsedRealtime();
		// Multiplying as long keeps a large second count from overflowing int.
		handler.postDelayed(timeUp, time * 1000L);
	}

	public synchronized void stopRecording() {
		if (recorder == null) return;
		handler.removeCallbacks(timeUp);
		try {
			// stop throws when no audio was captured, for example right after start, and the
			// recording is then reported as error -2.
			recorder.stop();
		} catch (RuntimeException e) {
			fail(e, -2);
			return;
		}
		end();
		// Rounds to the nearest second: 2499 ms gives 2999/1000 = 2, and 2500 ms gives 3.
		listener.onRecordCompletion(path, (int) ((SystemClock.elapsedRealtime() - start + 500) / 1000));
	}

	// On the main thread: the activity's listener shows a Toast.
	private void fail(Exception e, int code) {
		end();
		new Handler(Looper.getMainLooper()).post(() -> listener.onRecordError(e.toString(), code));
	}

	private void end() {
		if (recorder != null) recorder.release();
		recorder = null;
		// Close failures are ignored, including a null stream when the file could not be opened.
		try { out.close(); } catch (Exception e) { }
	}

	public synchronized void startPlayVoice(String path) {
		stopPlayVoice();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
		} catch (Exception e) {
			// Releases the half-prepared player and clears the field; playback errors are not
			// reported.
			stopPlayVoice();
		}
	}

	public synchronized void stopPlayVoice() {
		if (player != null) player.release();
		player = null;
	}
}
