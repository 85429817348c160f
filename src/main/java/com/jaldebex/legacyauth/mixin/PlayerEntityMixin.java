/*
 * Replaces m_3816455 so the cape URL comes from BetaFix for f_4437619 and is copied into the
 * inherited f_0877927.
 */
package com.jaldebex.legacyauth.mixin;

import com.jaldebex.legacyauth.skin.BetaFix;

import net.minecraft.unmapped.C_9590849;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(C_9590849.class)
public class PlayerEntityMixin extends EntityMixin {
	@Shadow public String f_5067293;
	
	@Shadow public String f_4437619;
	
	// Resolves the cape through the Mojang profile lookup
	@Overwrite
	public void m_3816455() {
		// An unresolved name or a missing cape stores null in both fields.
		this.f_5067293 = BetaFix.getCapeURL(this.f_4437619);
		this.f_0877927 = this.f_5067293;
	}
}
