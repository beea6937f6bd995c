// Stand-in for Bukkit's Server: the members that PW_Warps calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	World getWorld(String name);
	PluginManager getPluginManager();
	ServicesManager getServicesManager();
}
