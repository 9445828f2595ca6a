/*
 * Tests the backToSpawn plug-in end to end. Before each test it redirects standard output and
 * starts a Server over a new temporary folder with only the plug-in's classes. run returns what a
 * batch of console lines printed. Calling start again after stop models a restart over the same
 * folder.
 */
package fr.brirevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives backToSpawn through the stand-in server's console.
 */
class backToSpawnTest {

	@TempDir
	Path folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		server = new Server(folder.toFile());
		server.start(List.of(new File("target/classes")));
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	@Test
	void setStoresTheSpawnAcrossARestart() throws Exception {
		assertTrue(run("join alice", "op alice", "tp alice 10 70 -5", "chat alice /backtospawn set").contains("[alice] §6Spawn Location changed to §710 70 -5"));
		run("stop");
		// A new Server over the same folder must find the spawn that was set before stop.
		start();
		assertTrue(run("join bob").contains("[bob] teleported to 10 70 -5"));
	}

	@Test
	void goTeleportsToTheSpawn() {
		run("join alice", "op alice", "tp alice 10 70 -5", "chat alice /backtospawn set", "tp alice 0 64 0");
		assertEquals("[alice] teleported to 10 70 -5\n[alice] §6Teleported to the spawn location\n", run("chat alice /backtospawn go"));
	}

	@Test
	void joiningSendsToTheSpawnUnlessBypassed() {
		// With no spawn set, joining sends alice to 0 0 0.
		assertTrue(run("join alice").contains("[alice] teleported to 0 0 0"));
		// After the bypass permission, a rejoin must not teleport at all.
		assertFalse(run("quit alice", "perm alice backtospawn.bypass", "join alice").contains("teleported"));
	}

	@Test
	void usageConsoleAndMissingPermission() {
		run("join alice", "op alice", "join bob");
		assertEquals("[alice] /backtospawn <go|set>\n", run("chat alice /backtospawn"));
		// The console gets the player-only message, and bob, who is not an op, gets no output at
		// all.
		assertEquals("This command can only be used by a Player !\n", run("backtospawn set"));
		assertEquals("", run("chat bob /backtospawn set"));
	}
}
