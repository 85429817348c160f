/*
 * Exposes the target class's f_0877927 field so that subclass mixins can assign it.
 */
package com.jaldebex.legacyauth.mixin;

import net.minecraft.unmapped.C_0539808;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(C_0539808.class)
public class EntityMixin {
	@Shadow public String f_0877927;
}
