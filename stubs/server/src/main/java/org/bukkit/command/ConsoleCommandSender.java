package org.bukkit.command;

/**
 * Stand-in for the server console: what it is sent goes to standard output.
 */
public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		System.out.println(message);
	}
}
