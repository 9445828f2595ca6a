package com.massivecraft.factions;

import com.massivecraft.factions.entity.BoardColl;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Factions plug-in: the chunks that factions claim, listed in its config.yml
 * under "claims", each "faction world chunkX chunkZ".
 */
public class Factions extends JavaPlugin {

	@Override
	public void onEnable() {
		saveDefaultConfig();
		BoardColl.get().setClaims(getConfig().getStringList("claims"));
	}
}
