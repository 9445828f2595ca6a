/*
 * Plugin entry point that wires the join listener and the backtospawn command to one shared
 * config.
 */
package fr.brirevan;

import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class backToSpawn extends JavaPlugin implements Listener{
	
	public void onEnable(){
	System.out.println("backToSpawn Activated !");
	PluginManager pm = getServer().getPluginManager();
	pm.registerEvents(new returnSpawn(this), this);
	getCommand("backtospawn").setExecutor(new setBackToSpawn(this));
	getConfig().options().copyDefaults(true);
	saveConfig();
}

public void onDisable(){
	System.out.println("backToSpawn Desactivated !");
	// Writes coordinates stored in memory by the set subcommand to disk.
	saveConfig();
}

}
