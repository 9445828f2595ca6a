package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for a player. What the player is sent, hears or is moved to is printed as a line
 * marked with the name.
 */
public class Player extends OfflinePlayer implements CommandSender {

	private final Set<String> permissions = new HashSet<>();
	private boolean op, online;
	private Location location;
	private Player killer;

	public Player(String name, Location spawn) {
		super(name);
		location = spawn;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	/**
	 * True for a granted permission, else by its plugin.yml default: true, false or op.
	 */
	public boolean hasPermission(String permission) {
		String byDefault = Bukkit.getPluginManager().getPermissionDefault(permission);
		return permissions.contains(permission) || byDefault.equals("true") || byDefault.equals("op") && op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean value) {
		online = value;
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location destination) {
		location = destination;
		System.out.println("[" + getName() + "] teleported to " + destination);
		return true;
	}

	public void setCompassTarget(Location target) {
		System.out.println("[" + getName() + "] compass points to " + target);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		System.out.println("[" + getName() + "] hears " + sound);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}
}
