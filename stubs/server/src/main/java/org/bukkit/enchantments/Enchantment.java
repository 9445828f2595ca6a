package org.bukkit.enchantments;

/**
 * Stand-in for Bukkit's enchantments: the ones the item format's example names.
 */
public enum Enchantment {
	SHARPNESS, UNBREAKING;

	public static Enchantment getByName(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
