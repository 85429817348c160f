/*
 * Takes over the handler's login step at its head. It records the packet's f_3753797, rejects any
 * protocol version other than 7, then either passes the packet to m_7472492 or, when the server's
 * f_2267173 flag is set, starts a ModernAuth with this handler and packet. Every path cancels the
 * callback, so the original method body never runs.
 */
package com.jaldebex.legacyauth.mixin;

import com.jaldebex.legacyauth.ModernAuth;

import net.minecraft.server.MinecraftServer;
import net.minecraft.unmapped.C_8983523;
import net.minecraft.unmapped.C_9232485;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(C_8983523.class)
public abstract class ServerLoginNetworkHandlerMixin {
    @Shadow private MinecraftServer f_5956729;

    @Shadow private String f_6228835;

    @Shadow public abstract void m_7472492(C_9232485 helloPacket);

    @Shadow public abstract void m_4650213(String reason);

    @Inject(method = "handleLogin", at = @At("HEAD"), cancellable = true)
    private void handleLogin(C_9232485 packet, CallbackInfo ci) {
        this.f_6228835 = packet.f_3753797;
        // Only protocol version 7 is accepted
        if (packet.f_5990877 != 7) {
            // A newer client such as version 8 gets "Outdated server!"; an older one such as 5
            // gets "Outdated client!".
            if (packet.f_5990877 > 7) {
                this.m_4650213("Outdated server!");
            } else {
                this.m_4650213("Outdated client!");
            }
            ci.cancel();
            return;
        }
        if (!this.f_5956729.f_2267173) {
            this.m_7472492(packet);
            ci.cancel();
            return;
        } else {
            new ModernAuth((C_8983523) (Object) this, packet).start();
            ci.cancel();
        }
    }
}
