package com.jaldebex.legacyauth;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(120)
class LegacyAuthTest {
	static final String CLOSED = "http://127.0.0.1:1";

	/** Runs one side of the game through the stand-in loader in a child JVM, with all three Mojang hosts at base. */
	static String run(String base, String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Dlegacyauth.session=" + base, "-Dlegacyauth.api=" + base, "-Dlegacyauth.sessionserver=" + base, "-cp", System.getProperty("java.class.path"), "stubs.Loader"));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			return reader.lines().collect(Collectors.joining("\n"));
		}
	}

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
		expect(run(CLOSED, "server", "offline", "key1", "Alice", "7"), "login complete Alice");
		expect(run(CLOSED, "server", "offline", "key1", "Alice", "8"), "disconnect Alice: Outdated server!");
		expect(run(CLOSED, "server", "offline", "key1", "Alice", "6"), "disconnect Alice: Outdated client!");
	}

	@Test
	void onlineServerDisconnectsOnError() throws Exception {
		expect(run(CLOSED, "server", "online", "key1", "Alice", "7"), "disconnect Alice: Internal server error: java.net.ConnectException");
	}
}
