/* Stand-in for the game server's login handler for one connection. */
package net.minecraft.unmapped;

import net.minecraft.server.MinecraftServer;

public class C_8983523 {
	private MinecraftServer f_5956729;
	private String f_6228835;
	private String key;
	private C_9232485 packet;
	public boolean closed;

	public C_8983523(MinecraftServer server, String key) {
		this.f_5956729 = server;
		this.key = key;
	}

	public void tick() {
		if (this.packet != null) {
			this.m_7472492(this.packet);
			this.packet = null;
		}
	}

	/**
	 * Empty here, whereas the game's login handler checks the protocol version and starts
	 * verification.
	 */
	public void handleLogin(C_9232485 packet) {
	}

	public void m_7472492(C_9232485 packet) {
		System.out.println("login complete " + packet.f_3753797);
		this.closed = true;
	}

	public void m_4650213(String reason) {
		System.out.println("disconnect " + this.f_6228835 + ": " + reason);
		this.closed = true;
	}
}
