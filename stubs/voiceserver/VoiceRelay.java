// Stand-in for the game's voice server: relays team voice between players registered in a room and team.
package voiceserver;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VoiceRelay extends Thread {
	record Player(int room, int team, SocketAddress at) { }

	static final String[] NAMES = { "", "RegisterMic", "DegisterMic", "ShieldSpeakMic", "BackShieldSpeakMic" };
	public final DatagramSocket socket;
	final Map<Long, Player> players = new HashMap<>();
	final Set<String> shielded = new HashSet<>(); // "listener>speaker"

	public VoiceRelay(int port) throws Exception {
		socket = new DatagramSocket(port);
		setDaemon(true);
	}

	public static void main(String[] args) throws Exception {
		VoiceRelay r = new VoiceRelay(Integer.parseInt(args[0]));
		System.out.println("voice relay on UDP port " + r.socket.getLocalPort());
		r.run();
	}

	// Packets: type byte, player id (long), then RegisterMic room, team (ints); DegisterMic room;
	// shield/back shield the other player's id; voice the PCM. Little-endian.
	public void run() {
		byte[] b = new byte[2048];
		DatagramPacket p = new DatagramPacket(b, b.length);
		try {
			while (true) {
				socket.receive(p);
				ByteBuffer in = ByteBuffer.wrap(b, 0, p.getLength()).order(ByteOrder.LITTLE_ENDIAN);
				byte type = in.get();
				long id = in.getLong();
				Player from = players.get(id);
				switch (type) {
				case 1 -> players.put(id, new Player(in.getInt(), in.getInt(), p.getSocketAddress()));
				case 2 -> players.remove(id);
				case 3 -> shielded.add(id + ">" + in.getLong());
				case 4 -> shielded.remove(id + ">" + in.getLong());
				case 5 -> {
					if (from == null) continue;
					for (Map.Entry<Long, Player> e : players.entrySet()) {
						Player to = e.getValue();
						if (e.getKey() != id && to.room == from.room && to.team == from.team && !shielded.contains(e.getKey() + ">" + id)) {
							socket.send(new DatagramPacket(b, p.getLength(), to.at));
							System.out.println("voice " + id + " -> " + e.getKey() + " room " + from.room + " team " + from.team + ", " + (p.getLength() - 9) + " bytes");
						}
					}
					continue;
				}
				}
				System.out.println(NAMES[type] + " " + id + ": players " + players.keySet() + ", shielded " + shielded);
			}
		} catch (Exception e) {
			if (!socket.isClosed()) e.printStackTrace();
		}
	}
}
