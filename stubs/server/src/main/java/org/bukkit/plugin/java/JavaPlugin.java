package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the base class of a plug-in's main class. Its descriptor and data folder
 * (plugins/&lt;Name&gt;) are set in the constructor, so field initialisers may use them.
 */
public class JavaPlugin implements Plugin {

	private final PluginDescriptionFile description = PluginManager.loading;
	private final File dataFolder = new File(Bukkit.getServer().getPluginsFolder(), description.getName());
	private FileConfiguration config;

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * Bukkit returns the PluginLoader here, not the PluginManager.
	 */
	public PluginManager getPluginLoader() {
		return Bukkit.getPluginManager();
	}

	/**
	 * A plain logger looked up by name; Bukkit's plugin logger also prefixes each record with the
	 * plug-in's name.
	 */
	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return description.getCommands().get(name);
	}

	/**
	 * config.yml of the data folder, with the jar's config.yml as defaults.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new YamlConfiguration();
		File file = new File(dataFolder, "config.yml");
		try (InputStream defaults = description.getResource("config.yml")) {
			if (file.exists()) {
				config.load(file);
			}
			if (defaults != null) {
				FileConfiguration fromJar = new YamlConfiguration();
				fromJar.load(defaults);
				config.setDefaults(fromJar);
			}
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) {
			saveResource("config.yml", false);
		}
	}

	/**
	 * Copies a file of the plug-in's own jar into the data folder.
	 */
	public void saveResource(String name, boolean replace) {
		File file = new File(dataFolder, name);
		try (InputStream in = description.getResource(name)) {
			if (in == null) {
				throw new IllegalArgumentException("no " + name + " in the jar of " + description.getName());
			}
			// An existing file is kept silently when replace is false; Bukkit also logs a warning.
			if (replace || !file.exists()) {
				file.getParentFile().mkdirs();
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
