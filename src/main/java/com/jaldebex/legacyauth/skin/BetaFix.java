/*
 * Resolves a player name to skin and cape URLs through two HTTP lookups: name to id, then id to
 * profile. The profile's base64 "value" holds the textures JSON. Results are cached per name in a
 * static map. Failed lookups are not cached, so later calls retry them. JSON is read by plain
 * substring search, which relies on clean stripping spaces and newlines first.
 */
package com.jaldebex.legacyauth.skin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

public final class BetaFix {
	/**
	 * Keyed by the name exactly as passed, so names differing only in case get separate entries
	 * and separate lookups.
	 */
	private static final HashMap<String, BetaFixPlayer> players = new HashMap<>();
	
	public static String getSkinURL(String username) {
		// Blank or unresolvable names fall back to the fixed template skin URL rather than null.
		if (username == null || username.trim().isEmpty()) {
			return "https://assets.mojang.com/SkinTemplates/steve.png";
		}
		BetaFixPlayer player = getPlayer(username);
		if (player == null) {
			return "https://assets.mojang.com/SkinTemplates/steve.png";
		} else {
			return player.skinURL;
		}
	}
	
	public static String getCapeURL(String username) {
		if (username == null || username.trim().isEmpty()) {
			// Unlike the skin, a missing cape yields null.
			return null;
		}
		BetaFixPlayer player = getPlayer(username);
		if (player == null) {
			return null;
		} else {
			return player.capeURL;
		}
	}
	
	private static BetaFixPlayer getPlayer(String username) {
		if (username == null || username.trim().isEmpty()) {
			return null;
		}
		if (players.containsKey(username)) {
			return players.get(username);
		} else {
			String uuidUrl = System.getProperty("legacyauth.api", "https://api.mojang.com") + "/users/profiles/minecraft/" + username;
			// httpGetClean turns any request failure into "", which the check below treats as
			// unresolved.
			String json = httpGetClean(uuidUrl);
			
			if (json.isEmpty()) {
				return null;
			}
			
			String uuid = getJsonField(json, "id");
			
			if (uuid == null || uuid.isEmpty()) {
				return null;
			}
			
			String profileUrl = System.getProperty("legacyauth.sessionserver", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuid;
			json = httpGetClean(profileUrl);
			
			if (json.isEmpty()) {
				return null;
			}
			
			String valueEncoded = getJsonField(json, "value");
			
			if (valueEncoded == null || valueEncoded.isEmpty()) {
				return null;
			}
			
			String valueDecoded;
			try {
				byte[] decodedBytes = Base64.getDecoder().decode(valueEncoded);
				valueDecoded = clean(new String(decodedBytes, StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			
			// The decoded textures JSON has its whitespace stripped, so nested keys can be matched literally
			String skinURL = getJsonField(valueDecoded, "SKIN\":{\"url");
			
			// A profile without a skin URL counts as unresolved, so nothing is cached for it.
			if (skinURL == null || skinURL.isEmpty()) {
				return null;
			}
			
			// The cape is optional; when it is absent, it stays null and the player is still
			// cached.
			String capeURL = getJsonField(valueDecoded, "CAPE\":{\"url");
			
			skinURL = skinURL.replace("http://", "https://");
			if (capeURL != null) {
				capeURL = capeURL.replace("http://", "https://");
			}
			
			BetaFixPlayer player = new BetaFixPlayer(username, uuid, skinURL, capeURL);
			players.put(username, player);
			return player;
		}
	}
	
	private static String getJsonField(String json, String field) {
		// The 4 covers the opening quote plus the closing quote, colon and quote after the field.
		// For field "id" on {"id":"abc"}, the value starts at i + 6 = 7 and ends at the next
		// quote, at 10, giving "abc".
		int len = field.length() + 4;
		int i = json.indexOf("\"" + field + "\":\"");
		if (i == -1) {
			return null;
		} else {
			int j = json.indexOf("\"", i + len);
			if (j == -1) {
				return null;
			} else {
				return json.substring(i + len, j);
			}
		}
	}
	
	private static String clean(String str) {
		if (str == null) {
			return null;
		} else {
			// Spaces inside values are removed as well as those between tokens.
			str = str.replaceAll("\n", "");
			str = str.replaceAll(" ", "");
			return str;
		}
	}
	
	private static String httpGet(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
		// Each connect and each read waits at most 10 seconds before throwing.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
			StringBuilder stringBuilder = new StringBuilder();
			
			int data;
			while ((data = reader.read()) != -1) {
				stringBuilder.append((char) data);
			}
			
			return stringBuilder.toString();
		}
	}
	
	private static String httpGetClean(String url) {
		try {
			return clean(httpGet(url));
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException, including an HTTP error status raised by getInputStream, becomes
			// "".
			return "";
		}
	}
}
