package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Stand-in: a player dies; the only entities here are players.
 */
public class EntityDeathEvent {

	private final Player entity;

	public EntityDeathEvent(Player entity) {
		this.entity = entity;
	}

	public Player getEntity() {
		return entity;
	}
}
