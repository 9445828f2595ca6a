package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Stand-in for an item's enchantments and display name.
 */
public class ItemMeta {

	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private String displayName;

	/**
	 * Ignores the flag: Bukkit refuses out-of-range levels when it is false.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public String toString() {
		return (enchants.isEmpty() ? "" : " " + enchants) + (displayName == null ? "" : " \"" + displayName + "\"");
	}
}
