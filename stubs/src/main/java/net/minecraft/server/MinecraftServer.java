/*
 * Stand-in for the beta game's server, which can't be had here: it takes one login through the
 * mod and ticks its login handler until the login completes or is refused. Arguments: online or
 * offline, the server's key, user, protocol version.
 */
package net.minecraft.server;

import net.minecraft.unmapped.C_8983523;
import net.minecraft.unmapped.C_9232485;

public class MinecraftServer {
	public boolean f_2267173;

	public static void main(String[] args) throws InterruptedException {
		MinecraftServer server = new MinecraftServer();
		server.f_2267173 = args[0].equals("online");
		C_8983523 handler = new C_8983523(server, args[1]);
		handler.handleLogin(new C_9232485(args[2], Integer.parseInt(args[3])));
		while (!handler.closed) {
			handler.tick();
			Thread.sleep(50);
		}
	}
}
