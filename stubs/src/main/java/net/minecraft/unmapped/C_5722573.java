/* Stand-in for the game client's network handler. */
package net.minecraft.unmapped;

import net.minecraft.client.Minecraft;

public class C_5722573 {
	private Minecraft f_1767449;
	private C_3499589 f_4380187;

	public C_5722573(Minecraft minecraft, C_3499589 connection) {
		this.f_1767449 = minecraft;
		this.f_4380187 = connection;
	}

	public void m_5183247(C_5385258 packet) {
		System.out.println("sent " + packet);
	}

	/**
	 * Empty here, whereas the game's own handler responds to the handshake.
	 */
	public void handleHandshake(C_0168865 packet) {
	}
}
