/*
 * After C_1214754's constructor finishes, sets f_0929868 to the BetaFix skin URL for the name
 * passed to that constructor.
 */
package com.jaldebex.legacyauth.mixin;

import com.jaldebex.legacyauth.skin.BetaFix;

import net.minecraft.unmapped.C_1214754;
import net.minecraft.unmapped.C_5553933;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(C_1214754.class)
public class RemotePlayerEntityMixin {
	@Inject(method = "<init>", at = @At("TAIL"))
	private void onInit(C_5553933 level, String username, CallbackInfo ci) {
		// Null or empty names skip the lookup; names that BetaFix cannot resolve still get the
		// template skin URL.
		if (username != null && !username.isEmpty()) {
			((C_1214754)(Object)this).f_0929868 = BetaFix.getSkinURL(username);
		}
	}
}
