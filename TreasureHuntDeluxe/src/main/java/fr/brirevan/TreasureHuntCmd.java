/*
 * Handles the /thd command. Players with the matching permission can generate a chest, count the
 * tracked chests or see one chest's coordinates, point their compass at a chest, or reload the
 * plugin. The console, which the scheduler also goes through, can only generate. Generation needs
 * at least MinPlayers online and fewer than MaxChest tracked chests. Each call stores its sender
 * and player in public fields that ChestGenerator reads to report failures, so those fields
 * describe only the latest command.
 */
package fr.brirevan;

import static fr.brirevan.ChestGenerator.chestLocation;
import static fr.brirevan.TreasureHuntDeluxe.ChestList;
import static fr.brirevan.TreasureHuntDeluxe.ChestLocation;
import static fr.brirevan.TreasureHuntDeluxe.InvalidNumber;
import static fr.brirevan.TreasureHuntDeluxe.MaxChest;
import static fr.brirevan.TreasureHuntDeluxe.MinPlayers;
import static fr.brirevan.TreasureHuntDeluxe.NoChest;
import static fr.brirevan.TreasureHuntDeluxe.PointChest;
import static fr.brirevan.TreasureHuntDeluxe.Prefix;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TreasureHuntCmd implements CommandExecutor {

	private TreasureHuntDeluxe pl;
	private FileConfiguration config;
	private TreasureHuntScheduler treasureHuntScheduler;
	private ChestGenerator gen;
	public Player p;
	public CommandSender sender;

	public TreasureHuntCmd(TreasureHuntDeluxe hunt, TreasureHuntScheduler huntsch) {
		this.pl = hunt;
		config = pl.getConfig();
		this.treasureHuntScheduler = huntsch;
		// The generator is handed this instance so findLocation can read sender and p after it
		// runs.
		gen = new ChestGenerator(pl, this);
	}

	@Override
	public boolean onCommand(CommandSender sender , Command cmd, String msg, String[] args) {
		// Stored before any branch so ChestGenerator also sees console senders, which never reach
		// the assignment to p.
		this.sender = sender;
		if(sender instanceof Player){
			Player p = (Player) sender;
			this.p = p;

			if(cmd.getName().equalsIgnoreCase("thd")){
				if(args.length == 0){
					p.sendMessage(Prefix+"/thd <generate|hunt|compass|reload>");
				}
				if(args.length > 0){
					if(args[0].equalsIgnoreCase("generate") && p.hasPermission("thd.generate")){
						// With MinPlayers 2 and MaxChest 3, three players online and two chests
						// tracked generate a chest; with one player online the reply is "2 Players
						// required to generate !".
						if(Bukkit.getOnlinePlayers().size() >= MinPlayers && (chestLocation.size()) < MaxChest){
							gen.findLocation();
						}else if(Bukkit.getOnlinePlayers().size() < MinPlayers){
							p.sendMessage(Prefix + MinPlayers + " Players required to generate !");
						} else if (chestLocation.size()>= MaxChest) {
							p.sendMessage(Prefix + "The max amount of chest on the map is reached !");
						}
					}
					if(args[0].equalsIgnoreCase("hunt") && p.hasPermission("thd.hunt")){
						if(chestLocation.isEmpty()){
							p.sendMessage(Prefix + NoChest);
						}else{
							
							if(args.length == 1){
								p.sendMessage(Prefix + ChestList.replace("%amount%", String.valueOf(chestLocation.size())));
							}
							
							if(args.length == 2){
								// Players count from 1, so "/thd hunt 1" reads
								// chestLocation.get(0); a non-number, zero or a number past the
								// list size all land in the catch and show InvalidNumber.
								int j = -1;
								try{
									j = Integer.parseInt(args[1]);
									String x = String.valueOf(chestLocation.get(j-1).getBlockX());
									String y = String.valueOf(chestLocation.get(j-1).getBlockY());
									String z = String.valueOf(chestLocation.get(j-1).getBlockZ());
									p.sendMessage(Prefix + ChestLocation.replace("%x%", x).replace("%y%", y).replace("%z%", z).replace("%number%", String.valueOf(j)));

								}catch(Exception e){
									p.sendMessage(Prefix + InvalidNumber);
								}
							}
						}
					}
					
					if(args[0].equalsIgnoreCase("compass") && p.hasPermission("thd.compass")){
						if(chestLocation.isEmpty()){
							p.sendMessage(Prefix+ NoChest);
						}else {
							if(args.length == 2){
								int j=-1;
								try{
									j = Integer.parseInt(args[1]);
									// Uses the same 1-based lookup as hunt; the target applies
									// only to this player's compass.
									p.setCompassTarget(chestLocation.get(j-1));
									p.sendMessage(Prefix+ PointChest.replace("%number%", String.valueOf(j)));
								}catch(Exception e){
									p.sendMessage(Prefix + InvalidNumber);
								}
							}else{
								p.sendMessage(Prefix + "/thd compass <number>");
							}
						}
					}
					// Re-reads config.yml, then disables and enables the plugin, so onDisable
					// saves the tracked chests and onEnable reloads them along with every static
					// setting.
					if(args[0].equalsIgnoreCase("reload") && p.hasPermission("thd.reload")){
						pl.reloadConfig();
						pl.getPluginLoader().disablePlugin(pl);
						pl.getPluginLoader().enablePlugin(pl);
						p.sendMessage(Prefix+"Config and plugin successfully reloaded !");
					}else if(!args[0].equalsIgnoreCase("generate") && !args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("hunt") && !args[0].equalsIgnoreCase("compass")){
						p.sendMessage(Prefix+"/thd <generate|hunt|compass|reload>");
					}
				}	
			}
		}
		// The console path checks no permissions and handles only generate; the scheduler's
		// dispatched "thd generate" arrives here.
		if(sender instanceof ConsoleCommandSender){
			if(cmd.getName().equalsIgnoreCase("thd")){
				if(args.length > 0){
					if(args[0].equalsIgnoreCase("generate")){
						if(Bukkit.getOnlinePlayers().size() >= MinPlayers && chestLocation.size() < MaxChest){
							gen.findLocation();
						}else{
							System.out.println("[TreasureHuntDeluxe] Chest don't spawned");
						}
					}
				}
			}
		}
		// Returning true in every case keeps Bukkit from printing the command's usage text.
		return true;
	}
}
