/*
 * Checks an online login off the server thread: asks the session server's hasJoined endpoint
 * whether this name joined with this server's key. A JSON profile (200) means it did, and the
 * packet is handed back for the login handler's next tick to complete; any other reply, or an
 * error, disconnects the player with the reason.
 */
package com.jaldebex.legacyauth;

import com.jaldebex.legacyauth.mixin.accessors.ServerLoginAccessors;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.minecraft.unmapped.C_8983523;
import net.minecraft.unmapped.C_9232485;

public class ModernAuth extends Thread {
    private final C_8983523 handler;

    private final C_9232485 packet;

    public ModernAuth(C_8983523 handler, C_9232485 packet) {
        this.handler = handler;
        this.packet = packet;
    }

    @Override
    public void run() {
        try {
            ServerLoginAccessors accessors = (ServerLoginAccessors) this.handler;
            URL url = new URL(System.getProperty("legacyauth.sessionserver", "https://sessionserver.mojang.com") + "/session/minecraft/hasJoined?username=" + URLEncoder.encode(this.packet.f_3753797, "UTF-8") + "&serverId=" + URLEncoder.encode(accessors.getKey(), "UTF-8"));
            if (((HttpURLConnection) url.openConnection()).getResponseCode() == HttpURLConnection.HTTP_OK) {
                accessors.setPacket(this.packet);
            } else {
                this.handler.m_4650213("Failed to verify username!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.handler.m_4650213("Internal server error: " + e.toString());
        }
    }
}
