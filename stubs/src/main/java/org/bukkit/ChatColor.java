// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only four of Bukkit's color constants exist in this stub.
	 */
	GRAY, GREEN, RED, BOLD;

	@Override
	public String toString(){
		return "\u00a7" + "7acl".charAt(ordinal());
	}
}
