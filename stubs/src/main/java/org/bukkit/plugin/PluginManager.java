// Stand-in for Bukkit's PluginManager: the members that PW_Warps calls.
package org.bukkit.plugin;

public interface PluginManager {
	Plugin getPlugin(String name);
	void disablePlugin(Plugin plugin);
}
