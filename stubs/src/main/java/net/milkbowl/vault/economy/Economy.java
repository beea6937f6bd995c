// Stand-in for Vault's Economy: the service through which PW_Warps charges its fees.
package net.milkbowl.vault.economy;

public interface Economy {
	double getBalance(String playerName);
	EconomyResponse withdrawPlayer(String playerName, double amount);
}
