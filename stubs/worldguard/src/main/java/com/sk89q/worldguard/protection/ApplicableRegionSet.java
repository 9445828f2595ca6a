package com.sk89q.worldguard.protection;

import java.util.List;

/**
 * Stand-in for the set of WorldGuard regions that hold a location.
 */
public class ApplicableRegionSet {

	private final List<String> regions;

	public ApplicableRegionSet(List<String> regions) {
		this.regions = regions;
	}

	public int size() {
		return regions.size();
	}
}
