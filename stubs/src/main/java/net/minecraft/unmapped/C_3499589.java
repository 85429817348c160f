/* Stand-in for the game client's connection to the server. */
package net.minecraft.unmapped;

public class C_3499589 {
	public void m_9836561(String key, Object[] args) {
		System.out.println("disconnect " + key + " " + java.util.Arrays.toString(args));
	}
}
