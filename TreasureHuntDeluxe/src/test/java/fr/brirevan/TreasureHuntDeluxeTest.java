/*
 * Tests the TreasureHuntDeluxe plug-in end to end. Each test writes its config.yml and data.yml
 * under a temporary folder, then starts a Server with the plug-in's classes plus the WorldGuard
 * and Factions jars. It then feeds console lines to that server. start builds the config and makes
 * a new Server, which registers itself with Bukkit. run clears the captured output, runs its lines
 * in order and returns only what they printed. Standard output is redirected before every test, so
 * assertions read chat, broadcasts, block dumps and log lines from one buffer.
 */
package fr.brirevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.massivecraft.factions.Factions;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives TreasureHuntDeluxe, with the WorldGuard and Factions stand-ins, through the stand-in
 * server's console. The map is the single column 0,0 unless a test widens it.
 */
class TreasureHuntDeluxeTest {

	/**
	 * JUnit gives each test a new empty directory, which becomes the server folder; plug-in files
	 * go under its plugins subfolder.
	 */
	@TempDir
	Path folder;
	/**
	 * Holds everything printed to standard output; captureOutput points System.out at it before
	 * each test, and run resets it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void captureOutput() {
		// Autoflush is on, so each println is in the buffer as soon as the console line that
		// printed it returns.
		System.setOut(new PrintStream(out, true));
	}

	/**
	 * Starts a server with the default config.yml, its map narrowed to 0,0 and then the given
	 * pairs of text replaced.
	 */
	private void start(String... replacements) throws Exception {
		// Every fromX, fromZ, toX or toZ of -100 or 100 becomes 0, so "fromX: -100" turns into
		// "fromX: 0" and chests can only go in column 0,0; a test that widens the map replaces
		// "toX: 0" afterwards.
		String config = Files.readString(Path.of("target/classes/config.yml")).replaceAll("(from|to)(X|Z): -?100", "$1$2: 0");
		// Replacements come in pairs of old text then new text, applied in order with plain
		// replace; an odd count throws ArrayIndexOutOfBoundsException at the last pair.
		for (int i = 0; i < replacements.length; i += 2) {
			config = config.replace(replacements[i], replacements[i + 1]);
		}
		// Written before the Server exists, so the plug-in reads this text when it is enabled.
		write("TreasureHuntDeluxe/config.yml", config);
		// Each call makes a new Server, which also replaces the root logger's handlers; calling
		// start a second time in one test models a restart after stop.
		server = new Server(folder.toFile());
		// target/classes is the plug-in's own build output; the WorldGuard and Factions plug-ins
		// load from wherever their classes sit on the test classpath.
		server.start(List.of(new File("target/classes"), jarOf(WorldGuardPlugin.class), jarOf(Factions.class)));
	}

