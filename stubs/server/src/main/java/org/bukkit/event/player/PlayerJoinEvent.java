package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in: a player joins the server.
 */
public class PlayerJoinEvent {

	private final Player player;

	public PlayerJoinEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
