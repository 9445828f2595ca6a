package org.bukkit.event;

/**
 * Stand-in: a class whose {@link EventHandler} methods are registered with the server.
 */
public interface Listener {
}
