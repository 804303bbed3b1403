/*
 * Blocks chat from players who lack the cl.bypass permission and operator status while either lock
 * flag is set. Running /cl with no argument toggles an indefinite lock, or ends a timed one.
 * Running /cl with a positive whole number starts a timed lock of that many seconds. A repeating
 * task started at enable counts the timed lock down and clears it at zero, sharing state with the
 * command and chat handlers only through the static fields.
 */
package me.dravetor.cl;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

	public static boolean locked = false;
	public static boolean timeLocked = false;
	
	/**
	 * Seconds left on a timed lock. It stays 0 during an indefinite lock, which is how the chat
	 * message tells the two kinds of lock apart.
	 */
	public static int lockLeft = 0;
	
	@Override
	public void onEnable(){
		
		Bukkit.getPluginManager().registerEvents(this, this);
		// Runs on the main thread with a 20-tick delay and period, nominally once a second. For
		// example, /cl 5 sets lockLeft to 5, and timeLocked clears after five runs.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new BukkitRunnable() {
			
			@Override
			public void run() {
				if(timeLocked){
					lockLeft--;
					if(lockLeft <= 0){
						timeLocked = false;
					}
				}
				
			}
		}, 20, 20);
		
	}
	
	@Override
	public void onDisable(){
		
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e){
		if(e.getPlayer().hasPermission("cl.bypass") || e.getPlayer().isOp()){
			return;
		}
		if(locked || timeLocked){
			e.setCancelled(true);
			if(lockLeft > 0){
				e.getPlayer().sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.GREEN + "Chat is currently locked! (For " + lockLeft + "s!)");
			} else {
				e.getPlayer().sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.GREEN + "Chat is currently locked!");
			}
		}
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label,String[] args){
		if(command.getName().equalsIgnoreCase("cl") || command.getName().equalsIgnoreCase("chatlock")){
			if(sender.hasPermission("cl.lock") || sender.isOp()){
				if(args.length == 0){
					if(!timeLocked){
						if(locked){
							locked = false;
							sender.sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.GREEN + "Unlocked chat!");
						} else {
							locked = true;
							sender.sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.GREEN + "Locked chat!");
						}
					} else {
						// Resetting lockLeft keeps a later indefinite lock from showing a stale
						// countdown in the chat message.
						timeLocked = false;
						lockLeft = 0;
						sender.sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.GREEN + "Unlocked chat!");
					}
				} else if(args.length == 1){
					// A timed lock can't be started or extended while any lock is active.
					if(!(locked || timeLocked)){
						// Zero, negative and non-numeric arguments all fall through to the usage
						// message.
						if(isInt(args[0]) && Integer.parseInt(args[0]) > 0){
							lockLeft = Integer.parseInt(args[0]);
							timeLocked = true;
							sender.sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.GREEN + "Locked chat!");
						} else {
							sender.sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.RED + "Correct usage: /cl to toggle, or /cl {time} in seconds.");						}
					} else {
						sender.sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.RED + "Chat is already locked.");
					}
				} else {
					sender.sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.RED + "Correct usage: /cl to toggle, or /cl {time} in seconds.");
				}
			} else {
				sender.sendMessage("" + ChatColor.BOLD + ChatColor.GRAY + "Chat>> " + ChatColor.RED + "You don't have permissions to use this command!");
			}
			
		}
		// Returns true on every path, so Bukkit never prints the command's registered usage text
		// itself.
		return true;
	}

	/**
	 * Reports whether the string parses as an int. Numbers outside the int range also fail.
	 */
	public boolean isInt(String str){
		try {
			Integer.parseInt(str);
			return true;
		} catch (Exception ex){}
		return false;
	}
	
	
}
