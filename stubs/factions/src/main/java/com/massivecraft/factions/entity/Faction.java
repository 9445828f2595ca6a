package com.massivecraft.factions.entity;

/**
 * Stand-in for a faction, known by its id.
 */
public class Faction {

	private final String id;

	public Faction(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
