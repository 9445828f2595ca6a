package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for the state of a chest block, with its inventory.
 */
public class Chest {

	private final Block block;
	private final Inventory inventory = new Inventory(this);

	public Chest(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public Inventory getInventory() {
		return inventory;
	}
}
