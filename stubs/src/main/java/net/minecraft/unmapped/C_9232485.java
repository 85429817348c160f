/* Stand-in for the game's login packet: player name and protocol version. */
package net.minecraft.unmapped;

public class C_9232485 extends C_5385258 {
	public String f_3753797;
	public int f_5990877;

	public C_9232485(String name, int protocol) {
		this.f_3753797 = name;
		this.f_5990877 = protocol;
	}

	@Override
	public String toString() {
		return "login " + this.f_3753797 + " " + this.f_5990877;
	}
}
