// Stand-in for the Bukkit API's EnderDragon.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderDragon extends LivingEntity {
	public EnderDragon(String name, Location location) {
		super(name, location);
	}
}
