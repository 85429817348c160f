/*
 * Holds one resolved profile: the cache-key name, its id, the https skin URL and a possibly null
 * cape URL.
 */
package com.jaldebex.legacyauth.skin;

public class BetaFixPlayer {
	public String username;
	public String uuid;
	public String skinURL;
	public String capeURL;
	
	public BetaFixPlayer(String username, String uuid, String skinURL, String capeURL) {
		this.username = username;
		this.uuid = uuid;
		this.skinURL = skinURL;
		this.capeURL = capeURL;
	}
}
