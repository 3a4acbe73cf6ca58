// Stands in for AMap's place search server: POST /v3/place/around from a file of places, one JSON object a line.
package placeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceServer {
	private static final Pattern PLACE = Pattern.compile("(\\{.*\"typecode\":\"(\\d+)\".*\"location\":\"([-\\d.]+),([-\\d.]+)\")\\}");

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static HttpServer start(int port, String file) throws IOException {
		List<String> places = Files.readAllLines(Paths.get(file));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// The form's key field is never read, so every request to this path gets an answer, unlike
		// AMap's web service, which turns away a request that carries no valid key.
		server.createContext("/v3/place/around", x -> answer(x, around(x, places)));
		server.createContext("/", x -> answer(x, "{\"status\":\"1\"}"));
		server.start();
		return server;
	}

	// Places of the types (a code ending in 00 takes in its sub-types) within radius of location, nearest first.
	private static String around(HttpExchange x, List<String> places) throws IOException {
		Map<String, String> f = new HashMap<>();
		for (String kv : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] p = kv.split("=", 2);
			f.put(p[0], URLDecoder.decode(p.length > 1 ? p[1] : "", StandardCharsets.UTF_8));
		}
		String[] at = f.get("location").split(",");
		List<String[]> found = new ArrayList<>();
		for (String place : places) {
			Matcher m = PLACE.matcher(place);
			if (!m.find() || !typed(m.group(2), f.getOrDefault("types", ""))) continue;
			long d = Math.round(distance(Double.parseDouble(at[1]), Double.parseDouble(at[0]), Double.parseDouble(m.group(4)), Double.parseDouble(m.group(3))));
			if (d <= Integer.parseInt(f.getOrDefault("radius", "3000"))) found.add(new String[] {m.group(1), String.valueOf(d)});
		}
		found.sort((a, b) -> Long.compare(Long.parseLong(a[1]), Long.parseLong(b[1])));
		int size = Integer.parseInt(f.getOrDefault("offset", "20")), page = Integer.parseInt(f.getOrDefault("page", "1"));
		String pois = "";
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			pois += (pois.isEmpty() ? "" : ",") + found.get(i)[0] + ",\"distance\":\"" + found.get(i)[1] + "\"}";
		}
		return "{\"status\":\"1\",\"info\":\"OK\",\"count\":\"" + found.size() + "\",\"pois\":[" + pois + "]}";
	}

	private static boolean typed(String code, String types) {
		for (String t : types.split("\\|")) {
			if (code.startsWith(t.replaceAll("(00)+$", ""))) return true;
		}
		return false;
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
			+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static void answer(HttpExchange x, String json) throws IOException {
		byte[] b = json.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(200, b.length);
		x.getResponseBody().write(b);
		x.close();
	}
}
