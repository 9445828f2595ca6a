/*
 * Places automatic bounties on a timer. The constructor at once schedules a repeating main-thread
 * task. When at least MinPlayers are online, the task picks a random player without
 * wantedplayer.bypass and dispatches "wp add <name> <amount>" as the console, so WantedPlayerCmds
 * stores it with "Console" as the sender. It then broadcasts AutoBountyMsg to the server.
 * cancelScheduler stops the task using the id kept from scheduling.
 */
package fr.brirevan;

import static fr.brirevan.WantedPlayer.*;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WantedPlayerScheduler {
	
	private int delay;
	private int taskid;
	private WantedPlayer pl;

	public WantedPlayerScheduler(WantedPlayer wp, int seconds)
	{
		this.delay = seconds;
		this.pl = wp;
		launchScheduler();
	}
	
	private void launchScheduler() 
	{
		// Scheduler times are in ticks, at 20 per second, so 300 seconds gives 6000 ticks for both
		// the first delay and the period.
		taskid = Bukkit.getScheduler().scheduleSyncRepeatingTask(pl, new Runnable()
		{
	    	 public void run()
	    	 {    		
	    		 scheduledTask();
	    	 } 
		}, 20*delay, 20*delay);
	}
	
	private void scheduledTask()
	{
		if (Bukkit.getOnlinePlayers().size() >= MinPlayers) 
		{
			int tries = 0;
			Player p;
			// Pick a random online player without the bypass permission, giving up after 20 tries
			do {
				int randomPlayer = new Random().nextInt(Bukkit.getOnlinePlayers().size());
				p = (Player)Bukkit.getServer().getOnlinePlayers().toArray()[randomPlayer];
				tries++;
			} while (p.hasPermission("wantedplayer.bypass") && tries < 20);
			// Gives up when the 20th pick still has the bypass permission.
			if (p.hasPermission("wantedplayer.bypass"))
			{
				pl.getLogger().warning("Impossible to set auto-bounty, are you sure that all players does not have wantedplayer.bypass permission ?");
				return;
			}
			// The bound is inclusive at both ends. With MiniAuto=10 and MaxiAuto=50, nextInt(41)
			// yields 0..40, giving 10..50.
			int randomAmount = new Random().nextInt((MaxiAuto+1)-MiniAuto)+MiniAuto;
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "wp add " + p.getName() + " " + randomAmount);
			Bukkit.broadcastMessage(Prefix + AutoBountyMsg.replaceAll("%player%", p.getName()).replaceAll("%amount%", String.valueOf(randomAmount)));
		}
	}
	
	public void cancelScheduler()
	{
		Bukkit.getScheduler().cancelTask(taskid);
	}

}
