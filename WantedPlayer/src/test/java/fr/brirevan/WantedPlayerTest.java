/*
 * Tests the WantedPlayer plug-in end to end. start writes config.yml, a data.yml of bounties and
 * the Vault balances, then builds a Server with the plug-in's classes and the Vault jar. It then
 * joins alice, bob, carol and admin, and makes admin an op. A bounty line is "sender target
 * amount", where the sender is Console or a UUID and the target is a UUID. run returns only what
 * its console lines printed. Balances are read from the "[Vault] name has N coins" lines those
 * commands print.
 */
package fr.brirevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.Vault;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives WantedPlayer, with the Vault stand-in, through the stand-in server's console. Everyone
 * starts with 1000 coins; alice, bob and carol are online, and admin is an op.
 */
class WantedPlayerTest {

	/**
	 * Built as OfflinePlayer builds a UUID from a name, so hand-written bounty lines match what
	 * the plug-in saves for bob and alice.
	 */
	private static final String BOB = new OfflinePlayer("bob").getUniqueId().toString();
	private static final String ALICE = new OfflinePlayer("alice").getUniqueId().toString();

	@TempDir
	Path folder;
	/**
	 * Captures standard output for the whole test; run empties it before each batch of lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void captureOutput() {
		System.setOut(new PrintStream(out, true));
	}

	/**
	 * Starts a server with the default config.yml, the given pairs of text replaced, and these
	 * bounties in data.yml.
	 */
	private void start(List<String> bounties, String... replacements) throws Exception {
		String config = Files.readString(Path.of("target/classes/config.yml"));
		for (int i = 0; i < replacements.length; i += 2) {
			config = config.replace(replacements[i], replacements[i + 1]);
		}
		write("WantedPlayer/config.yml", config);
		// The list prints with each entry quoted, as bounty: ['Console <uuid> 50'], and an empty
		// list writes bounty: [].
		write("WantedPlayer/data.yml", "bounty: " + bounties.stream().map(bounty -> "'" + bounty + "'").toList());
		// All four players start at 1000 coins, so each balance checked later is 1000 plus or
		// minus the bounties paid.
		write("Vault/config.yml", "currency: coins\nbalances: [alice 1000, bob 1000, carol 1000, admin 1000]\n");
		server = new Server(folder.toFile());
		server.start(List.of(new File("target/classes"), new File(Vault.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
		// Because start ends with these joins, a test's first run output holds none of their
		// messages.
		run("join alice", "join bob", "join carol", "join admin", "op admin");
	}

	private void write(String file, String text) throws Exception {
		Path path = folder.resolve("plugins").resolve(file);
		Files.createDirectories(path.getParent());
		Files.writeString(path, text);
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	@Test
	void bountiesAreLoadedAndSaved() throws Exception {
		start(List.of("Console " + BOB + " 50"));
		assertTrue(run("chat admin /wp list all").contains("Console has put a bounty of 50 coins on bob."));
		// alice pays for a bounty of 20 on bob; after stop, data.yml lists the loaded bounty first
		// and alice's after it.
		run("chat alice /wp add bob 20", "stop");
		assertEquals(List.of("bounty:", "- Console " + BOB + " 50", "- " + ALICE + " " + BOB + " 20"),
				Files.readAllLines(folder.resolve("plugins/WantedPlayer/data.yml")));
	}

	@Test
	void withoutAnEconomyThePluginDisablesItselfAndKeepsTheBounties() throws Exception {
		// econ is reached through the class, so clearing it keeps an economy found in an earlier
		// test in the same JVM from carrying over.
		WantedPlayer.econ = null;
		write("WantedPlayer/data.yml", "bounty:\n- Console " + BOB + " 50\n");
		server = new Server(folder.toFile());
		// Only the plug-in's classes are loaded, with no Vault jar, so no economy can be found.
		server.start(List.of(new File("target/classes")));
		assertTrue(out.toString().contains("[SEVERE] [WantedPlayer] - Disabled due to no Vault dependency found!"));
		assertTrue(run("join alice", "chat alice /wp list me").contains("Unknown command: wp"));
		assertEquals(List.of("bounty:", "- Console " + BOB + " 50"), Files.readAllLines(folder.resolve("plugins/WantedPlayer/data.yml")));
	}

	@Test
	void addTakesTheMoneyAndListsTheBounty() throws Exception {
		start(List.of());
		String said = run("chat alice /wp add bob 100");
		// alice goes from 1000 to 900 coins.
		assertTrue(said.contains("[Vault] alice has 900.0 coins") && said.contains("Bounty set !"));
		assertTrue(run("chat bob /wp list me").contains("alice has put a bounty of 100 coins on you."));
	}

	@Test
	void addRefusals() throws Exception {
		// The limit is lowered to 1 so the second valid add is refused.
		start(List.of(), "max-number-of-bounty: 20", "max-number-of-bounty: 1");
		// The permission is given between a quit and a join, so carol holds it when she joins
		// again.
		run("quit carol", "perm carol wantedplayer.bypass", "join carol");
		List<String> said = new ArrayList<>();
		for (String line : List.of("carol 100", "alice 100", "bob 5000", "bob 5", "bob lots", "nobody 100", "bob", "bob 100", "bob 100")) {
			// With (?s) and a greedy match, everything up to the last "] " goes, leaving only the
			// message after the player and plug-in prefixes.
			said.add(run("chat alice /wp add " + line).replaceAll("(?s).*\\] ", "").trim());
		}
		// In order: carol is protected by bypass, and alice cannot target herself. 5000 is more
		// than her 1000 coins, and 5 is below 10. "lots" is not a number. An unknown player and a
		// missing amount both give the usage. The first bob 100 is set, and the second hits the
		// limit of 1.
		assertEquals(List.of("§cYou cannot put a bounty on this player.", "§cYou cannot put a bounty on this player.",
				"§cYou do not have enough money.", "§cThe amount must be between 10 and 10000.", "§cThe amount must be a number.",
				"/wp add <player> <amount>", "/wp add <player> <amount>", "Bounty set !", "§cThere are already 1 bounties."), said);
	}

	@Test
	void removeRefundsTheSenders() throws Exception {
		start(List.of("Console " + BOB + " 50", ALICE + " " + BOB + " 100"));
		// carol put no bounty on bob, so she has nothing to remove.
		assertTrue(run("chat carol /wp remove bob").contains("No bounty found."));
		String said = run("chat alice /wp remove bob");
		// alice's 100 comes back, 1000 to 1100, while the Console bounty stays.
		assertTrue(said.contains("[Vault] alice has 1100.0 coins") && said.contains("Bounty removed."));
		run("chat carol /wp add bob 30");
		// admin, an op, removes carol's bounty of 30, so carol goes from 970 back to 1000.
		said = run("chat admin /wp remove bob");
		assertTrue(said.contains("[Vault] carol has 1000.0 coins") && said.contains("Bounty removed."));
		// The console adds 40 without paying, then remove all must leave no bounty.
		run("wp add bob 40", "chat admin /wp remove all");
		assertTrue(run("chat admin /wp list all").contains("No bounty found."));
	}

	@Test
	void listShowsTheBountiesOfEachKind() throws Exception {
		start(List.of("Console " + ALICE + " 50", ALICE + " " + BOB + " 100"));
		// Exact match: bob sees alice's bounty on him and nothing else.
		assertEquals("[bob] §c[WantedPlayer] §6alice has put a bounty of 100 coins on you.\n", run("chat bob /wp list me"));
		String said = run("chat alice /wp list me");
		assertTrue(said.contains("Console has put a bounty of 50 coins on you.") && said.contains("You have put a bounty of 100 coins on bob."));
		assertTrue(run("chat admin /wp list bob").contains("alice has put a bounty of 100 coins on bob."));
		said = run("chat admin /wp list all");
		assertTrue(said.contains("Console has put a bounty of 50 coins on alice.") && said.contains("alice has put a bounty of 100 coins on bob."));
		// carol is not an op, so list all must show her no bounty.
		assertFalse(run("chat carol /wp list all").contains("bounty of"));
	}

	@Test
	void topShowsTheFiveHighest() throws Exception {
		List<String> bounties = new ArrayList<>();
		// Six Console bounties on players named after their amounts; top must list 60 down to 20
		// and leave out 10.
		for (int amount : new int[] { 10, 60, 30, 50, 20, 40 }) {
			bounties.add("Console " + new OfflinePlayer("p" + amount).getUniqueId() + " " + amount);
		}
		start(bounties);
		// The Server only knows a name for a UUID once that player has joined; p60 quits to show
		// an offline target is still named.
		run("join p60", "quit p60", "join p50", "join p40", "join p30", "join p20");
		// Drops each colour code, "§" and the character after it.
		String said = run("chat alice /wp top").replaceAll("§.", "");
		assertTrue(said.contains("1 - p60 60 coins\n[alice] 2 - p50 50 coins\n[alice] 3 - p40 40 coins\n[alice] 4 - p30 30 coins\n[alice] 5 - p20 20 coins\n[alice] ---"));
	}

	@Test
	void theKillerWinsTheBounties() throws Exception {
		start(List.of("Console " + BOB + " 50", ALICE + " " + BOB + " 100"));
		// A death with no killer pays nothing.
		assertFalse(run("kill bob").contains("[Vault]"));
		String said = run("kill bob carol");
		// carol is paid each bounty in turn: 1000 + 50 = 1050, then + 100 = 1150.
		assertTrue(said.contains("[Vault] carol has 1050.0 coins") && said.contains("[Vault] carol has 1150.0 coins"));
		assertTrue(said.contains("You killed bob and won the bounty of 100.0 coins from alice."));
		assertTrue(run("chat admin /wp list all").contains("No bounty found."));
	}

	@Test
	void autoModePutsRandomBounties() throws Exception {
		// Turns auto mode on with a delay of 1 and a minimum of 1 player.
		start(List.of(), "enabled: false", "enabled: true", "delay: 600", "delay: 1", "min-player: 2", "min-player: 1");
		// Only carol stays online, which still meets min-player 1.
		run("quit alice", "quit bob", "quit admin");
		// 20 ticks are one second at 20 ticks a second, enough for a delay of 1.
		for (int tick = 0; tick < 20; tick++) {
			server.tick();
		}
		assertTrue(out.toString().contains("§6A bounty of "));
		assertTrue(run("chat admin /wp list all").contains("Console has put a bounty of"));
	}

	@Test
	void theConsoleAddsWithoutPaying() throws Exception {
		start(List.of());
		// No "[Vault]" line means the console's bounty costs nobody anything.
		assertFalse(run("wp add bob 100").contains("[Vault]"));
		assertTrue(run("chat bob /wp list me").contains("Console has put a bounty of 100 coins on you."));
	}

	@Test
	void aloneItGivesTheUsage() throws Exception {
		start(List.of());
		assertEquals("[alice] §c[WantedPlayer] §6/wp <add|remove|list>\n", run("chat alice /wp"));
	}
}
