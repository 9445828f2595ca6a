/*
 * Guards and resolves the treasure chests tracked in ChestGenerator.chestLocation. A player
 * closing a chest whose location matches a tracked entry triggers a broadcast, and the block
 * becomes air. The entry is dropped from memory and, at the same index, from the "locations" list
 * held in the data file, and each configured command runs as the console with the player's name
 * filled in. Breaking a tracked chest is cancelled, and explosions leave tracked chests out of
 * their block lists.
 */
package fr.brirevan;

import static fr.brirevan.ChestGenerator.chestLocation;
import static fr.brirevan.TreasureHuntDeluxe.Commands;
import static fr.brirevan.TreasureHuntDeluxe.Found;
import static fr.brirevan.TreasureHuntDeluxe.Prefix;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class ChestFounded implements Listener{
	
	private TreasureHuntDeluxe pl;
	
	public ChestFounded(TreasureHuntDeluxe thd) {
		pl = thd;
	}
	
	
	@EventHandler
	public void onChestOpen(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		if(e.getInventory().getHolder() instanceof Chest) {
			Chest chest = (Chest) e.getInventory().getHolder();
			for(int i = 0; i < chestLocation.size(); i++) {
				if(chest.getLocation().equals(chestLocation.get(i))) {
					pl.getServer().broadcastMessage(Prefix + Found.replace("%player%", p.getName()));
					chest.getBlock().setType(Material.AIR);
					chestLocation.remove(i);
					for(String cmds : Commands) {
						// "&" becomes the section sign used for colour codes and %player% becomes
						// the closer's name; for example, "give %player% diamond 1" closed by Sam
						// runs "give Sam diamond 1".
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmds.replaceAll("&", "§").replaceAll("%player%", p.getName()));
					}
					// getStringList returns a copy, so the shortened list is set back.
					List<String> locations = pl.getData().getStringList("locations");
					if(locations.size() > i) {
						locations.remove(i);
						pl.getData().set("locations", locations);
					}
				}
			}
			
		}
		
	}

	@EventHandler
	public void onChestBreak(BlockBreakEvent e) {
		// Only chest blocks are compared against the tracked list; any other block passes through
		// untouched.
		if(e.getBlock().getType() == Material.CHEST) {
			for(int i = 0; i < chestLocation.size(); i++) {
				if(e.getBlock().getLocation().equals(chestLocation.get(i))) {
					e.setCancelled(true);
				}
			}
			
		}
	}
	
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent e) {
		Iterator<Block> iter = e.blockList().iterator();
        while(iter.hasNext()){
           Block b =iter.next();
           if(b.getType() == Material.CHEST){
        	   for(int i = 0; i < chestLocation.size(); i++) {
        		   if(b.getLocation().equals(chestLocation.get(i))){
        			   // Dropping the block from the explosion's list keeps it standing; the
        			   // iterator's own remove keeps the walk over blockList valid.
        			   iter.remove();
        		   }
               }
           }
          
        }
	}
}
