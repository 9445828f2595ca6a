/*
 * Drives auto-mode: a repeating sync task runs every 20 ticks, counting up. When the count equals
 * Delay it resets and dispatches "thd generate" as the console, so scheduled spawns pass the same
 * checks as the console command. cancelScheduler stops the task and resets the count.
 */
package fr.brirevan;

import static fr.brirevan.TreasureHuntDeluxe.Delay;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class TreasureHuntScheduler implements Listener{

	private TreasureHuntDeluxe pl;
	private int timer, taskid;
		
	public TreasureHuntScheduler(TreasureHuntDeluxe hunt){
		this.pl = hunt;
	}
	
	public void launchScheduler() {
		taskid = Bukkit.getScheduler().scheduleSyncRepeatingTask(pl, 
                new Runnable() {
            @Override
            public void run() {
            	// With Delay 300, the count reaches 300 on the 301st run, then restarts from 1
            	// after the increment, so a generate runs every 300 runs.
            	if(timer == Delay){
            		timer = 0;
    				ScheduledTask();
            	}
            	Bukkit.broadcastMessage("Timer:"+timer);
            	timer++;
            }

        }
    , 0L, 20L
);
	}
	public void cancelScheduler(){
		Bukkit.getScheduler().cancelTask(taskid);
		timer = 0;
	}
	
	public void ScheduledTask(){
		pl.getServer().dispatchCommand(pl.getServer().getConsoleSender(), "thd generate");
	}
}
