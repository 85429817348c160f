package com.jaldebex.legacyauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldebex.legacyauth.skin.BetaFix;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.MojangServices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LegacyAuthTest {
	/**
	 * Port 1 on loopback has no listener in these runs, so each request to it fails with a
	 * ConnectException, which several expectations below rely on.
	 */
	static final String CLOSED = "http://127.0.0.1:1";
	static HttpServer services;
	static String base;

	@BeforeAll
	static void startServices() throws IOException {
		// Port 0 lets the system pick a free port, which getAddress then reports.
		services = MojangServices.start(0, "Alice:s1:cape", "Bob:s2");
		base = "http://127.0.0.1:" + services.getAddress().getPort();
	}

	@AfterAll
	static void stopServices() {
		services.stop(0);
	}

	/** Runs one side of the game through the stand-in loader in a child JVM, with all three Mojang hosts at base. */
	static String run(String base, String... args) throws Exception {
		// The child gets this JVM's class path, so it finds the stubs, the mod and
		// fabric.mod.json; Loader reads the side from the first argument and passes the rest to
		// the game's main.
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Dlegacyauth.session=" + base, "-Dlegacyauth.api=" + base, "-Dlegacyauth.sessionserver=" + base, "-cp", System.getProperty("java.class.path"), "stubs.Loader"));
		command.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so stack traces and disconnect lines both
		// end up in the returned text; reading to the end waits until the child closes its output.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			return reader.lines().collect(Collectors.joining("\n"));
		}
	}

	/**
	 * Each line is checked as a substring, so extra output and the order of lines do not matter.
	 */
	static void expect(String output, String... lines) {
		for (String line : lines) {
			assertTrue(output.contains(line), "expected \"" + line + "\" in:\n" + output);
		}
	}

	@Test
	void offlineClientSendsLoginWithoutAsking() throws Exception {
		// The session server is unreachable, so a request would end in a disconnect.
		expect(run(CLOSED, "client", "Alice", "s1", "-"), "sent login Alice 14");
	}

	@Test
	void serverChecksVersionAndCompletesOfflineLogin() throws Exception {
		// Protocol 7 is accepted, while 8 gives "Outdated server!" and 6 gives "Outdated client!",
		// so the server accepts exactly 7.
		expect(run(CLOSED, "server", "offline", "key1", "Alice", "7"), "login complete Alice");
		expect(run(CLOSED, "server", "offline", "key1", "Alice", "8"), "disconnect Alice: Outdated server!");
		expect(run(CLOSED, "server", "offline", "key1", "Alice", "6"), "disconnect Alice: Outdated client!");
	}

	@Test
	void onlineClientJoinsAndShowsSkinsAndCapes() throws Exception {
		// The fake service builds texture URLs from the Host header with http, but the expected
		// lines use https, so the client must change the scheme.
		String https = base.replace("http://", "https://");
		// Alice has a cape, so its URL fills both cape fields; Bob has none, so both are null;
		// Carol is unknown to the service and gets the default skin template.
		expect(run(base, "client", "Alice", "s1", "key1", "Bob", "Carol"), "sent login Alice 14",
				"player Alice skin " + https + "/skins/Alice.png cape " + https + "/capes/Alice.png " + https + "/capes/Alice.png",
				"player Bob skin " + https + "/skins/Bob.png cape null null",
				"player Carol skin https://assets.mojang.com/SkinTemplates/steve.png cape null null");
	}

	@Test
	void onlineClientDisconnectsOnBadSessionOrUnreachableServer() throws Exception {
		// With a wrong session id, joinserver.jsp answers "Bad login", and that text must appear
		// in the login-failed reason.
		expect(run(base, "client", "Alice", "wrong", "key1"), "disconnect disconnect.loginFailedInfo [Bad login]");
		expect(run(CLOSED, "client", "Alice", "s1", "key1"), "disconnect disconnect.genericReason [Internal client error: java.net.ConnectException");
	}

	@Test
	void onlineServerCompletesOnlyJoinedLogins() throws Exception {
		// Records Bob's join with key2 in the shared service, which the hasJoined checks below
		// need; its output is not checked.
		run(base, "client", "Bob", "s2", "key2");
		expect(run(base, "server", "online", "key2", "Bob", "7"), "login complete Bob");
		// Any join recorded for Alice used key1, so hasJoined with key2 gets an empty 204 and the
		// server refuses her.
		expect(run(base, "server", "online", "key2", "Alice", "7"), "disconnect Alice: Failed to verify username!");
		expect(run(CLOSED, "server", "online", "key2", "Bob", "7"), "disconnect Bob: Internal server error: java.net.ConnectException");
	}

	@Test
	void betaFixCachesFoundPlayersOnly() throws Exception {
		// Points this JVM at the service, because BetaFix runs in-process here and not in a child.
		System.setProperty("legacyauth.api", base);
		System.setProperty("legacyauth.sessionserver", base);
		String alice = base.replace("http://", "https://") + "/skins/Alice.png";
		assertEquals(alice, BetaFix.getSkinURL("Alice"));
		// Dave is unknown to the first service, so the default skin comes back; the lookup against
		// the next service shows that this miss was not cached.
		assertEquals("https://assets.mojang.com/SkinTemplates/steve.png", BetaFix.getSkinURL("Dave"));
		// A second service on another free port knows only Dave.
		HttpServer later = MojangServices.start(0, "Dave:s4");
		try {
			String other = "http://127.0.0.1:" + later.getAddress().getPort();
			System.setProperty("legacyauth.api", other);
			System.setProperty("legacyauth.sessionserver", other);
			// Dave is looked up again and found; Alice, whom the new server does not know, comes from the cache.
			assertEquals(other.replace("http://", "https://") + "/skins/Dave.png", BetaFix.getSkinURL("Dave"));
			assertEquals(alice, BetaFix.getSkinURL("Alice"));
		} finally {
			later.stop(0);
		}
	}
}
