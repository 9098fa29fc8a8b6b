// Stand-in for the Bukkit API's Bukkit.
package org.bukkit;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return Bukkit.server;
	}
}
