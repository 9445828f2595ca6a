package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;

/**
 * Stand-in: an explosion; the blocks left in its list are destroyed.
 */
public class EntityExplodeEvent {

	private final List<Block> blocks;

	public EntityExplodeEvent(List<Block> blocks) {
		this.blocks = blocks;
	}

	public List<Block> blockList() {
		return blocks;
	}
}
