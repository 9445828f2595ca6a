package org.bukkit.configuration.file;

/**
 * Stand-in: the YAML configuration that {@link FileConfiguration} reads and writes.
 */
public class YamlConfiguration extends FileConfiguration {
}
