// Stand-in for the Bukkit API's PlayerInteractEntityEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Not cancellable here, unlike Bukkit's event.
 */
public class PlayerInteractEntityEvent {
	private final Player player;
	private final Entity clickedEntity;

	public PlayerInteractEntityEvent(Player player, Entity clickedEntity) {
		this.player = player;
		this.clickedEntity = clickedEntity;
	}

	public Player getPlayer() {
		return this.player;
	}

	public Entity getRightClicked() {
		return this.clickedEntity;
	}
}
