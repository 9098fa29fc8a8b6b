// Stand-in for the Bukkit API's Location.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	/**
	 * Holds no world, yaw or pitch, unlike Bukkit's Location.
	 */
	private final double x, y, z;

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector toVector() {
		return new Vector(this.x, this.y, this.z);
	}
}
