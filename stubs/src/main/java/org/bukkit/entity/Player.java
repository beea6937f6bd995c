// Stand-in for Bukkit's Player: the members that PW_Warps calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName();
	Location getLocation();
	World getWorld();
	boolean teleport(Location location);
}
