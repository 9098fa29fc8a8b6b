// Stand-in for the Bukkit API's Vector.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector subtract(Vector other) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
		return this;
	}

	public Vector multiply(double factor) {
		this.x *= factor;
		this.y *= factor;
		this.z *= factor;
		return this;
	}

	public Vector normalize() {
		return multiply(1 / Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z));
	}

	@Override
	public String toString() {
		return this.x + "," + this.y + "," + this.z;
	}
}
