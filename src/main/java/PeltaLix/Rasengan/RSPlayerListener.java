/*
 * Handles two player events for the rasengan ability, with cooldown, damage and PVP settings read
 * from the plugin config once at construction. On join, a player with no entry in the users store
 * gets one with rasengan type 1, and the store is saved. On a bare-handed right click of a living
 * entity, the click is checked against permissions, the target's immunity and the PVP setting.
 * doRasengan then knocks back and damages the target if it is close enough, and a delayed
 * scheduler task clears the cooldown.
 */
package PeltaLix.Rasengan;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.Vector;

public class RSPlayerListener implements Listener {
	/**
	 * One flag on the listener shared by every player, so one player's cooldown also blocks the
	 * others; it is cleared when an attempt or refusal starts a cooldown and set again by the
	 * scheduled task.
	 */
	public boolean canDoRasengan = true;
	public boolean RasenganPVP = false;
	/**
	 * Seconds, multiplied by 20 to get scheduler ticks: a value of 1 gives 20 ticks for type 1, 40
	 * for type 2 and 80 for type 3.
	 */
	public int RasenganCooldownTime = 1;
	public int RasenganDamage = 10;

	/**
	 * Registers this instance for events, so building a second listener would make every handler
	 * run twice per event.
	 */
	public RSPlayerListener(PluginDescriptionFile pdFile) {
		this.RasenganCooldownTime = Rasengan.config.getInt("RasenganCooldownTime");
		this.RasenganDamage = Rasengan.config.getInt("RasenganDamage");
		this.RasenganPVP = Rasengan.config.getBoolean("PVP");
		Bukkit.getServer().getPluginManager().registerEvents(this, Rasengan.plugin);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// Only a name with no users entry is set up, so a returning player keeps their stored
		// rasengan type.
		if (!Rasengan.users.contains("users." + player.getName())) {
			if (!Rasengan.users.contains("users")) Rasengan.users.addDefault("users", " ");
			Rasengan.users.addDefault("users." + player.getName(), " ");
			Rasengan.users.addDefault("users." + player.getName() + ".rasengan_type", 1);
			// copyDefaults must be on before the save, or the added defaults would not be written
			// into the file.
			Rasengan.users.options().copyDefaults(true);
			try {
				Rasengan.users.save(Rasengan.usersFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteract(PlayerInteractEntityEvent event) {
		Player player = event.getPlayer();

		// Any right-clicked ender dragon takes the player as passenger, whatever is in hand; a
		// dragon is also a living entity, so the rasengan checks below still run for it.
		if (event.getRightClicked() instanceof EnderDragon) event.getRightClicked().setPassenger(player);

		if (event.getRightClicked() instanceof LivingEntity) {
			LivingEntity clickedEntity = (LivingEntity) event.getRightClicked();
			// Type id 0 is air, so the rasengan only fires with an empty hand.
			if (player.getInventory().getItemInHand().getTypeId() != 0) return;

			// A refusal still starts the shared cooldown at the player's type length, and the
			// message is sent only while no cooldown runs, so repeated clicks don't repeat it; a
			// type other than 1 to 3 gets the message with no cooldown.
			if (!player.hasPermission("rasengan.doRasengan")) {
				if (this.canDoRasengan) player.sendMessage("You don't have the right to use rasengan");
				if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 1) {
					this.canDoRasengan = false;
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
						public void run() {
							RSPlayerListener.this.canDoRasengan = true;
						}
					}, (this.RasenganCooldownTime * 20L));
				} else if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 2) {
					this.canDoRasengan = false;
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
						public void run() {
							RSPlayerListener.this.canDoRasengan = true;
						}
					}, (this.RasenganCooldownTime * 2 * 20L));
				} else if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 3) {
					this.canDoRasengan = false;
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
						public void run() {
							RSPlayerListener.this.canDoRasengan = true;
						}
					}, (this.RasenganCooldownTime * 4 * 20L));
				}
				return;
			}
			// Targets holding rasengan.ignore are refused with the same message and cooldown
			// handling as a missing permission.
			if (clickedEntity instanceof Player && ((Player) clickedEntity).hasPermission("rasengan.ignore")) {
				if (this.canDoRasengan) player.sendMessage("You can't use rasengan on " + ((Player) clickedEntity).getDisplayName());
				if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 1) {
					this.canDoRasengan = false;
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
						public void run() {
							RSPlayerListener.this.canDoRasengan = true;
						}
					}, (this.RasenganCooldownTime * 20L));
				} else if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 2) {
					this.canDoRasengan = false;
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
						public void run() {
							RSPlayerListener.this.canDoRasengan = true;
						}
					}, (this.RasenganCooldownTime * 2 * 20L));
				} else if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 3) {
					this.canDoRasengan = false;
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
						public void run() {
							RSPlayerListener.this.canDoRasengan = true;
						}
					}, (this.RasenganCooldownTime * 4 * 20L));
				}
				return;
			}

			// This branch takes every case except a ready caster clicking a player with PVP on.
			// During a cooldown it does nothing. A player target with PVP off still starts a
			// cooldown, because doRasengan is told not to hit players.
			if (!this.canDoRasengan || !(clickedEntity instanceof Player) || !this.RasenganPVP) {

				if (this.canDoRasengan)
					if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 1) {
						// Type 1 uses power 1; types 2 and 3 both use power 2 and differ in range,
						// damage, food cost and cooldown.
						doRasengan(player, clickedEntity, 1.0F, false, Rasengan.users.getInt("users." + player.getName() + ".rasengan_type"));

						this.canDoRasengan = false;

						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
							public void run() {
								RSPlayerListener.this.canDoRasengan = true;
							}
						}, (this.RasenganCooldownTime * 20L));
					} else if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 2) {
						doRasengan(player, clickedEntity, 2.0F, false, Rasengan.users.getInt("users." + player.getName() + ".rasengan_type"));

						this.canDoRasengan = false;

						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
							public void run() {
								RSPlayerListener.this.canDoRasengan = true;
							}
						}, (this.RasenganCooldownTime * 2 * 20L));
					} else if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 3) {
						doRasengan(player, clickedEntity, 2.0F, false, Rasengan.users.getInt("users." + player.getName() + ".rasengan_type"));

						this.canDoRasengan = false;

						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
							public void run() {
								RSPlayerListener.this.canDoRasengan = true;
							}
						}, (this.RasenganCooldownTime * 4 * 20L));
					}
				return;
			}

			// Only a ready caster clicking a player with PVP on reaches here, so targetPlayers is
			// true and the player can be hit.
			if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 1) {
				doRasengan(player, clickedEntity, 1.0F, true, Rasengan.users.getInt("users." + player.getName() + ".rasengan_type"));

				this.canDoRasengan = false;

				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
					public void run() {
						RSPlayerListener.this.canDoRasengan = true;
					}
				}, (this.RasenganCooldownTime * 20L));
			} else if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 2) {
				doRasengan(player, clickedEntity, 2.0F, true, Rasengan.users.getInt("users." + player.getName() + ".rasengan_type"));

				this.canDoRasengan = false;

				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
					public void run() {
						RSPlayerListener.this.canDoRasengan = true;
					}
				}, (this.RasenganCooldownTime * 2 * 20L));
			} else if (Rasengan.users.getInt("users." + player.getName() + ".rasengan_type") == 3) {
				doRasengan(player, clickedEntity, 2.0F, true, Rasengan.users.getInt("users." + player.getName() + ".rasengan_type"));

				this.canDoRasengan = false;

				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Rasengan.plugin, new Runnable() {
					public void run() {
						RSPlayerListener.this.canDoRasengan = true;
					}
				}, (this.RasenganCooldownTime * 4 * 20L));
			}
		}
	}

	/**
	 * Pushes and damages the clicked entity only when it is among the caster's nearby entities,
	 * within 1.66, 2.66 or 4.66 blocks on each axis for types 1, 2 and 3; food cost and damage
	 * scale by 1, 2 or 4.
	 */
	public void doRasengan(Player player, LivingEntity entity, float power, boolean targetPlayers, int RasenganType) {
		
		// Unlike damage and cooldown, this is read at each call rather than cached in the
		// constructor.
		int RasenganFoodDecrease = Rasengan.config.getInt("RasenganFoodDecrease");
		
		// These are tenths: 30 gives a speed of 3 per unit of power, 15 a vertical factor of 1.5
		// per unit of power, and 20 a cap of 2 on upward speed.
		int force = 30;

		int yForce = 15;

		int maxYForce = 20;

		Vector origin = player.getLocation().toVector();
		List<Entity> entities = null;
		// Callers pass only types 1 to 3; any other type leaves the list null.
		if (RasenganType == 1) entities = player.getNearbyEntities(1.66D, 1.66D, 1.66D);
		else if (RasenganType == 2) entities = player.getNearbyEntities(2.66D, 2.66D, 2.66D);
		else if (RasenganType == 3) entities = player.getNearbyEntities(4.66D, 4.66D, 4.66D);
		// Only the clicked entity is hit, and only if it lies within this rasengan type's range; a
		// player only when targetPlayers is set (PVP on)
		for (Entity nearbyEntity : entities) if ((entity instanceof LivingEntity) && nearbyEntity.equals(entity) && (targetPlayers || !(entity instanceof Player))) {
			Vector targetVector = entity.getLocation().toVector();

			// A target 2, 1, 2 blocks away is 3 blocks off, so its unit direction times 3 × power
			// gives (2, 1, 2) at power 1 and (4, 2, 4) at power 2.
			Vector velocity = targetVector.subtract(origin).normalize().multiply(force / 10.0D * power);
			// With force at 30 the first branch applies, scaling the vertical part by 1.5 × power:
			// 1 becomes 1.5 at power 1, while 2 becomes 6 at power 2.
			if (force != 0) velocity.setY(velocity.getY() * (yForce / 10.0D * power));
			else velocity.setY(yForce / 10.0D * power);
			// Only upward speed is capped, so the 6 above is cut to 2 while the horizontal 4s
			// stay; downward speed is not limited.
			if (velocity.getY() > (maxYForce / 10.0D)) velocity.setY(maxYForce / 10.0D);
			entity.setVelocity(velocity);

			if (RasenganType == 1) {
				// Food is taken only when the level is above the cost, and the hit lands either
				// way: with RasenganFoodDecrease 2, a level of 2 stays 2 while 3 drops to 1.
				if ((!player.hasPermission("rasengan.ignoreFoodDecrease")) && (player.getFoodLevel() > RasenganFoodDecrease)) player.setFoodLevel(player.getFoodLevel() - RasenganFoodDecrease);
				// Damage is credited to the caster, who is then named in a server-wide broadcast.
				entity.damage(RasenganDamage, player);
				player.getServer().broadcastMessage("<" + player.getName() + "'s jutsu> " + "Rasengan !!!");
			} else if (RasenganType == 2) {
				// Type 2 doubles both the food cost and the damage.
				if ((!player.hasPermission("rasengan.ignoreFoodDecrease")) && (player.getFoodLevel() > RasenganFoodDecrease * 2)) player.setFoodLevel(player.getFoodLevel() - RasenganFoodDecrease * 2);
				entity.damage(RasenganDamage * 2, player);
				player.getServer().broadcastMessage("<" + player.getName() + "'s jutsu> " + "Oodama Rasengan !!!");
			} else if (RasenganType == 3) {
				// Type 3 quadruples them, so with RasenganFoodDecrease 2 a food level above 8 is
				// needed to pay.
				if ((!player.hasPermission("rasengan.ignoreFoodDecrease")) && (player.getFoodLevel() > RasenganFoodDecrease * 4)) player.setFoodLevel(player.getFoodLevel() - RasenganFoodDecrease * 4);
				entity.damage(RasenganDamage * 4, player);
				player.getServer().broadcastMessage("<" + player.getName() + "'s jutsu> " + "Oodama Tarengan !!!");
			}
		}
	}
}
