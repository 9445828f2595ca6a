package org.bukkit.plugin;

/**
 * Stand-in for a plug-in as the server sees it.
 */
public interface Plugin {

	PluginDescriptionFile getDescription();

	void onEnable();

	void onDisable();
}
