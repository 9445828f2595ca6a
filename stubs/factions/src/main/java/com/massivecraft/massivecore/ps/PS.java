package com.massivecraft.massivecore.ps;

import org.bukkit.Location;

/**
 * Stand-in for a position as Factions sees it: the world and chunk of a block.
 */
public record PS(String world, int chunkX, int chunkZ) {

	public static PS valueOf(Location loc) {
		return new PS(loc.getWorld().getName(), loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
	}
}