	private static File jarOf(Class<?> pluginClass) throws Exception {
		// A class's code source location is the jar or classes folder it was loaded from; going
		// through a URI decodes escaped characters in the path.
		return new File(pluginClass.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	private void write(String file, String text) throws Exception {
		Path path = folder.resolve("plugins").resolve(file);
		Files.createDirectories(path.getParent());
		Files.writeString(path, text);
	}

	private String run(String... lines) {
		// Resetting first keeps earlier starts and commands out of the returned text.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	@Test
	void firstStartWritesItsFilesAndStopSavesTheChestsForTheNextStart() throws Exception {
		start();
		assertTrue(Files.exists(folder.resolve("plugins/TreasureHuntDeluxe/data.yml")));
		// stop disables the plug-ins, after which data.yml holds the one chest as "x y z".
		run("join alice", "op alice", "chat alice /thd generate", "stop");
		assertEquals(List.of("locations:", "- 0 64 0"), Files.readAllLines(folder.resolve("plugins/TreasureHuntDeluxe/data.yml")));
		// The second start must read that chest back, since hunt 1 finds it without another
		// generate.
		start();
		assertTrue(run("join alice", "chat alice /thd hunt 1").contains("Chest 1 is at x:§90 §6y:§964 §6z:§90"));
	}

	@Test
	void unknownWorldDisablesThePluginAndKeepsTheSavedChests() throws Exception {
		// chestLocation is reached through the class, so it is shared across tests in the same
		// JVM; clearing it keeps earlier chests out of what this test checks is saved.
		ChestGenerator.chestLocation.clear();
		write("TreasureHuntDeluxe/data.yml", "locations:\n- 5 64 5\n");
		// Renaming the world to nether means the plug-in asks for a world that the Server, which
		// only has "world", answers with null.
		start("world: world", "world: nether");
		assertTrue(out.toString().contains("Error: world name is invalid or missing ! Disabling plugin ..."));
		assertTrue(run("join alice", "chat alice /thd hunt").contains("Unknown command: thd"));
		assertEquals(List.of("locations:", "- 5 64 5"), Files.readAllLines(folder.resolve("plugins/TreasureHuntDeluxe/data.yml")));
	}

	@Test
	void generatePutsAFilledChestAndTellsEveryone() throws Exception {
		start();
		String said = run("join alice", "join bob", "op alice", "chat alice /thd generate");
		assertTrue(said.contains("[alice] hears ENTITY_PLAYER_LEVELUP") && said.contains("[bob] hears ENTITY_PLAYER_LEVELUP"));
		assertTrue(said.contains("[broadcast] §6[TreasureHunt] §6A treasure chest has spawned at x:§90§6 y:§964§6 z:§90§6!"));
		// A block prints as its type and then its inventory slots: slot 0 a Sharpness 5 sword and
		// slot 1 three diamonds.
		assertEquals("CHEST [0: DIAMOND_SWORD x1 {SHARPNESS=5} \"Treasure_Blade\", 1: DIAMOND x3]", run("block 0 64 0").trim());
		// With one chest already placed, at least one of three more generates must be refused at
		// the configured maximum.
		assertTrue(run("chat alice /thd generate", "chat alice /thd generate", "chat alice /thd generate")
				.contains("The max amount of chest on the map is reached !"));
	}

	@Test
	void generateNeedsMinPlayers() throws Exception {
		// Raising min-players from 1 to 2 with only alice online must refuse and leave 0 64 0 as
		// air.
		start("min-players: 1", "min-players: 2");
		assertTrue(run("join alice", "op alice", "chat alice /thd generate").contains("2 Players required to generate !"));
		assertEquals("AIR", run("block 0 64 0").trim());
	}

	@Test
	void chestsAvoidRegionsClaimsAndWater() throws Exception {
		// One region over column 0,0; with toX widened to 1, x 1 is the only place left for the
		// chest.
		write("WorldGuard/config.yml", "regions:\n- spawn world 0 0 0 0 255 0\n");
		start("toX: 0", "toX: 1");
		run("join alice", "op alice", "chat alice /thd generate");
		assertTrue(run("block 1 64 0").startsWith("CHEST"));
		// Removing that chest and putting water under 1 64 0 leaves no allowed spot, since
		// spawning on water is false in the default config.
		run("setblock 1 64 0 AIR", "setblock 1 63 0 WATER", "chat alice /thd reload");
		assertTrue(run("chat alice /thd generate").contains("[alice] §6[TreasureHunt] Error: Max attempts reached !"));

		// New server: no regions, a Factions claim on chunk 0,0 and water allowed, so only the
		// claim blocks the single column 0,0.
		write("WorldGuard/config.yml", "regions: []\n");
		write("Factions/config.yml", "claims:\n- Empire world 0 0\n");
		start("allow-spawn-on-water: false", "allow-spawn-on-water: true");
		// Sent from the console, so the error has no "[alice]" prefix.
		assertTrue(run("join alice", "thd generate").contains("§6[TreasureHunt] Error: Max attempts reached !"));
	}

	@Test
	void huntGivesTheCountOrTheCoordinates() throws Exception {
		start();
		assertTrue(run("join alice", "chat alice /thd hunt").contains("There is no treasure chest on the map."));
		run("thd generate");
		assertTrue(run("chat alice /thd hunt").contains("There are §91 §6treasure chests on the map."));
		assertTrue(run("chat alice /thd hunt 1").contains("Chest 1 is at x:§90 §6y:§964 §6z:§90"));
		// Both an out-of-range number and a word must give the error, so splitting on it yields
		// three pieces, 3 - 1 = 2.
		assertEquals(2, run("chat alice /thd hunt 2", "chat alice /thd hunt one").split("This is not the number of a chest.").length - 1);
	}

	@Test
	void compassPointsAtTheChest() throws Exception {
		start();
		run("join alice", "thd generate");
		String said = run("chat alice /thd compass 1", "chat alice /thd compass 0", "chat alice /thd compass");
		assertTrue(said.contains("[alice] compass points to 0 64 0\n[alice] §6[TreasureHunt] §6Your compass points to chest 1."));
		assertTrue(said.contains("This is not the number of a chest.") && said.contains("/thd compass <number>"));
	}

	@Test
	void reloadRereadsTheConfigAndKeepsTheChests() throws Exception {
		start();
		run("join alice", "op alice", "chat alice /thd generate");
		Path config = folder.resolve("plugins/TreasureHuntDeluxe/config.yml");
		// Editing the written config and reloading shows the message text is read again, while the
		// chest made before is still counted.
		Files.writeString(config, Files.readString(config).replace("There are", "Count:"));
		assertTrue(run("chat alice /thd reload", "chat alice /thd hunt").contains("Count: §91 §6treasure chests"));
	}

	@Test
	void autoModeGeneratesEverySpawnEverySeconds() throws Exception {
		// At 20 ticks a second, spawn-every 2 is 40 ticks; 41 ticks pass that mark with one to
		// spare.
		start("auto-mode: false", "auto-mode: true", "spawn-every: 300", "spawn-every: 2");
		run("join alice");
		for (int tick = 0; tick < 41; tick++) {
			server.tick();
		}
		assertTrue(out.toString().contains("A treasure chest has spawned at x:§90"));
		// With nobody online, the next timed run must log a refusal instead of spawning.
		run("quit alice");
		for (int tick = 0; tick < 40; tick++) {
			server.tick();
		}
		assertTrue(out.toString().contains("[TreasureHuntDeluxe] Chest don't spawned"));
	}

	@Test
	void closingAChestFindsIt() throws Exception {
		// The saved chest at 5 64 5 is still there after the generated one at 0 64 0 is found, so
		// hunt still counts 1.
		write("TreasureHuntDeluxe/data.yml", "locations:\n- 5 64 5\n");
		start();
		run("join alice", "thd generate");
		String said = run("close alice 0 64 0");
		assertFalse(said.contains("Could not pass"));
		assertTrue(said.contains("[broadcast] §6[TreasureHunt] §9alice §6has found a treasure chest !"));
		// "[Server]" is the prefix the Server's own say command broadcasts with.
		assertTrue(said.contains("[broadcast] [Server] alice found a treasure chest!"));
		assertEquals("AIR", run("block 0 64 0").trim());
		assertTrue(run("chat alice /thd hunt").contains("There are §91 §6treasure chests on the map."));
	}

	@Test
	void trackedChestsSurviveBreakingAndExplosions() throws Exception {
		start();
		// The radius-1 blast at 1 64 0 reaches offsets whose squares sum to at most 1: 0 64 0, 2
		// 64 0 and 1 63 0. It must spare only the tracked chest.
		run("join alice", "thd generate", "setblock 2 64 0 CHEST", "break alice 0 64 0", "explode 1 64 0 1");
		assertTrue(run("block 0 64 0").startsWith("CHEST"));
		assertEquals("AIR", run("block 1 63 0").trim());
		assertEquals("AIR", run("block 2 64 0").trim());
	}

	@Test
	void unknownWordsGiveTheUsage() throws Exception {
		start();
		// Both a bare /thd and an unknown word print the usage, so splitting gives three pieces;
		// the pipes are escaped because split takes a regex.
		assertEquals(2, run("join alice", "chat alice /thd", "chat alice /thd dig").split("/thd <generate\\|hunt\\|compass\\|reload>").length - 1);
	}
}
