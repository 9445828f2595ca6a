/*
 * Plugin entry point that wires the bounty system together. On enable it requires a Vault economy,
 * loads stored bounties into the shared PlayerBounty list and copies config messages and limits
 * into static fields. It then optionally starts the auto-bounty scheduler and registers the
 * command executor and the kill listener. Other classes read the static messages, limits and econ
 * directly, so loadMsg must run before anything uses them. On disable the list is saved back.
 */
package fr.brirevan;

import java.util.ArrayList;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class WantedPlayer extends JavaPlugin {

	private final static Logger log = Logger.getLogger("Minecraft");
	public static Economy econ = null;
	private PluginManager pm = Bukkit.getPluginManager();
	private WantedPlayerScheduler sch;
	public WantedPlayerStorage data = new WantedPlayerStorage(this);	
	/**
	 * While the server runs, bounties live only in this list; the kill listener removes paid
	 * entries from it by index.
	 */
	public ArrayList<WantedPlayerData> PlayerBounty = new ArrayList<WantedPlayerData>();
	public static String Prefix,
	ErrorAmount,
	BountyOnYou,
	BountyFromYou,
	NoBountySet,
	BountyRemoved,
	NeedMoney,
	MaxMin,
	MaxBounty,
	Bypass,
	BountyOnSomeone,
	Win,
	AutoBountyMsg;	
	
	public static int Mini,
	Maxi,
	MaxNumber,
	MiniAuto,
	MaxiAuto,
	Delay,
	MinPlayers;
	
	public static boolean AutoMode;
	

	public void onEnable() {		

		// Without an economy no bounty could be paid, so the plugin disables itself before loading
		// anything; econ stays null, which also skips the save in onDisable.
		if(!setupEconomy()){
			log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		// Writes the bundled config.yml only if none exists yet, so the getConfig reads in loadMsg
		// find their keys.
		saveDefaultConfig();								
		data.loadData();		
		loadMsg();
		
		// AutoMode is only set in loadMsg, which is why that call comes first; the scheduler
		// receives the configured Delay unchanged.
		if(AutoMode){
			sch = new WantedPlayerScheduler(this, Delay);
			log.info("[WantedPlayer] Auto-Mode Activated !");			
		}else{
			log.info("[WantedPlayer] Auto-Mode Desactivated !");
		}		
								
		getCommand("wantedplayer").setExecutor(new WantedPlayerCmds(this));	
		getCommand("wantedplayer").setUsage(Prefix +"§6/wp <add|remove|list>");		
		pm.registerEvents(new WantedPLayerEvent(this), this);					
	}

	public void onDisable() {
		// Saving here and loading in onEnable keeps pending bounties across a restart. Without an
		// economy nothing was loaded, so nothing is saved over data.yml.
		if (econ != null)
			data.saveData();
		log.info("[WantedPLayer] Successfully disabled !");
	}

	private void loadMsg() {
		// Each & becomes the section sign Minecraft uses for colour codes, so &6 turns into §6;
		// the prefix also gets a trailing space so message text can follow it directly.
		Prefix = getConfig().getString("plugin-message.prefix").replaceAll("&", "§").concat(" ");
		ErrorAmount = getConfig().getString("plugin-message.error-amount").replaceAll("&", "§");
		BountyOnYou = getConfig().getString("plugin-message.bounty-on-you").replaceAll("&", "§");
		BountyFromYou = getConfig().getString("plugin-message.bounty-from-you").replaceAll("&", "§");
		NoBountySet = getConfig().getString("plugin-message.no-bounty").replaceAll("&", "§");
		BountyRemoved = getConfig().getString("plugin-message.removed").replaceAll("&", "§");
		NeedMoney = getConfig().getString("plugin-message.need-money").replaceAll("&", "§");
		MaxMin = getConfig().getString("plugin-message.maxmin").replaceAll("&", "§");
		Bypass = getConfig().getString("plugin-message.bypass").replaceAll("&", "§");
		BountyOnSomeone =  getConfig().getString("plugin-message.bounty-on-someone").replaceAll("&", "§");
		Win = getConfig().getString("plugin-message.bounty-win").replaceAll("&", "§");
		MaxBounty = getConfig().getString("plugin-message.max-bounty").replaceAll("&", "§");
		AutoBountyMsg = getConfig().getString("plugin-message.auto-bounty-msg").replaceAll("&", "§");
		
			
		Mini = getConfig().getInt("bounty.min");
		Maxi = getConfig().getInt("bounty.max");	
		MiniAuto =  getConfig().getInt("auto-bounty.min-random-bounty");
		MaxiAuto = getConfig().getInt("auto-bounty.max-random-bounty");
		MaxNumber = getConfig().getInt("bounty.max-number-of-bounty");
		Delay = getConfig().getInt("auto-bounty.delay");
		MinPlayers = getConfig().getInt("auto-bounty.min-player");
		
		AutoMode = getConfig().getBoolean("auto-bounty.enabled");
	}

	private boolean setupEconomy() {
		// Checks for the Vault plugin first, then for a registered Economy provider; returns true
		// only when econ ends up non-null.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}
}
