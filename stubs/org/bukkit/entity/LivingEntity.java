// Stand-in for the Bukkit API's LivingEntity, with 20 health.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	private double health = 20;

	public LivingEntity(String name, Location location) {
		super(name, location);
	}

	public double getHealth() {
		return this.health;
	}

	/**
	 * Only lowers health; Bukkit also fires a damage event and applies armor.
	 */
	public void damage(double amount, Entity source) {
		this.health = Math.max(0, this.health - amount);
	}
}
