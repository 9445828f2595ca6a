/*
 * Picks a random surface spot inside the configured map-size bounds, places a chest there, fills
 * it from the "items" list and records its location in the shared static chestLocation list. The
 * listener, the command and the plugin's save and load code all read that list. findLocation
 * retries randomTry, rejecting spots inside a WorldGuard region, outside Factions wilderness, or
 * above liquid when water spawning is off. The fields x, y, z and inv are set by randomTry and
 * createChest and read afterwards by the broadcast and getItems, so those calls depend on this
 * order. A failure is reported to the sender stored on TreasureHuntCmd.
 */
package fr.brirevan;

import static fr.brirevan.TreasureHuntDeluxe.Prefix;
import static fr.brirevan.TreasureHuntDeluxe.SpawnOnWater;
import static fr.brirevan.TreasureHuntDeluxe.SpawnedChest;
import static fr.brirevan.TreasureHuntDeluxe.World;
import static fr.brirevan.TreasureHuntDeluxe.factionspresent;
import static fr.brirevan.TreasureHuntDeluxe.wgpresent;

import com.massivecraft.factions.entity.BoardColl;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.FactionColl;
import com.massivecraft.massivecore.ps.PS;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChestGenerator {
	
	private TreasureHuntDeluxe pl;
	private FileConfiguration config;
	private TreasureHuntCmd cmd;
	private int x, y, z;
	private Location loc;
	private Inventory inv;
	/**
	 * Static and shared: chests are appended here on spawn, removed by ChestFounded when found,
	 * and rebuilt from data.yml on enable; players number chests from 1 in this list's order.
	 */
	public static ArrayList<Location> chestLocation = new ArrayList<>();
	
	public ChestGenerator(TreasureHuntDeluxe hunt, TreasureHuntCmd huntcmd){
		this.pl = hunt;
		config = pl.getConfig();
		cmd = huntcmd;
	}
	
	public void findLocation(){
		int tries = 0;
		boolean okay;
		do{
			okay = true;
			randomTry();
			// y comes from getHighestBlockYAt, so the chest is placed at the surface height of the
			// chosen column.
			loc = new Location(pl.getServer().getWorld(World), x, y, z);

			if (wgpresent) {

				ApplicableRegionSet set =pl.wg.getRegionManager(pl.getServer().getWorld(World)).getApplicableRegions(loc);

				// no spawning inside a WorldGuard region
				if (set.size() > 0) {
					okay = false;
				}
			}

			if (factionspresent) {

				Faction wild = FactionColl.get().getNone();

				// only the wilderness is allowed
				Faction faction = BoardColl.get().getFactionAt(PS.valueOf(loc));
				if (!(faction.getId().equalsIgnoreCase(wild.getId()))) {
					okay = false;
				}
			}


			if(SpawnOnWater == false){

				if ((loc.add(0, -1, 0).getBlock().isLiquid()) == true) {
					okay = false;}

				loc.add(0, 1, 0);
			}
			tries++;

		}while(!okay && tries <= 999);
		// okay is still false only when all 1000 attempts failed.
		if(!okay){
			// cmd.sender and cmd.p hold the sender of the latest /thd command; console and
			// scheduled runs are not players and take the else branch.
			if(cmd.sender instanceof Player){
				cmd.p.sendMessage(Prefix + "Error: Max attempts reached !");
			}else{
				System.out.println(Prefix + "Error: Max attempts reached !");
			}
			tries = 0;
		} else{
			createChest(loc);
			chestLocation.add(loc);
			tries = 0;
		}
	}

	private void randomTry() {
		Random random = new Random();
		// nextInt(to + 1 - from) + from gives from..to inclusive; for example, fromX -500 and toX
		// 500 give nextInt(1001) - 500, a range of -500 to 500, and a bound of zero or less makes
		// nextInt throw IllegalArgumentException.
		x = random.nextInt(config.getInt("map-size.toX")+1 - config.getInt("map-size.fromX")) + config.getInt("map-size.fromX");
		z = random.nextInt(config.getInt("map-size.toZ")+1 - config.getInt("map-size.fromZ")) + config.getInt("map-size.fromZ");
		y = pl.getServer().getWorld(World).getHighestBlockYAt(x, z);
	}
	
	private void createChest(Location loc){
		loc.getBlock().setType(Material.CHEST);
		final Chest ch = (Chest) loc.getBlock().getState();
		inv = ch.getInventory();
		getItems();
		for(Player online : Bukkit.getOnlinePlayers()){
			// The "sound" config value, upper-cased when loaded, must name a Sound constant, or
			// valueOf throws.
			online.playSound(online.getLocation(), Sound.valueOf(TreasureHuntDeluxe.Sound), 10f, 1f);
		}
		// These x, y, z are the fields from the last randomTry, which built the accepted loc.
		Bukkit.broadcastMessage(Prefix + SpawnedChest + " x:§9" + x + "§6 y:§9" + y + "§6 z:§9" + z + "§6!");
	}
	
	/**
	 * Each "items" entry is split on spaces into material, amount and optional tokens. A token
	 * without NAME is read as NAME:LEVEL pairs for Enchantment.getByName, added with true so
	 * levels above the normal cap are kept. A token containing NAME sets the display name to the
	 * text after its first colon; for example, "DIAMOND_SWORD 2 name:Relic" gives two swords
	 * called Relic. A name cannot contain spaces, and entry i goes into slot i.
	 */
	private void getItems(){
		List<String> configList = pl.getConfig().getStringList("items");
			for(int i = 0; i < configList.size(); i++){
				String[] parts = configList.get(i).split(" ");
				String[] enchantments = null;
				String[] names = new String[2];

				String name = null;
				int nb = Integer.parseInt(parts[1]);
				ItemStack itemChest = new ItemStack(Material.getMaterial(parts[0].toUpperCase()), nb);
				if(parts.length > 2){
					ItemMeta meta  = itemChest.getItemMeta();
					for(int j = 2; j < parts.length; j++){
						enchantments = new String[parts.length-2];
						if(!parts[j].toUpperCase().contains("NAME")) {
							enchantments = parts[j].split(":");
							for(int k = 0; k < enchantments.length; k+=2){
							
								int power = Integer.parseInt(enchantments[k+1]);
								meta.addEnchant(Enchantment.getByName(enchantments[k].toUpperCase()), power, true);

								if(parts[j].toUpperCase().contains("NAME")){
									names = parts[j].split(":");
									name = names[1];
								}
							}
						}
						
						if(parts[j].toUpperCase().contains("NAME")){
							for(int k = 0; k < enchantments.length; k+=2){
								
								enchantments = parts[j].split(":");
								if(parts[j].toUpperCase().contains("NAME")){
									names = parts[j].split(":");
									name = names[1];

								}
							}

						}
					}
					if(name != null) {
						meta.setDisplayName(name);
					}
					itemChest.setItemMeta(meta);
				}
				inv.setItem(i, itemChest); 
			}
		}
}
