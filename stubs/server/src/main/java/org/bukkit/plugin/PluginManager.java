package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for the server's plug-in manager and loader: loads plug-in jars, enables each after the
 * ones it depends on, registers listeners and passes events to them. Plug-in classes share one
 * class loader, so a plug-in sees the classes of the others.
 */
public class PluginManager {

	/**
	 * The descriptor of the plug-in whose main class is being created, read by its constructor.
	 */
	public static PluginDescriptionFile loading;

	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final List<Plugin> plugins = new ArrayList<>();
	private final Set<Plugin> enabled = new LinkedHashSet<>();
	private final List<Handler> handlers = new ArrayList<>();

	/**
	 * Creates the main class of each plug-in in the files, in the order they are to be enabled.
	 */
	public void loadPlugins(List<File> files) throws Exception {
		List<PluginDescriptionFile> found = new ArrayList<>();
		List<URL> urls = new ArrayList<>();
		for (File file : files) {
			found.add(new PluginDescriptionFile(file));
			urls.add(file.toURI().toURL());
		}
		ClassLoader classes = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
		while (!found.isEmpty()) {
			PluginDescriptionFile next = found.stream()
					.filter(description -> found.stream().noneMatch(other -> description.getDepends().contains(other.getName())))
					.findFirst().orElse(found.get(0));
			found.remove(next);
			loading = next;
			plugins.add((Plugin) classes.loadClass(next.getMain()).getDeclaredConstructor().newInstance());
		}
	}

	public List<Plugin> getPlugins() {
		return plugins;
	}

	public Plugin getPlugin(String name) {
		return plugins.stream().filter(plugin -> plugin.getDescription().getName().equals(name)).findFirst().orElse(null);
	}

	public void enablePlugin(Plugin plugin) {
		if (enabled.add(plugin)) {
			System.out.println("[" + plugin.getDescription().getName() + "] Enabling");
			plugin.onEnable();
		}
	}

	/**
	 * Calls onDisable, then unregisters the plug-in's listeners and cancels its tasks.
	 */
	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) {
			System.out.println("[" + plugin.getDescription().getName() + "] Disabling");
			plugin.onDisable();
			handlers.removeIf(handler -> handler.plugin() == plugin);
			Bukkit.getScheduler().cancelTasks(plugin);
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	public void callEvent(Object event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin().getDescription().getName());
					(e.getCause() != null ? e.getCause() : e).printStackTrace(System.out);
				}
			}
		}
	}

	/**
	 * The command of an enabled plug-in with this name or alias, or null.
	 */
	public Command getCommand(String label) {
		for (Plugin plugin : enabled) {
			for (Command command : plugin.getDescription().getCommands().values()) {
				if (command.isCalled(label)) {
					return command;
				}
			}
		}
		return null;
	}

	/**
	 * The default that a plugin.yml declares for the permission; an undeclared one counts as op.
	 */
	public String getPermissionDefault(String permission) {
		for (Plugin plugin : plugins) {
			String declared = plugin.getDescription().getPermissionDefault(permission);
			if (declared != null) {
				return declared;
			}
		}
		return "op";
	}
}
