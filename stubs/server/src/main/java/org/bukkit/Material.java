package org.bukkit;

/**
 * Stand-in for Bukkit's materials: the ground, the liquids, the chest and the default rewards.
 */
public enum Material {
	AIR, STONE, WATER, LAVA, CHEST, DIAMOND, DIAMOND_SWORD;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
