package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Chest;

/**
 * Stand-in for a chest's inventory of 27 slots.
 */
public class Inventory {

	private final Chest holder;
	/**
	 * 27 slots even for a double chest, whose Bukkit inventory has 54.
	 */
	private final ItemStack[] items = new ItemStack[27];

	public Inventory(Chest holder) {
		this.holder = holder;
	}

	public Chest getHolder() {
		return holder;
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	@Override
	public String toString() {
		List<String> filled = new ArrayList<>();
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				filled.add(slot + ": " + items[slot]);
			}
		}
		return filled.toString();
	}
}
