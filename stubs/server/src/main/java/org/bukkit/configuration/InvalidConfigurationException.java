package org.bukkit.configuration;

/**
 * Stand-in: a configuration file is not valid YAML.
 */
public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
