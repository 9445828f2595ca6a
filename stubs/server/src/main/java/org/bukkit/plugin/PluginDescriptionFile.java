package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a plug-in's plugin.yml: name, main class, depend and softdepend, commands with
 * aliases and usage, permissions with their default. Resources are read from the plug-in's own jar
 * (or classes folder) alone.
 */
public class PluginDescriptionFile {

	private final ClassLoader resources;
	private final Map<?, ?> yaml;
	private final Map<String, Command> commands = new LinkedHashMap<>();

	public PluginDescriptionFile(File file) throws IOException {
		resources = new URLClassLoader(new URL[] { file.toURI().toURL() }, null);
		try (InputStream in = getResource("plugin.yml")) {
			if (in == null) {
				throw new IOException("no plugin.yml in " + file);
			}
			yaml = new Yaml().load(in);
		}
		section(yaml.get("commands")).forEach((name, command) -> commands.put((String) name,
				new Command((String) name, list(section(command).get("aliases")), (String) section(command).get("usage"))));
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	/**
	 * The plug-ins named by depend and softdepend, which are enabled before this one.
	 */
	public List<String> getDepends() {
		List<String> names = list(yaml.get("depend"));
		names.addAll(list(yaml.get("softdepend")));
		return names;
	}

	public Map<String, Command> getCommands() {
		return commands;
	}

	/**
	 * "true", "false" or "op", or null when this plug-in does not declare the permission.
	 */
	public String getPermissionDefault(String permission) {
		Object declared = section(yaml.get("permissions")).get(permission);
		Object byDefault = section(declared).get("default");
		return declared == null ? null : byDefault == null ? "op" : String.valueOf(byDefault);
	}

	public InputStream getResource(String name) {
		return resources.getResourceAsStream(name);
	}

	private static Map<?, ?> section(Object value) {
		return value instanceof Map ? (Map<?, ?>) value : Map.of();
	}

	private static List<String> list(Object value) {
		List<String> names = new ArrayList<>();
		if (value instanceof List<?> values) {
			values.forEach(name -> names.add(String.valueOf(name)));
		}
		return names;
	}
}
