package com.quadania.audio.net;

import android.util.Log;

import com.quadania.audio.AudioManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

// UDP link to the voice server; each packet starts with one of these type bytes.
public class P2PManager {
	public static final byte RegisterMic = 1, DegisterMic = 2, MESSAGE_SHIELD_VOIVE = 3, MESSAGE_BACK_SHIELD_VOIVE = 4, MESSAGE_VOICE = 5;
	private static final P2PManager instance = new P2PManager();
	private DatagramSocket socket;
	private InetSocketAddress server;

	public static P2PManager getInstance() { return instance; }

	// Opens the socket and a thread handing arriving voice packets (type, 8-byte player id, PCM) to AudioManager.
	public synchronized void InitSocket() {
		if (socket != null) socket.close();
		try {
			socket = new DatagramSocket();
		} catch (Exception e) {
			Log.e("P2PManager", "socket", e);
			return;
		}
		DatagramSocket s = socket;
		Thread t = new Thread(() -> {
			byte[] b = new byte[2048];
			DatagramPacket p = new DatagramPacket(b, b.length);
			try {
				while (true) {
					s.receive(p);
					if (b[0] == MESSAGE_VOICE && p.getLength() > 9) AudioManager.getInstance().play(b, p.getLength());
				}
			} catch (Exception e) { }
		}, "voice-in");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void InitNet(String ip, int port) { server = new InetSocketAddress(ip, port); }

	public void SendMsg(byte[] b, int len) {
		try {
			socket.send(new DatagramPacket(b, len, server));
		} catch (Exception e) {
			Log.e("P2PManager", "send", e);
		}
	}
}
