/*
 * Withdraws fees through the static Vault provider that the main class set up; onCommand checks
 * the balance before calling it.
 */
package me.lorladex.PW_Warps;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

public class PW_Warps_EConomy extends PW_Warps {
	
	private PW_Warps plugin;
	private static final Logger log = Logger.getLogger("Minecraft");
	
	
	public PW_Warps_EConomy(PW_Warps plugin){
        this.plugin = plugin;
	}
	
	public void submoneyfromplayer(Player player, double money){
		if (vault) {
			EconomyResponse r = econ.withdrawPlayer(player.getName(), money);
		    // A failed withdrawal is only logged; the player is not told.
		    if(!r.transactionSuccess())
		    log.info(String.format("[%s] An error occured: %s", plugin.getDescription().getName(), r.errorMessage));
		}
	}
	
}
