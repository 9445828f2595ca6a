package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for a player the server knows by name and UUID, online or not. UUIDs are the
 * offline-mode ones, made from "OfflinePlayer:" and the name.
 */
public class OfflinePlayer {

	private final String name;
	private final UUID id;

	public OfflinePlayer(String name) {
		this(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	public OfflinePlayer(String name, UUID id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return id;
	}
}
