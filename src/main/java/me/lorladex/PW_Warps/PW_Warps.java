/*
 * Runs the warp plugin: it wires up configuration, warp storage, message texts and optional Vault
 * payment, then serves the psetwarp, pwarp and pdelwarp commands. onEnable probes Vault first,
 * then builds the config, whose language feeds both the methods helper and the message list, and
 * creates the economy helper only when Vault was found. Each command reads its price from config,
 * checks the balance through the static econ provider, calls the methods helper to work on warp
 * files, and then withdraws the fee. The vault flag decides whether any money is checked at all.
 */
package me.lorladex.PW_Warps;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PW_Warps extends JavaPlugin {

	

    public PW_Warps_EConomy economy;
    public PW_Warps_Config config;
    public PW_Warps_Methods methods;
    public PW_Warps_Messages messages;
    /**
     * Cleared in onEnable when setupEconomy fails; every balance check and withdrawal in onCommand
     * is skipped while it is false.
     */
    public boolean vault = true;
    /**
     * Static, so the helper objects, which are separate instances of this class, see the provider
     * that setupEconomy stores.
     */
    public static Economy econ = null;
 

    private static final Logger log = Logger.getLogger("Minecraft");
    
	public void onDisable() {
		log.info(String.format("[%s] Plugin v%s disabled!", getDescription().getName(), getDescription().getVersion()));
	}

	public void onEnable() {
		if (!setupEconomy())
        {
			log.info(String.format("[%s] EConomy support for this Plugin disabled, cause 'Vault' is not installed!", getDescription().getName()));
            vault = false;
        }
		// Config must be built first, because its language value is passed to the methods helper
		// and the message list on the next two lines.
		config = new PW_Warps_Config(this, getDataFolder(), getServer());
		methods = new PW_Warps_Methods(this, getDataFolder(), getServer(), config.language);
		messages = new PW_Warps_Messages(this, getDataFolder(), getServer(), config.language);
		// Left null without Vault; onCommand only calls it inside branches that require vault to
		// be true.
		if (vault)
            economy = new PW_Warps_EConomy(this);

		
		log.info(String.format("[%s] Plugin v%s enabled!", getDescription().getName(), getDescription().getVersion()));
		log.info(String.format("[%s] Plugin v%s developped by ExampleDev!", getDescription().getName(), getDescription().getVersion()));
		methods.checkdir();
    }
    
	/**
	 * Within each command, the branch is chosen by argument count and the matching permission. A
	 * sender that is not a player, a missing permission or an unexpected count does nothing and
	 * still returns true.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (!(sender instanceof Player))
			return true;
		Player p = (Player) sender;
		   
		   
		if (cmd.getName().equalsIgnoreCase("psetwarp")) {
			// Returning false makes Bukkit print the command's usage; this happens only for
			// psetwarp and pdelwarp with no arguments.
			if (args.length == 0)
				return false;
			
			// equalsIgnoreCase(null) is false for any string, so that last test always passes.
			if (args.length == 1 && p.hasPermission("PWWarps.setwarp.set") && !args[0].equalsIgnoreCase(null)) {
	
				String warpname = args[0];
				// The first check only sends message 0 for a taken name; the second one decides
				// whether the warp is created.
				if (methods.checkExist(warpname, p)) {
					p.sendMessage(ChatColor.RED + messages.msg.get(0));
				}
				if (!methods.checkExist(warpname, p) ) {
					log.info("[PW_Warps] " +  p.getName() + ": /psetwarp " + warpname);
					// The balance must reach the fee: with setwarpmoney at 100, a balance of 100
					// creates the warp and leaves 0, while 99.5 gets message 12. createWarp
					// returns nothing, so the fee is withdrawn once it has been called.
					if (vault && econ.getBalance(p.getName()) >= config.setwarpmoney) {
						methods.createWarp(warpname, p);
						economy.submoneyfromplayer(p, config.setwarpmoney);
				    }
				    else if (vault && econ.getBalance(p.getName()) < config.setwarpmoney) {
					    p.sendMessage(messages.msg.get(12));
				    }
				    else if (!vault) {
					    methods.createWarp(warpname, p);
				    }
					
				}
			}
			
			// Two arguments make a password warp priced by setwarpmoneyPW, following the same
			// check-then-charge flow.
			if (args.length == 2 && p.hasPermission("PWWarps.setwarp.setPW") && !args[0].equalsIgnoreCase(null)) {
				String warpname = args[0];
				String password = args[1];
				if (methods.checkExist(warpname, p)) {
					p.sendMessage(ChatColor.RED + messages.msg.get(0));
				}
				if (!methods.checkExist(warpname, p)) {
					log.info("[PW_Warps] " +  p.getName() + ": /psetwarp " + warpname);
					if (vault && econ.getBalance(p.getName()) >= config.setwarpmoneyPW) {
						methods.createWarpPW(warpname, p, password);
						economy.submoneyfromplayer(p, config.setwarpmoneyPW);
					}
				    else if (vault && econ.getBalance(p.getName()) < config.setwarpmoneyPW) {
					    p.sendMessage(messages.msg.get(12));
				    }
					else if (!vault)
				        methods.createWarpPW(warpname, p, password);
				}
			}	
		}
		
		
		if (cmd.getName().equalsIgnoreCase("pwarp")) {
			if (p.hasPermission("PWWarps.warp.list") && args.length == 0) {
				methods.warpList(p);
				log.info("[PW_Warps] " +  p.getName() + ": /pwarp");
			}
			
			if (p.hasPermission("PWWarps.warp.warp") && args.length == 1) {
				String warpname = args[0];
				
				 if (vault) {
					// The fee is compared against config.warpmoney, and only withdrawn when warp()
					// teleported the player.
					if (econ.getBalance(p.getName()) >= config.warpmoney) {
			            if (methods.warp(warpname, p))
				            economy.submoneyfromplayer(p, config.warpmoney);
				        log.info("[PW_Warps] " + p.getName() + ": /pwarp " + warpname);
			        }
					else {
				        p.sendMessage(messages.msg.get(12));
			        }
				 }
					else {				
				        methods.warp(warpname, p);
				        log.info("[PW_Warps] " + p.getName() + ": /pwarp " + warpname);
				    }
			}
			// The password branch charges warpmoneyPW only when warpPW reports a teleport, so a
			// wrong password costs nothing.
			if (p.hasPermission("PWWarps.warp.warpPW") && args.length == 2) {
				String warpname = args[0];
				String password = args[1];
				
				if (vault) {
					if (econ.getBalance(p.getName()) >= config.warpmoneyPW) {
			            if (methods.warpPW(warpname, p, password))
				            economy.submoneyfromplayer(p, config.warpmoneyPW);
				        log.info("[PW_Warps] " + p.getName() + ": /pwarp " + warpname);
			        }
					else {
				        p.sendMessage(messages.msg.get(12));
			        }
				 }
					else {				
				        methods.warpPW(warpname, p, password);
				        log.info("[PW_Warps] " + p.getName() + ": /pwarp " + warpname);
				    }
			}
		}
     
		// Deleting never costs money; both branches leave the password check to the methods
		// helper.
		if (cmd.getName().equalsIgnoreCase("pdelwarp")) {
			if (args.length == 0)
				return false;
				
			if (p.hasPermission("PWWarps.delwarp.delete") && args.length == 1) {
				String warpname = args[0];
				methods.delwarp(warpname, p);
				log.info("[PW_Warps] " + p.getName() + ": /pdelwarp " + warpname);
			}
	        if (p.hasPermission("PWWarps.delwarp.deletePW") && args.length == 2) {
	            String warpname = args[0];
	            String password = args[1];
	            methods.delwarpPW(warpname, p, password);
	            log.info("[PW_Warps] " + p.getName() + ": /pdelwarp " + warpname);
	        }
		}
		return true;
    }
	
	//Vault
    private boolean setupEconomy() {
        // Any of the three failures leaves econ null and makes onEnable clear vault.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
}
