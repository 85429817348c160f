/* Stand-in for the game's handshake packet, with the server id. */
package net.minecraft.unmapped;

public class C_0168865 extends C_5385258 {
	public String f_9323404;

	public C_0168865(String serverId) {
		this.f_9323404 = serverId;
	}
}
