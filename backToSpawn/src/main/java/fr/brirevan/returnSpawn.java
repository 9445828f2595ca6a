/*
 * Teleports each joining player who lacks the bypass permission to the saved spawn coordinates in
 * the server's first loaded world.
 */
package fr.brirevan;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class returnSpawn implements Listener{

	private backToSpawn pl;
	private FileConfiguration config;
	
	public returnSpawn(backToSpawn plugin){
		pl = plugin;
		config = pl.getConfig();
	}
	
	@EventHandler
	public void onConnection(PlayerJoinEvent e){
		Player p = e.getPlayer();
		if (p.hasPermission("backtospawn.bypass")){
			return;
		}else{
			// Missing keys read as 0, so an unset spawn sends players to 0, 0, 0.
			int x = config.getInt("Location.x");
			int y = config.getInt("Location.y");
			int z = config.getInt("Location.z");
			// Whole block coordinates put the player on a block corner.
			Location loc = new Location(pl.getServer().getWorlds().get(0) ,x,y,z);
			p.teleport(loc);
		}
	}
}
