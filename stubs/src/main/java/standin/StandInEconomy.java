// Stand-in for an economy plugin that serves Vault's Economy: an account in memory for each
// player, starting at one balance, that no withdrawal may take below zero.
package standin;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class StandInEconomy implements Economy {
	private final Map<String, Double> accounts = new HashMap<>();
	private final double startBalance;
	private final PrintStream out;

	public StandInEconomy(double startBalance, PrintStream out) {
		this.startBalance = startBalance;
		this.out = out;
	}

	public double getBalance(String playerName) {
		return accounts.getOrDefault(playerName, startBalance);
	}

	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		double balance = getBalance(playerName) - amount;
		if (balance < 0)
			return new EconomyResponse(false, "Insufficient funds");
		accounts.put(playerName, balance);
		out.println("[Economy] " + playerName + " paid " + amount + ", balance " + balance);
		return new EconomyResponse(true, null);
	}
}
