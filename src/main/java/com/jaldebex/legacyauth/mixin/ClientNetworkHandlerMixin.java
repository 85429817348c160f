/*
 * Replaces the client's handshake handling. For any server id other than "-", it first reports the
 * join to the session server's joinserver endpoint, using two f_2424468 values and the server id.
 * Only on an "ok" reply does it send a new C_9232485 through m_5183247. Any other reply, or any
 * exception, goes to f_4380187.m_9836561 with a translation key and the reply or exception text.
 */
package com.jaldebex.legacyauth.mixin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import net.minecraft.client.Minecraft;
import net.minecraft.unmapped.C_0168865;
import net.minecraft.unmapped.C_3499589;
import net.minecraft.unmapped.C_5385258;
import net.minecraft.unmapped.C_5722573;
import net.minecraft.unmapped.C_9232485;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(C_5722573.class)
public abstract class ClientNetworkHandlerMixin {
	@Shadow public abstract void m_5183247(C_5385258 packet);
	
	@Shadow private Minecraft f_1767449;
	
	@Shadow private C_3499589 f_4380187;
	
	@Inject(method = "handleHandshake", at = @At("HEAD"), cancellable = true)
	private void handleHandshake(C_0168865 packet, CallbackInfo ci) {
		// A server id of "-" means the server does not check the session, so log in directly
		if (packet.f_9323404.equals("-")) {
			this.m_5183247(new C_9232485(this.f_1767449.f_2424468.f_0507139, 14));
			ci.cancel();
		} else {
			try {
				// All three query values are URL-encoded as UTF-8, so reserved characters in them
				// cannot break the query string.
				URL url = new URL(System.getProperty("legacyauth.session", "https://session.minecraft.net") + "/game/joinserver.jsp?user=" + URLEncoder.encode(this.f_1767449.f_2424468.f_0507139, "UTF-8") + "&sessionId=" + URLEncoder.encode(this.f_1767449.f_2424468.f_2841798, "UTF-8") + "&serverId=" + URLEncoder.encode(packet.f_9323404, "UTF-8"));
				
				// try-with-resources closes the stream whether or not the read succeeds.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
					String response = reader.readLine();
					// Only the first line is checked, ignoring case. An empty body makes readLine
					// return null, which fails the check and is passed on as the reply.
					if ("ok".equalsIgnoreCase(response)) {
						this.m_5183247(new C_9232485(this.f_1767449.f_2424468.f_0507139, 14));
					} else {
						this.f_4380187.m_9836561("disconnect.loginFailedInfo", new Object[] { response });
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, from encoding through the network read, ends up here with the
				// exception's text.
				this.f_4380187.m_9836561("disconnect.genericReason", new Object[] { "Internal client error: " + e.toString() });
			}
			// Cancelling after the try covers both outcomes, so the original method body never
			// runs for this packet.
			ci.cancel();
		}
	}
}
