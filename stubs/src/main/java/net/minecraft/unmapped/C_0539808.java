/* Stand-in for the game's entity, with its cape URL. */
package net.minecraft.unmapped;

public class C_0539808 {
	public String f_0877927;
}
