// Stand-in for Bukkit's ChatColor: the colours that PW_Warps uses, whose text is the colour code.
package org.bukkit;

public enum ChatColor {
	RED('c'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
