/*
 * Matches only cuboid lines read from config and reparsed on every call, whereas WorldGuard also
 * holds polygonal and global regions.
 */
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Stand-in for WorldGuard's regions of one world.
 */
public class RegionManager {

	private final World world;
	private final List<String> regions;

	public RegionManager(World world, List<String> regions) {
		this.world = world;
		this.regions = regions;
	}

	/**
	 * The regions whose cuboid holds the block at this location.
	 */
	public ApplicableRegionSet getApplicableRegions(Location loc) {
		int[] block = { loc.getBlockX(), loc.getBlockY(), loc.getBlockZ() };
		List<String> holding = new ArrayList<>();
		for (String region : regions) {
			String[] parts = region.split(" ");
			boolean inside = parts[1].equals(world.getName());
			for (int axis = 0; axis < 3; axis++) {
				int from = Integer.parseInt(parts[2 + axis]);
				int to = Integer.parseInt(parts[5 + axis]);
				inside &= Math.min(from, to) <= block[axis] && block[axis] <= Math.max(from, to);
			}
			if (inside) {
				holding.add(parts[0]);
			}
		}
		return new ApplicableRegionSet(holding);
	}
}
