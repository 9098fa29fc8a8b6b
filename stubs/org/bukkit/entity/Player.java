// Stand-in for the Bukkit API's Player, also serving as its inventory and the item in its hand.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;

public class Player extends LivingEntity {
	private final Set<String> permissions = new HashSet<>();
	private int foodLevel = 20;
	private int typeId;

	public Player(String name, Location location) {
		super(name, location);
	}

	public String getDisplayName() {
		return getName();
	}

	public void addPermission(String permission) {
		this.permissions.add(permission);
	}

	/**
	 * Only permissions added by addPermission count; Bukkit also grants by op status and each
	 * permission's default.
	 */
	public boolean hasPermission(String permission) {
		return this.permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + getName() + "] " + message);
	}

	public int getFoodLevel() {
		return this.foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public Player getInventory() {
		return this;
	}

	public Player getItemInHand() {
		return this;
	}

	public void setItemInHand(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return this.typeId;
	}
}
