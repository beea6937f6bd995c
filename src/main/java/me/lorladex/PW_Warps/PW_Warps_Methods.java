/*
 * Keeps each warp as its own YAML file, the warp name plus .yml, in the warps subfolder of the
 * data folder, and implements creating, checking, teleporting to, listing and deleting plain and
 * password warps. Each method that takes a warp name passes the resulting file through
 * insideWarpDir, which accepts only a file whose canonical parent is exactly the warps folder,
 * before it writes, teleports, deletes or reports the warp as existing. A warp file holds world,
 * x, y, z, yaw, pitch and name; the presence of a password key is what marks a password warp.
 * Player feedback comes by index from this object's own message list.
 */
package me.lorladex.PW_Warps;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PW_Warps_Methods extends PW_Warps {
	
	private PW_Warps plugin;
	private File folder;
	private Server server;
	/**
	 * Its own message list, loaded from the same language file as the plugin's.
	 */
	public PW_Warps_Messages messages;
	
	
	
	public PW_Warps_Methods(PW_Warps plugin, File folder, Server server, String language) {
		this.messages = new PW_Warps_Messages(plugin, folder, server, language);
		this.plugin = plugin;
        this.folder = folder;
        this.server = server;
	}
	
	
	/**
	 * This method creates the warp-folder
	 * @return true if everything is ok
	 */
	public boolean checkdir() {
		
	    // mkdir creates only this last folder level; the method returns true whatever mkdir does.
	    File warpOrdner = new File(folder + "/warps");
	    
	    if (!warpOrdner.exists()) {
	        warpOrdner.mkdir();
	    }
	    
	    return true;
	}

	/**
	 * This method checks if a warp file lies directly in the warp-folder
	 * @param warpFile
	 * @return true if the file is inside the warp-folder
	 */
	private boolean insideWarpDir(File warpFile) {
		try {
			// Canonical paths resolve '..' and links, so a name like '../config' yields the data
			// folder as parent and is rejected; 'a/b' gives parent warps/a and is also rejected.
			// Any IOException counts as outside.
			File base = new File(folder + "/warps").getCanonicalFile();
			File parent = warpFile.getCanonicalFile().getParentFile();
			return base.equals(parent);
		} catch (IOException e) {
			return false;
		}
	}

	
	//Creates a normal warp
	public void createWarp (String name, Player p) {

     	String fileName = name + ".yml";
        
        double x = p.getLocation().getX();
    	double y = p.getLocation().getY();
    	double z = p.getLocation().getZ();
    	double yaw = p.getLocation().getYaw();
    	double pitch = p.getLocation().getPitch();
    	String world = p.getWorld().getName();
    	String xpath = "x";
    	String ypath = "y";
    	String zpath = "z";
    	String worldpath = "world";
    	String yawpath = "yaw";
    	String pitchpath = "pitch";
    	String namepath = "name";
    	
    	File warpFile = new File(folder + "/warps", fileName);
    	// Loading a missing file gives an empty configuration, so the new warp has only the keys
    	// set below.
    	YamlConfiguration warp = YamlConfiguration.loadConfiguration(warpFile);

    	warp.set(worldpath, world);
    	warp.set(xpath, x);
    	warp.set(ypath, y);
    	warp.set(zpath, z);
    	warp.set(yawpath, yaw);
    	warp.set(pitchpath, pitch);
    	warp.set(namepath, name);

    	try {
    		// The location check runs before save, so a rejected name writes nothing and gets the
    		// same message 1 as a write failure.
    		if (!insideWarpDir(warpFile)) {
    			p.sendMessage(ChatColor.RED + messages.msg.get(1));
    			return;
    		}
    		// Message 9 is a format string filled with the warp name; it is sent before saving, so
    		// a failed save adds message 1 after it.
    		p.sendMessage(ChatColor.GRAY + String.format(messages.msg.get(9), name));
    		warp.save(warpFile);
        
    	} catch (IOException e) {
    		p.sendMessage(ChatColor.RED + messages.msg.get(1));
    		e.printStackTrace();
    }
    
}
	
	
    /**
     * This method checks if the warp exists
     * @param name
     * @param p
     * @return true or false
     */
	public boolean checkExist (String name, Player p) {    	
    	boolean erfolg = false;
    	String fileName = name + ".yml";
    	File warpFile = new File(folder + "/warps", fileName);
    	File warpOrdner = new File(folder + "/warps");   	
        // Either branch gives true only when the file exists; a missing warps folder is created on
        // the way.
        if (warpOrdner.exists()) {
        	if (!warpFile.exists()) {
        		erfolg = false;
        		}
        	if (warpFile.exists()) {
        		erfolg = true;
        		}
        } else {
        	warpOrdner.mkdir();
        	if (!warpFile.exists()) {
        		erfolg = false;
        		}
        	if (warpFile.exists()) {
        		erfolg = true;
        		}
        }
		// A file that exists but lies outside warps still counts as absent.
		return erfolg && insideWarpDir(warpFile);
	}
	
	/**
	 * This method warps the player to a normal warp
	 * @param name
	 * @param p
	 * @return true if the player was teleported
	 */
	public boolean warp (String name, Player p) {
		    
		String fileName = name + ".yml";
    	File warpFile = new File(folder + "/warps", fileName);
		YamlConfiguration warp = YamlConfiguration.loadConfiguration(warpFile);
        String xpath = "x";
    	String ypath = "y";
    	String zpath = "z";
    	String worldpath = "world";
    	String yawpath = "yaw";
    	String pitchpath = "pitch";
    	String passwordpath = "password";
    	// Keys are read only for an existing file inside warps; anything else sends message 3 and
    	// returns false.
    	if (insideWarpDir(warpFile) && warpFile.exists()) {
    		
    		double x = warp.getDouble(xpath);
        	double y = warp.getDouble(ypath);
        	double z = warp.getDouble(zpath);
        	double yaw = warp.getDouble(yawpath);
        	double pitch = warp.getDouble(pitchpath);
        	String password = warp.getString(passwordpath);
        	String worldname = warp.getString(worldpath);
        	World world = server.getWorld(worldname);
        	// A stored password makes this plain warp refuse with message 2, so password warps are
        	// reached only through warpPW.
        	if (password == null) {
        	p.sendMessage(ChatColor.GRAY + String.format(messages.msg.get(8), name));
        	// Yaw and pitch were saved as doubles widened from floats, so casting back loses
        	// nothing.
        	Location loc = new Location(world, x, y, z);
        	loc.setPitch((float)pitch);
        	loc.setYaw((float)yaw);
        	// The teleport result decides in onCommand whether warpmoney is charged.
        	return p.teleport(loc);
        	}
        	else
        		p.sendMessage(ChatColor.RED + messages.msg.get(2));
    	}
    	else
    		p.sendMessage(ChatColor.RED + messages.msg.get(3));
    	return false;
}
    

	
	
	/**
	 * This method displays a list of all warps
	 * @param p
	 */
    public void warpList(Player p) {

    	String Warplist = null;
    	String ordner = folder + "/warps";
    	File dir = new File(ordner);
        // Files not ending in .yml are listed under their full name, since the split then leaves
        // the name whole.
        File fileList[] = dir.listFiles();
   
     // Each name is followed by ', ', so home.yml and mine.yml give 'home, mine, ' with a trailing
     // separator; listFiles order is not guaranteed.
     for ( final File f : fileList ) {
         final String fileName = f.getName();
         // split takes a regular expression, so the dot is escaped and the match is kept to the end.
         // For "home.yml", tmp[0] is "home".
         final String[] tmp = fileName.split("\\.yml$");
              if (Warplist != null) {
                Warplist = Warplist + tmp[0] + ", ";
              }
              if (Warplist == null){
            	  Warplist = tmp[0] + ", ";
                } 
    }
     // An empty warps folder leaves Warplist null and sends message 4 instead.
     if (Warplist == null) 
    	 p.sendMessage(ChatColor.RED + messages.msg.get(4));
     if (Warplist != null)
    	 p.sendMessage(ChatColor.GRAY + Warplist);
        
}
	
    //Creates a new warp with password
    public void createWarpPW (String name, Player p, String password) {
 
    	String fileName = name + ".yml";
    
    	double x = p.getLocation().getX();
    	double y = p.getLocation().getY();
    	double z = p.getLocation().getZ();
    	double yaw = p.getLocation().getYaw();
    	double pitch = p.getLocation().getPitch();
    	String world = p.getWorld().getName();
    	String xpath = "x";
    	String ypath = "y";
    	String zpath = "z";
    	String worldpath = "world";
    	String yawpath = "yaw";
    	String pitchpath = "pitch";
    	String namepath = "name";
    	String passwordpath = "password";
    
    	File warpFile = new File(folder + "/warps", fileName);
    	YamlConfiguration warp = YamlConfiguration.loadConfiguration(warpFile);
    
    	warp.set(worldpath, world);
    	warp.set(xpath, x);
    	warp.set(ypath, y);
    	warp.set(zpath, z);
    	warp.set(yawpath, yaw);
    	warp.set(pitchpath, pitch);
    	warp.set(namepath, name);
    	// The password is stored exactly as typed; warpPW and delwarpPW compare against it with
    	// equals.
    	warp.set(passwordpath, password);

    	try {
    		if (!insideWarpDir(warpFile)) {
    			p.sendMessage(ChatColor.RED + messages.msg.get(1));
    			return;
    		}
    		// Message 10 is formatted with both name and password, so the creator sees the
    		// password echoed back.
    		p.sendMessage(ChatColor.GRAY+ String.format(messages.msg.get(10), name, password));
    		warp.save(warpFile);
        
    	} catch (IOException e) {
    		p.sendMessage(ChatColor.RED + messages.msg.get(1));
    		e.printStackTrace();
    }
    
		
	}

    //Warps to a PW warp, and returns true if the player was teleported
    public boolean warpPW(String name, Player p, String password) {
    		    
    	String fileName = name + ".yml";
    	File warpFile = new File(folder + "/warps", fileName);
    	YamlConfiguration warp = YamlConfiguration.loadConfiguration(warpFile);
    	String xpath = "x";
    	String ypath = "y";
    	String zpath = "z";
    	String worldpath = "world";
    	String yawpath = "yaw";
    	String pitchpath = "pitch";
    	String passwordpath = "password";
    
    	if (insideWarpDir(warpFile) && warpFile.exists()) {
		
    		double x = warp.getDouble(xpath);
    		double y = warp.getDouble(ypath);
    		double z = warp.getDouble(zpath);
    		double yaw = warp.getDouble(yawpath);
    		double pitch = warp.getDouble(pitchpath);
    		String worldname = warp.getString(worldpath);
    		String passwordright = warp.getString(passwordpath);
    		World world = server.getWorld(worldname);
    		// A warp without a password never matches, and gets message 5 like a wrong password. The
    		// comparison is exact and case-sensitive.
    		if(password.equals(passwordright)) {
    			p.sendMessage(ChatColor.GRAY + String.format(messages.msg.get(8), name));
    			Location loc = new Location(world, x, y, z);
    			loc.setPitch((float)pitch);
    			loc.setYaw((float)yaw);
    			// As in warp, the teleport result decides whether warpmoneyPW is charged.
    			return p.teleport(loc);
    		}
    		p.sendMessage(ChatColor.RED + messages.msg.get(5));
    	}
    	else
    		p.sendMessage(ChatColor.RED + messages.msg.get(3));		
    	return false;
    }
    	
    //Delete a NORMAL warp
    public void delwarp(String name, Player p) {
	    
    	String fileName = name + ".yml";
    	File warpFile = new File(folder + "/warps", fileName);
    	YamlConfiguration warp = YamlConfiguration.loadConfiguration(warpFile);
    	String passwordpath = "password";
    	// Read before any check; a missing file yields null here and falls through to message 3
    	// below.
    	String password = warp.getString(passwordpath);
    
    	// Order matters: a path outside warps gives message 3, then a password warp without
    	// PWWarps.delwarp.withoutPW gives message 6, and only then is existence checked.
    	if (!insideWarpDir(warpFile)) {
    		p.sendMessage(ChatColor.RED + messages.msg.get(3));
    	} else if (password != null && p.hasPermission("PWWarps.delwarp.withoutPW")== false) {
    		p.sendMessage(ChatColor.RED + messages.msg.get(6));
    	} else {
    		if (warpFile.exists()) {
		 
    			// The result of delete is not checked; message 7 is sent either way.
    			warpFile.delete();
    			p.sendMessage(ChatColor.GRAY + messages.msg.get(7));
    		} else {
		  
    			p.sendMessage(ChatColor.RED + messages.msg.get(3));
    	    	}
    	}
    	    	    
    }

    //Delete a PW warp
    public void delwarpPW(String name, Player p, String password ) {
		    
    	String fileName = name + ".yml";
    	File warpFile = new File(folder + "/warps", fileName);
    	YamlConfiguration warp = YamlConfiguration.loadConfiguration(warpFile);
    	String passwordpath = "password";
    	String passwordright = warp.getString(passwordpath);
    	    	    
    	// The password must match exactly before existence is checked; a missing warp or one
    	// without a password never matches. A mismatch sends message 5.
    	if (!insideWarpDir(warpFile)) {
    		p.sendMessage(ChatColor.RED + messages.msg.get(3));
    	} else if (password.equals(passwordright)) {
    	    if (warpFile.exists()) {
    	        
    	                // Message 7 follows regardless of what delete returns.
    	                warpFile.delete();
    	        	p.sendMessage(ChatColor.GRAY + messages.msg.get(7));
    	    } else {

    	        p.sendMessage(ChatColor.RED + messages.msg.get(3));
    	    }
    	} else {
    	        
    		p.sendMessage(ChatColor.RED + messages.msg.get(5));
    	}
    		    	    
    		    
	}	
}
