package net.milkbowl.vault;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Vault plug-in with an economy: balances by player name from its config.yml
 * ("balances", each "player amount", and "currency"), saved back on disable. Each change prints
 * the player's new balance.
 */
public class Vault extends JavaPlugin implements Economy {

	private final Map<String, Double> balances = new LinkedHashMap<>();

	@Override
	public void onEnable() {
		saveDefaultConfig();
		for (String line : getConfig().getStringList("balances")) {
			String[] parts = line.split(" ");
			balances.put(parts[0], Double.valueOf(parts[1]));
		}
		// Here the plug-in itself is the Economy provider and holds the balances; the real Vault
		// holds no balances of its own but passes calls on to an economy plug-in.
		getServer().getServicesManager().register(Economy.class, this, this);
	}

	@Override
	public void onDisable() {
		List<String> lines = new ArrayList<>();
		balances.forEach((name, amount) -> lines.add(name + " " + amount));
		getConfig().set("balances", lines);
		saveConfig();
	}

	private double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	@Override
	public boolean has(OfflinePlayer player, double amount) {
		return getBalance(player) >= amount;
	}

	@Override
	public void withdrawPlayer(OfflinePlayer player, double amount) {
		setBalance(player, getBalance(player) - amount);
	}

	@Override
	public void depositPlayer(OfflinePlayer player, double amount) {
		setBalance(player, getBalance(player) + amount);
	}

	@Override
	public String currencyNamePlural() {
		return getConfig().getString("currency");
	}

	private void setBalance(OfflinePlayer player, double amount) {
		balances.put(player.getName(), amount);
		System.out.println("[Vault] " + player.getName() + " has " + amount + " " + currencyNamePlural());
	}
}
