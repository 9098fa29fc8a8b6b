// Stand-in for the Bukkit API's Entity. The stand-in Server holds every entity.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.util.Vector;

public class Entity {
	private final String name;
	private final Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private Entity passenger;

	public Entity(String name, Location location) {
		this.name = name;
		this.location = location;
		getServer().getEntities().add(this);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public String getName() {
		return this.name;
	}

	public Location getLocation() {
		return this.location;
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Entity other : getServer().getEntities()) {
			Vector offset = other.location.toVector().subtract(this.location.toVector());
			// Compares positions only; Bukkit grows this entity's bounding box and tests overlap
			// with the others' boxes, so it can include more.
			if (other != this && Math.abs(offset.getX()) <= x && Math.abs(offset.getY()) <= y && Math.abs(offset.getZ()) <= z) nearby.add(other);
		}
		return nearby;
	}

	public Vector getVelocity() {
		return this.velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public Entity getPassenger() {
		return this.passenger;
	}

	public void setPassenger(Entity passenger) {
		this.passenger = passenger;
	}
}
