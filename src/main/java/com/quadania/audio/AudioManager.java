/*
 * Keeps one playback track and at most one capture thread. startListen (re)creates a streaming
 * AudioTrack, and play, called for each arriving packet, strips the 9-byte header and writes the
 * PCM unless playback is paused. startRecord spawns a thread that reads frames of up to 320 bytes
 * and prefixes a type byte and the little-endian playerID. It passes the packet to P2PManager only
 * while the mic is registered and speaking or live mode is on. The volatile flags are read fresh
 * by the capture thread for each frame.
 */
package com.quadania.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;

import com.quadania.audio.net.P2PManager;
import com.unity3d.player.UnityPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Team voice: 8 kHz mono 16-bit PCM, 20 ms a packet, captured by AudioRecord and played by AudioTrack.
public class AudioManager {
	/**
	 * 320 bytes is 20 ms: 8000 samples/s × 2 bytes × 0.02 s = 320.
	 */
	static final int RATE = 8000, FRAME = 320;
	public volatile long playerID;
	public volatile boolean isPausePlay, isOpenAudioProcess, isRegisterMic, isLiving, isRecordSpeak, isCheckMicOpen;
	private static final AudioManager instance = new AudioManager();
	private AudioTrack track;
	private volatile Thread recording;

	public static AudioManager getInstance() { return instance; }

	public synchronized void startListen() {
		if (track != null) track.release();
		track = new AudioTrack(android.media.AudioManager.STREAM_VOICE_CALL, RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				4 * AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
		track.play();
	}

	// A voice packet from the server: type, the speaker's id, PCM.
	public synchronized void play(byte[] b, int len) {
		// A 329-byte packet yields 320 bytes of PCM from offset 9. WRITE_BLOCKING makes the
		// receiving thread wait while the track's buffer is full, and synchronized keeps
		// startListen from releasing the track mid-write.
		if (track != null && !isPausePlay) track.write(ByteBuffer.wrap(b, 9, len - 9), len - 9, AudioTrack.WRITE_BLOCKING);
	}

	public synchronized void startRecord() {
		// A second call while a capture thread exists does nothing.
		if (recording != null) return;
		recording = new Thread(this::record, "voice-out");
		recording.start();
	}

	public void stopRecord() {
		Thread t = recording;
		// Clearing the field is the stop signal, and the loop ends after its current read. join
		// waits at most one second for the thread to release the mic.
		recording = null;
		try { if (t != null) t.join(1000); } catch (InterruptedException e) { }
	}

	private void record() {
		// With audio processing on, the voice-call source is used and the effects below are
		// attached.
		int source = isOpenAudioProcess ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
		AudioRecord r = new AudioRecord(source, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				4 * AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		// Empty by default so the release loop at the end also works when no effects were made.
		AudioEffect[] fx = {};
		if (r.getState() == AudioRecord.STATE_INITIALIZED) {
			if (isOpenAudioProcess) {
				int id = r.getAudioSessionId();
				// Either effect may be unavailable, leaving a null slot that enabling and
				// releasing both skip.
				fx = new AudioEffect[] { NoiseSuppressor.isAvailable() ? NoiseSuppressor.create(id) : null,
						AcousticEchoCanceler.isAvailable() ? AcousticEchoCanceler.create(id) : null };
				for (AudioEffect e : fx) if (e != null) e.setEnabled(true);
			}
			r.startRecording();
		}
		// Also reached when the recorder failed to initialize, since startRecording was then
		// skipped. Clearing the field skips the loop, so the recorder is released at once.
		if (r.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			if (isCheckMicOpen) UnityPlayer.UnitySendMessage("Main Camera", "MicOpenFail", "");
			recording = null;
		}
		byte[] p = new byte[9 + FRAME];
		ByteBuffer head = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
		// Frames are read even while not sending, so muting stops only the sending, not the
		// capture.
		while (recording == Thread.currentThread()) {
			int n = r.read(p, 9, FRAME);
			if (n > 0 && isRegisterMic && (isRecordSpeak || isLiving)) {
				// Absolute puts write byte 0 and bytes 1 to 8 without moving the buffer's
				// position, so the header is rewritten in place for each frame.
				head.put(0, P2PManager.MESSAGE_VOICE).putLong(1, playerID);
				// Sends the header plus the bytes actually read, e.g. 9 + 320 = 329.
				P2PManager.getInstance().SendMsg(p, 9 + n);
			}
		}
		for (AudioEffect e : fx) if (e != null) e.release();
		r.release();
	}
}
