package org.bukkit;

/**
 * Stand-in for Bukkit's sounds: the one the default configuration names.
 */
public enum Sound {
	ENTITY_PLAYER_LEVELUP
}
