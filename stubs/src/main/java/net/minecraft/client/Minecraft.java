/*
 * Stand-in for the beta game's client, which can't be had here: it holds the session and drives
 * a handshake and the players through the mod. Arguments: user, session id, the server's key
 * ("-" for an offline server), other players' names.
 */
package net.minecraft.client;

import net.minecraft.unmapped.C_0168865;
import net.minecraft.unmapped.C_1023567;
import net.minecraft.unmapped.C_1214754;
import net.minecraft.unmapped.C_3499589;
import net.minecraft.unmapped.C_5553933;
import net.minecraft.unmapped.C_5722573;
import net.minecraft.unmapped.C_8730536;
import net.minecraft.unmapped.C_9590849;

public class Minecraft {
	public C_8730536 f_2424468;

	public static void main(String[] args) {
		Minecraft minecraft = new Minecraft();
		minecraft.f_2424468 = new C_8730536(args[0], args[1]);
		new C_5722573(minecraft, new C_3499589()).handleHandshake(new C_0168865(args[2]));
		C_5553933 world = new C_5553933();
		show(new C_1023567(minecraft, world, minecraft.f_2424468, 0));
		for (int i = 3; i < args.length; i++) {
			show(new C_1214754(world, args[i]));
		}
	}

	private static void show(C_9590849 player) {
		player.m_3816455();
		System.out.println("player " + player.f_4437619 + " skin " + player.f_0929868 + " cape " + player.f_5067293 + " " + player.f_0877927);
	}
}
