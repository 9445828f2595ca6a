/*
 * Pays out bounties when one player kills another. It walks the plugin's shared bounty list and,
 * for every entry whose target UUID is the victim's, deposits that entry's value to the killer
 * through the static economy, sends the killer a message and removes the entry. Several bounties
 * on one target are therefore all paid on one kill.
 */
package fr.brirevan;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class WantedPLayerEvent implements Listener {
	
	private WantedPlayer main;
	
	public WantedPLayerEvent(WantedPlayer wantedPlayer) {
		main = wantedPlayer;
	}

	@EventHandler
	public void onPlayerKilled (EntityDeathEvent e) {		
		
			if(e.getEntity() instanceof Player ){
				
				Player killed = (Player) e.getEntity();
				Player killer = killed.getKiller();
				
			
				// Self-kills pay nothing; a null killer also passes this test and is stopped by
				// the next check.
				if(!killed.equals(killer)){
					if(killer instanceof Player){
						
		
				
						for(int i=0;i<main.PlayerBounty.size();i++){
							// Index 0 holds the issuer's UUID or the literal Console, and index 1
							// holds the target's UUID.
							String tab[] = main.PlayerBounty.get(i).getUuids();
							
								UUID targ = UUID.fromString(tab[1]);						
								UUID send = null ;
								
								if(!tab[0].equalsIgnoreCase("Console")){
									send = UUID.fromString(tab[0]);
								}
								
								double montant = main.PlayerBounty.get(i).getValue();
								
								
								
								if(killed.getUniqueId().equals(targ)){
									
									WantedPlayer.econ.depositPlayer(Bukkit.getOfflinePlayer(killer.getUniqueId()), montant);
																		
									if(!tab[0].equalsIgnoreCase("Console")){
														
										killer.sendMessage(WantedPlayer.Prefix+WantedPlayer.Win.replace("%target%", killed.getName()).replace("%sender%", Bukkit.getOfflinePlayer(send).getName()).replace("%currency%", WantedPlayer.econ.currencyNamePlural()).replace("%amount%", String.valueOf(montant)));
									
									}
									else{
										
										killer.sendMessage(WantedPlayer.Prefix+WantedPlayer.Win.replace("%target%", killed.getName()).replace("%sender%", "Console").replace("%currency%", WantedPlayer.econ.currencyNamePlural()).replace("%amount%", String.valueOf(montant)));
									}
									
									
									main.PlayerBounty.remove(i);
									// the next bounty shifted into index i, check it too
									i--;
							
							}					

						}
					}
				}
		return;				
			}
	} 
}
