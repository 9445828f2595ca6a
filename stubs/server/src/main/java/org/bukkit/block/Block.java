package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Stand-in for a block of the world. A chest block holds its own live {@link Chest} state.
 */
public class Block {

	private final World world;
	private final int x, y, z;
	private Material type;
	private Chest state;

	public Block(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		setType(type);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		state = type == Material.CHEST ? new Chest(this) : null;
	}

	public boolean isLiquid() {
		return type == Material.WATER || type == Material.LAVA;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/**
	 * The chest standing here, or null for any other block.
	 */
	public Chest getState() {
		return state;
	}

	@Override
	public String toString() {
		return state == null ? type.name() : type + " " + state.getInventory();
	}
}
