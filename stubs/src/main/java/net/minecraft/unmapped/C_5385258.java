/* Stand-in for the game's packet. */
package net.minecraft.unmapped;

public abstract class C_5385258 {
}
