/* Stand-in for the game's player: cape URL, name, skin URL. */
package net.minecraft.unmapped;

public class C_9590849 extends C_0539808 {
	public String f_5067293;
	public String f_4437619;
	public String f_0929868 = "/mob/char.png";

	public C_9590849(String name) {
		this.f_4437619 = name;
	}

	public void m_3816455() {
	}
}
