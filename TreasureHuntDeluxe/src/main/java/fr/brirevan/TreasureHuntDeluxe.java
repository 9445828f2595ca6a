/*
 * Plugin entry point and holder of shared settings. onEnable registers the command and listener,
 * loads data.yml, starts the scheduler when auto-mode is set and detects WorldGuard and Factions.
 * It then copies config values into public static fields imported by the other classes and
 * rebuilds ChestGenerator.chestLocation from the saved "locations" list. onDisable stops the
 * scheduler and writes the tracked chests back as "x y z" strings. Code reading the static fields
 * relies on loadPluginConfig having run; the scheduler's sync task first runs after onEnable
 * returns.
 */
package fr.brirevan;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class TreasureHuntDeluxe extends JavaPlugin implements Listener{

	public TreasureHuntScheduler treasureHuntScheduler;



	/**
	 * Records whether loadPluginConfig got past the world check; onDisable uses it to decide
	 * whether an empty chest list may overwrite the saved one.
	 */
	private boolean loadPluginConfigBool;

	WorldGuardPlugin wg;
	Plugin factions;

	/**
	 * Set in onEnable from the plugin lookups; ChestGenerator calls the WorldGuard and Factions
	 * APIs only when these are true.
	 */
	public static boolean wgpresent;
	public static boolean factionspresent;

	private File dataf;
	private FileConfiguration data;
	private Location temploc;

	public static String Prefix;
	public static String World;
	public static String SpawnedChest;
	public static String Reload;
	public static String Sound;
	public static String Found;
	public static String NoChest;
	public static String ChestLocation;
	public static String ChestList;
	public static String InvalidNumber;
	public static String PointChest;
	public static List<String> Commands;
	public static int Delay;
	public static int MinPlayers;
	public static int MaxChest;
	public static boolean SpawnOnWater;

	@Override
	public void onEnable(){
		PluginManager pm = getServer().getPluginManager();

		// Created before the command executor, which takes the scheduler as an argument.
		treasureHuntScheduler = new TreasureHuntScheduler(this);
		getCommand("thd").setExecutor(new TreasureHuntCmd(this, treasureHuntScheduler));
		pm.registerEvents(new ChestFounded(this), this);

		saveDefaultConfig();

		dataf = new File(getDataFolder(), "data.yml");
		// A missing data.yml is filled from the copy bundled with the plugin; passing false to
		// saveResource keeps an existing file.
		if(!dataf.exists()){
			dataf.getParentFile().mkdirs();
			saveResource("data.yml", false);
		}
		data = new YamlConfiguration();
		// Load errors are only printed, leaving data empty, which loadPluginConfig then reads as
		// no saved chests.
		try {
			data.load(dataf);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}

		if(getConfig().getBoolean("auto-mode")){
			treasureHuntScheduler.launchScheduler();
		}

		wg = (WorldGuardPlugin) getServer().getPluginManager().getPlugin("WorldGuard");
		factions = getServer().getPluginManager().getPlugin("Factions");

		// getPlugin returns null when no plugin of that name is loaded, which these checks turn
		// into false.
		if (wg != null){

			System.out.println("[TreasureHuntDeluxe] WorldGuard Detected !");
			wgpresent = true;
		} else {

			System.out.println("[TreasureHuntDeluxe] WorldGuard not detected !");
			wgpresent = false;
		}

		if (factions != null){

			System.out.println("[TreasureHuntDeluxe] Factions plugin Detected !");
			factionspresent = true;
		} else {

			System.out.println("[TreasureHuntDeluxe] Factions plugin not Detected !");
			factionspresent = false;
		}



		loadPluginConfigBool = loadPluginConfig();
		if(loadPluginConfigBool){

			System.out.println("[TreasureHuntDeluxe] Successfully activated !");	
		}

	}

	@Override
	public void onDisable(){
		treasureHuntScheduler.cancelScheduler();
		// Every tracked chest is written out. With none, the list is emptied so stale entries are
		// not reloaded, unless the config failed to load and no saved entry was read.
		if(!ChestGenerator.chestLocation.isEmpty()){

			// The list is reset and each chest appended in order; chests at (10,64,-3) and
			// (7,70,2) are saved as "10 64 -3" and "7 70 2", the order loadPluginConfig restores.
			getData().set("locations", new ArrayList<>());

			for(int i = 0; i < ChestGenerator.chestLocation.size(); i++) {
				String x = String.valueOf(ChestGenerator.chestLocation.get(i).getBlockX());
				String y = String.valueOf(ChestGenerator.chestLocation.get(i).getBlockY());
				String z = String.valueOf(ChestGenerator.chestLocation.get(i).getBlockZ());
				List<String> list = getData().getStringList("locations");
				list.add(x + " " + y + " " + z);
				getData().set("locations", list);
			}
			try{
				getData().save(dataf);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}else if(loadPluginConfigBool){
			getData().set("locations", new ArrayList<>());
			try{
				getData().save(dataf);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.out.println("[TreasureHuntDeluxe] Successfully desactivated !");

	}

	/**
	 * Returns the data.yml contents loaded in onEnable; ChestFounded edits them through this and
	 * onDisable saves them to disk.
	 */
	public FileConfiguration getData(){
		return data;
	}

	public boolean loadPluginConfig(){
		// "&" becomes the section sign for colour codes, and a space is appended so messages can
		// follow the prefix directly; a missing message key gives null from getString and makes
		// replaceAll throw here.
		Prefix = getConfig().getString("plugin-message.prefix").replaceAll("&", "§").concat(" ");
		World = getConfig().getString("world");
		SpawnOnWater = getConfig().getBoolean("allow-spawn-on-water");
		MinPlayers = getConfig().getInt("min-players");
		SpawnedChest = getConfig().getString("plugin-message.chest-spawned").replaceAll("&", "§");
		Reload = getConfig().getString("plugin-message.reload").replaceAll("&", "§");
		Sound = getConfig().getString("sound").toUpperCase();
		Found = getConfig().getString("plugin-message.found-chest").replaceAll("&", "§");
		NoChest = getConfig().getString("plugin-message.no-chest-on-map").replaceAll("&", "§");
		ChestLocation = getConfig().getString("plugin-message.search-chest").replaceAll("&", "§");
		MaxChest = getConfig().getInt("max-chest");
		Delay = getConfig().getInt("spawn-every");
		ChestList = getConfig().getString("plugin-message.list-chest").replaceAll("&", "§");
		InvalidNumber = getConfig().getString("plugin-message.invalid-number").replaceAll("&", "§");
		PointChest = getConfig().getString("plugin-message.point-chest").replaceAll("&", "§");
		Commands = getConfig().getStringList("commands");
		// Every Location the plugin builds uses this world, so an unknown name disables the plugin
		// and returns false before chestLocation is touched.
		if(getServer().getWorld(World) == null){
			System.out.println("Error: world name is invalid or missing ! Disabling plugin ...");
			getPluginLoader().disablePlugin(this);
			return false;
		}

		// the saved locations replace whatever is still held from a previous enable
		ChestGenerator.chestLocation.clear();
		if(!getData().getStringList("locations").isEmpty()){
			for(int i = 0; i < getData().getStringList("locations").size(); i++) {
				// Each entry is three space-separated integers as onDisable writes them; "10 64
				// -3" becomes Location(world, 10, 64, -3).
				String[] tab = getData().getStringList("locations").get(i).split(" ");
				int x = Integer.valueOf(tab[0]);
				int y = Integer.valueOf(tab[1]);
				int z = Integer.valueOf(tab[2]);
				temploc = new Location(getServer().getWorld(World), x, y, z);
				ChestGenerator.chestLocation.add(temploc);

			}
			return true;
		}
		return true;
	}
}
