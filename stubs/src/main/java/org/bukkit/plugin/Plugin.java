// Stand-in for Bukkit's Plugin: what a server calls on a plugin.
package org.bukkit.plugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
	PluginDescriptionFile getDescription();
	void onEnable();
	void onDisable();
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
