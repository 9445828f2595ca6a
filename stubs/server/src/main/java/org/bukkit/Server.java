package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Minecraft server: one world, the plug-ins of ./plugins, 20 ticks a second, and a
 * console that reads lines from standard input between ticks (see the README). Everything it
 * prints goes to standard output.
 */
public class Server {

	private final File folder;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<String, Player> players = new LinkedHashMap<>();

	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
		server.start(jars == null ? List.of() : Arrays.asList(jars));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (!server.console(line)) {
					return;
				}
			}
			server.tick();
			Thread.sleep(50);
		}
	}

	/**
	 * Loads the plug-ins of these jars (or classes folders) and enables them.
	 */
	public void start(List<File> pluginFiles) throws Exception {
		pluginManager.loadPlugins(pluginFiles);
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
		System.out.println("Done, " + pluginFiles.size() + " plug-ins");
	}

	public void tick() {
		scheduler.tick();
	}

	/**
	 * Runs one console line; false once the server has stopped.
	 */
	public boolean console(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "" -> {
			}
			case "stop" -> {
				List<Plugin> plugins = new ArrayList<>(pluginManager.getPlugins());
				for (int i = plugins.size() - 1; i >= 0; i--) {
					pluginManager.disablePlugin(plugins.get(i));
				}
				System.out.println("Stopped");
				return false;
			}
			case "join" -> {
				Player player = players.computeIfAbsent(words[1].toLowerCase(), key -> new Player(words[1], world.getSpawnLocation()));
				player.setOnline(true);
				System.out.println(player.getName() + " joined the game");
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
			case "quit" -> player(words[1]).setOnline(false);
			case "chat" -> dispatchCommand(player(words[1]), line.substring(line.indexOf('/') + 1));
			case "op" -> player(words[1]).setOp(true);
			case "perm" -> player(words[1]).addPermission(words[2]);
			case "tp" -> player(words[1]).teleport(block(words, 2).getLocation());
			case "setblock" -> block(words, 1).setType(Material.valueOf(words[4].toUpperCase()));
			case "block" -> System.out.println(block(words, 1));
			case "close" -> pluginManager.callEvent(new InventoryCloseEvent(player(words[1]), block(words, 2).getState().getInventory()));
			case "break" -> {
				Block block = block(words, 2);
				BlockBreakEvent event = new BlockBreakEvent(block, player(words[1]));
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					block.setType(Material.AIR);
				}
			}
			case "explode" -> explode(block(words, 1).getLocation(), Integer.parseInt(words[4]));
			case "kill" -> {
				Player victim = player(words[1]);
				victim.setKiller(words.length > 2 ? player(words[2]) : null);
				System.out.println(victim.getName() + " died");
				pluginManager.callEvent(new EntityDeathEvent(victim));
			}
			default -> dispatchCommand(console, line);
			}
		} catch (RuntimeException e) {
			System.out.println("Cannot run \"" + line + "\": " + e);
		}
		return true;
	}

	private void explode(Location center, int radius) {
		List<Block> blocks = new ArrayList<>();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					Block block = world.getBlockAt(center.getBlockX() + x, center.getBlockY() + y, center.getBlockZ() + z);
					if (x * x + y * y + z * z <= radius * radius && block.getType() != Material.AIR) {
						blocks.add(block);
					}
				}
			}
		}
		EntityExplodeEvent event = new EntityExplodeEvent(blocks);
		pluginManager.callEvent(event);
		event.blockList().forEach(block -> block.setType(Material.AIR));
	}

	private Player player(String name) {
		Player player = players.get(name.toLowerCase());
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return player;
	}

	private Block block(String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	/**
	 * Runs a command line, without its slash, as the sender. "say" is the server's own.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (words[0].equalsIgnoreCase("say")) {
			broadcastMessage("[Server] " + String.join(" ", args));
			return true;
		}
		Command command = pluginManager.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		try {
			command.execute(sender, words[0], args);
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return true;
	}

	/**
	 * Only prints the line; Bukkit sends it to online players and the console and returns how many
	 * received it.
	 */
	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}

	public File getPluginsFolder() {
		return new File(folder, "plugins");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public List<World> getWorlds() {
		return List.of(world);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values().stream().filter(Player::isOnline).toList();
	}

	public Player getPlayerExact(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	/**
	 * Never null: a player who never joined is made up from the name.
	 */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null ? player : new OfflinePlayer(name);
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst()
				.map(OfflinePlayer.class::cast).orElseGet(() -> new OfflinePlayer(null, id));
	}
}
