package com.massivecraft.factions.entity;

import com.massivecraft.massivecore.ps.PS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Factions board: which faction claims each chunk.
 */
public class BoardColl {

	private static final BoardColl board = new BoardColl();
	private final Map<PS, Faction> claims = new HashMap<>();

	public static BoardColl get() {
		return board;
	}

	public void setClaims(List<String> lines) {
		claims.clear();
		for (String line : lines) {
			String[] parts = line.split(" ");
			claims.put(new PS(parts[1], Integer.parseInt(parts[2]), Integer.parseInt(parts[3])), new Faction(parts[0]));
		}
	}

	/**
	 * The faction that claims the chunk, else the wilderness.
	 */
	public Faction getFactionAt(PS chunk) {
		return claims.getOrDefault(chunk, FactionColl.get().getNone());
	}
}
