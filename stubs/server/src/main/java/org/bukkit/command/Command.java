package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for a command declared in a plugin.yml, with its aliases, usage ("/<name>" when none is
 * given) and executor.
 */
public class Command {

	private final String name;
	private final List<String> aliases;
	private String usage;
	private CommandExecutor executor;

	public Command(String name, List<String> aliases, String usage) {
		this.name = name;
		this.aliases = aliases;
		this.usage = usage == null ? "/" + name : usage;
	}

	public String getName() {
		return name;
	}

	public boolean isCalled(String label) {
		return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	/**
	 * Runs the executor; when it returns false, the sender is sent the usage.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		if (executor != null && !executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
