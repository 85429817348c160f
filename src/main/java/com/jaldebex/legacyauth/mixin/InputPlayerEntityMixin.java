/*
 * After C_1023567's constructor finishes, sets f_0929868 to the skin URL that BetaFix resolves
 * from the session's f_0507139.
 */
package com.jaldebex.legacyauth.mixin;

import com.jaldebex.legacyauth.skin.BetaFix;

import net.minecraft.client.Minecraft;
import net.minecraft.unmapped.C_1023567;
import net.minecraft.unmapped.C_5553933;
import net.minecraft.unmapped.C_8730536;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(C_1023567.class)
public class InputPlayerEntityMixin extends PlayerEntityMixin {
	
	@Inject(method = "<init>", at = @At("TAIL"))
	private void onInit(Minecraft minecraft, C_5553933 level, C_8730536 session, int dimension, CallbackInfo ci) {
		// With no session or a blank value, no lookup is made and the field keeps the
		// constructor's value.
		if (session != null && session.f_0507139 != null && !session.f_0507139.isEmpty()) {
			((C_1023567)(Object)this).f_0929868 = BetaFix.getSkinURL(session.f_0507139);
		}
	}
}
