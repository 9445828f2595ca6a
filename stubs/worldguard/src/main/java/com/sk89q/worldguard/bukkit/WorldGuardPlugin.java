package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the WorldGuard plug-in: cuboid regions listed in its config.yml under "regions",
 * each "name world x1 y1 z1 x2 y2 z2".
 */
public class WorldGuardPlugin extends JavaPlugin {

	@Override
	public void onEnable() {
		saveDefaultConfig();
	}

	public RegionManager getRegionManager(World world) {
		return new RegionManager(world, getConfig().getStringList("regions"));
	}
}
