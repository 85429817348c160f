/* Stand-in for the game's session: player name and session id. */
package net.minecraft.unmapped;

public class C_8730536 {
	public String f_0507139;
	public String f_2841798;

	public C_8730536(String name, String sessionId) {
		this.f_0507139 = name;
		this.f_2841798 = sessionId;
	}
}
