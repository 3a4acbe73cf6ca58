/*
 * Tests of voice messages and of UDP team voice through UnityPlayerNativeActivity. A loopback
 * DatagramSocket, peer, stands in for the voice server: count reads what the activity sends to it,
 * and the relay test puts VoiceRelay between peer and activity. microphone replaces the audio
 * source with one that gives bytes of 7 every 20 ms. tearDown ends recording, live sending,
 * speaking and mic 7's registration, and closes peer after each test.
 */
package com.quadania.bob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.net.*;
import java.nio.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import voiceserver.VoiceRelay;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own created activity before
	 * setUp runs.
	 */
	ActivityController<UnityPlayerNativeActivity> c = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
	UnityPlayerNativeActivity a = c.get();
	DatagramSocket peer;

	@Before public void setUp() throws Exception {
		UnityPlayer.messages.clear();
		// Port 0 on loopback takes any free port.
		peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		microphone();
	}

	// The microphone, as fast as a real one: 20 ms a read.
	static void microphone() {
		// Every AudioRecord built after this reads from this source. The method is static so
		// UnityHost can install the same microphone.
		ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] b, int off, int n, boolean block) {
				Arrays.fill(b, off, off + n, (byte) 7);
				// The sleep paces reads like real capture, which bounds how many packets the
				// counts below can see.
				try { Thread.sleep(20); } catch (InterruptedException e) { }
				return n;
			}
		});
	}

	@After public void tearDown() {
		a.StopMicRecoder();
		a.StopLive();
		a.NoticeStopSpeak();
		a.DegisterMic("7");
		peer.close();
	}

	// Packets arriving at peer within ms; the last one in got[0].
	int count(int ms, byte[][] got) throws Exception {
		int n = 0;
		// The deadline caps the total wait at ms. left stays above 0, so setSoTimeout never gets
		// 0, which would mean waiting forever. A timeout's break skips n++, so n counts only
		// packets received.
		for (long end = System.currentTimeMillis() + ms, left; (left = end - System.currentTimeMillis()) > 0; n++) {
			peer.setSoTimeout((int) left);
			DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
			try { peer.receive(p); } catch (SocketTimeoutException e) { break; }
			// Copies only the packet's length out of the 2048-byte buffer.
			got[0] = Arrays.copyOf(p.getData(), p.getLength());
		}
		return n;
	}

	/**
	 * The number after the pipe is the player id that appears as the long in each voice packet,
	 * 1001 here.
	 */
	void connect(int port) { a.InitUDPAudio("1"); a.SetUDPIP("127.0.0.1:" + port + "|1001"); }

	@Test public void voiceMessageRecordedAndPlayed() {
		String f = new File(a.getCacheDir(), "v/1.amr").getPath();
		a.StartRecording(3, f);
		// The file exists as soon as recording starts.
		assertTrue(new File(f).exists());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		a.StartRecording(10, f);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		a.StopRecording();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// The first recording stops at its 3-second limit. The second, stopped after 2 seconds,
		// reports 2.
		assertEquals(List.of("RecordOver\t" + f + "|3", "RecordOver\t" + f + "|2"), UnityPlayer.messages);
		// Registering a 2000 ms duration for the file lets the shadow MediaPlayer prepare and play
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f), new ShadowMediaPlayer.MediaInfo(2000, 0));
		MediaPlayer[] mp = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((m, s) -> mp[0] = m);
		a.PlayVoice(f);
		assertTrue(mp[0].isPlaying());
		a.StopVoice();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp[0]).getState());
	}

	@Test public void teamVoiceSentOnlyWhileRegisteredAndSpeakingOrLive() throws Exception {
		byte[][] got = new byte[1][];
		connect(peer.getLocalPort());
		a.StartMicRecoder();
		a.NoticeStartSpeak();
		// Speaking before any mic is registered sends nothing.
		assertEquals(0, count(300, got));
		a.NoticeStopSpeak();
		a.RegisterMic("7|2|0");
		assertEquals(1, count(300, got));
		// Registering sends one 17-byte packet: a type byte, an 8-byte long and two 4-byte ints,
		// the same layout reg uses in the relay test.
		assertEquals(17, got[0].length);
		a.NoticeStartSpeak();
		assertTrue(count(300, got) > 3);
		ByteBuffer v = ByteBuffer.wrap(got[0]).order(ByteOrder.LITTLE_ENDIAN);
		// Voice packets are little-endian: type 5, then the player id 1001 from connect, then 7
		// (the first field of RegisterMic), followed by the sound.
		assertEquals(5, v.get());
		assertEquals(1001, v.getLong());
		assertEquals(7, v.get());
		a.NoticeStopSpeak();
		// Drains packets already in flight after stopping, so the next window sees only new ones.
		count(100, got);
		assertEquals(0, count(300, got));
		a.StartLive();
		// Live mode sends without NoticeStartSpeak.
		assertTrue(count(300, got) > 3);
	}

	@Test public void otherPlayersHeardThroughRelayUnlessPausedOrShielded() throws Exception {
		VoiceRelay relay = new VoiceRelay(0);
		relay.start();
		int port = relay.socket.getLocalPort();
		BlockingQueue<byte[]> heard = new LinkedBlockingQueue<>();
		ShadowAudioTrack.addAudioDataListener((t, d, f) -> heard.add(d));
		// The peer registers player 1002 with the relay, using the same 7 and 2 as the activity's
		// RegisterMic.
		byte[] reg = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).putLong(1002).putInt(7).putInt(2).array();
		peer.send(new DatagramPacket(reg, 17, InetAddress.getLoopbackAddress(), port));
		connect(port);
		a.RegisterMic("7|2|0");
		a.StartMicRecoder();
		a.NoticeStartSpeak();
		byte[][] got = new byte[1][];
		// Confirms the activity is sending through the relay before any voice is sent back.
		assertTrue(count(300, got) > 3);
		byte[] voice = new byte[9 + 320];
		// The packet has 9 header bytes (type 5, then player 1002) and a 320-byte sound body whose
		// first byte is 9. The AudioTrack gets only the body, so its first byte is 9 and its
		// length 320.
		ByteBuffer.wrap(voice).order(ByteOrder.LITTLE_ENDIAN).put((byte) 5).putLong(1002).put((byte) 9);
		DatagramPacket v = new DatagramPacket(voice, voice.length, InetAddress.getLoopbackAddress(), port);
		peer.send(v);
		assertEquals(9, heard.poll(2, TimeUnit.SECONDS)[0]);
		// While the activity is paused, arriving voice is not played.
		c.pause();
		peer.send(v);
		assertNull(heard.poll(300, TimeUnit.MILLISECONDS));
		c.resume();
		// After ShieldSpeakMic with "1001|1002", the same packet isn't played until
		// BackShieldSpeakMic with the same argument.
		a.ShieldSpeakMic("1001|1002");
		peer.send(v);
		assertNull(heard.poll(300, TimeUnit.MILLISECONDS));
		a.BackShieldSpeakMic("1001|1002");
		peer.send(v);
		assertEquals(320, heard.poll(2, TimeUnit.SECONDS).length);
		a.DegisterMic("7");
		count(100, got);
		assertEquals(0, count(300, got));
		relay.socket.close();
	}
}
