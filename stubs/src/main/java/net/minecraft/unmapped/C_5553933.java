/* Stand-in for the game's world. */
package net.minecraft.unmapped;

public class C_5553933 {
}
