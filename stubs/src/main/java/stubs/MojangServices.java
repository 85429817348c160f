/*
 * Stand-in for Mojang's session and profile services, which can't be reached here: one small HTTP
 * server answering the four paths that the mod calls, from the players it is started with and the
 * joins it records. Arguments: port, then each player as name:sessionId, with :cape added for a
 * player who has a cape.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class MojangServices {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
	}

	/** Starts the server on 127.0.0.1 at the port, or at a free one for port 0. */
	public static HttpServer start(int port, String... players) throws IOException {
		Map<String, String[]> byName = new HashMap<>();
		Map<String, String[]> byId = new HashMap<>();
		for (String player : players) {
			String[] fields = player.split(":");
			byName.put(fields[0], fields);
			byId.put(id(fields[0]), fields);
		}
		Map<String, String> joins = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String last = path.substring(path.lastIndexOf('/') + 1);
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(parts[0], URLDecoder.decode(parts[1], "UTF-8"));
			}
			String body = null;
			if (path.equals("/game/joinserver.jsp")) {
				String[] player = byName.get(query.get("user"));
				body = "Bad login";
				if (player != null && player[1].equals(query.get("sessionId"))) {
					joins.put(player[0], query.get("serverId"));
					body = "ok";
				}
			} else if (path.equals("/session/minecraft/hasJoined")) {
				String serverId = joins.get(query.get("username"));
				if (serverId != null && serverId.equals(query.get("serverId"))) {
					body = profile(byName.get(query.get("username")), host);
				}
			} else if (path.startsWith("/users/profiles/minecraft/") && byName.containsKey(last)) {
				body = "{\"id\":\"" + id(last) + "\",\"name\":\"" + last + "\"}";
			} else if (path.startsWith("/session/minecraft/profile/") && byId.containsKey(last)) {
				body = profile(byId.get(last), host);
			}
			// Not joined: an empty 204; an unknown name or id: 404.
			int status = body != null ? 200 : path.equals("/session/minecraft/hasJoined") ? 204 : 404;
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String id(String name) {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}

	/** The profile with its base64 textures: the skin URL, and the cape URL for a player with a cape. */
	private static String profile(String[] player, String host) {
		String name = player[0];
		String cape = player.length > 2 ? ",\"CAPE\":{\"url\":\"" + host + "/capes/" + name + ".png\"}" : "";
		String textures = "{\"profileId\":\"" + id(name) + "\",\"profileName\":\"" + name + "\",\"textures\":{\"SKIN\":{\"url\":\"" + host + "/skins/" + name + ".png\"}" + cape + "}}";
		return "{\"id\":\"" + id(name) + "\",\"name\":\"" + name + "\",\"properties\":[{\"name\":\"textures\",\"value\":\"" + Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8)) + "\"}]}";
	}
}
