package com.massivecraft.factions.entity;

/**
 * Stand-in for the collection of factions: only the wilderness is asked for.
 */
public class FactionColl {

	private static final FactionColl factions = new FactionColl();
	private final Faction none = new Faction("wilderness");

	public static FactionColl get() {
		return factions;
	}

	public Faction getNone() {
		return none;
	}
}
