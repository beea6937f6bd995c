// Stand-in for Bukkit's JavaPlugin: the base class of a plugin, which the server hands its parts.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;

	/** Called by the server before onEnable; a plugin created with new elsewhere has none of these. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public Server getServer() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }

	public void onEnable() {}
	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
