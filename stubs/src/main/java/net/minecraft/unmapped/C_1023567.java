/* Stand-in for the game's local player, made for the session. */
package net.minecraft.unmapped;

import net.minecraft.client.Minecraft;

public class C_1023567 extends C_9590849 {
	public C_1023567(Minecraft minecraft, C_5553933 world, C_8730536 session, int dimension) {
		super(session.f_0507139);
	}
}
