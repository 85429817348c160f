/* Stand-in for the game's remote player, known by name. */
package net.minecraft.unmapped;

public class C_1214754 extends C_9590849 {
	public C_1214754(C_5553933 world, String name) {
		super(name);
	}
}
