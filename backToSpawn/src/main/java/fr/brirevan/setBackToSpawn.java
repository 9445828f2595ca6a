/*
 * Handles /backtospawn for players with the use permission: set stores the player's block
 * coordinates in the shared config, go teleports there in the first loaded world, and no argument
 * prints usage.
 */
package fr.brirevan;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class setBackToSpawn implements CommandExecutor{
	
	private backToSpawn pl;
	private FileConfiguration config;
	
	public setBackToSpawn(backToSpawn plugin) {
		pl = plugin;
		config = pl.getConfig();
	}

	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] arg) {
		if(sender instanceof Player){
			Player p = (Player) sender;
			// Players without the permission get no reply, since the method still returns true.
			if(cmd.getName().equalsIgnoreCase("backtospawn") && p.hasPermission("backtospawn.use")){
				
				if(arg.length == 0){
					p.sendMessage("/backtospawn <go|set>");
				}
				
				// Other argument counts or words are ignored without a message.
				if(arg.length == 1){
					if(arg[0].equalsIgnoreCase("set")){
						// Only x, y and z are stored, not the world.
						config.set("Location.x", p.getLocation().getBlockX());
						config.set("Location.y", p.getLocation().getBlockY());
						config.set("Location.z", p.getLocation().getBlockZ());
						p.sendMessage("§6Spawn Location changed to §7" + p.getLocation().getBlockX() + " " + p.getLocation().getBlockY() + " " + p.getLocation().getBlockZ());
					}
					if(arg[0].equalsIgnoreCase("go")){
						int x = config.getInt("Location.x");
						int y = config.getInt("Location.y");
						int z = config.getInt("Location.z");
						Location loc = new Location(pl.getServer().getWorlds().get(0) ,x,y,z);
						p.teleport(loc);
						p.sendMessage("§6Teleported to the spawn location");
					}
				}
				
			}
		}else{
			System.out.println("This command can only be used by a Player !");
		}
		// Returning true stops Bukkit from printing the command's usage text.
		return true;
	}
}
