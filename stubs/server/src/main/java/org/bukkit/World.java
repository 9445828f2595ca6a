package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Stand-in for the one world: blocks below y 64 are ground, above is air, except the blocks
 * changed by the console or a plug-in.
 */
public class World {

	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z, typeAt(x, y, z)));
	}

	/**
	 * The first air block above the highest block that is not air.
	 */
	public int getHighestBlockYAt(int x, int z) {
		int y = 255;
		while (y >= 0 && typeAt(x, y, z) == Material.AIR) {
			y--;
		}
		return y + 1;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	private Material typeAt(int x, int y, int z) {
		Block block = blocks.get(List.of(x, y, z));
		return block != null ? block.getType() : y < 64 ? Material.STONE : Material.AIR;
	}
}
