// Stand-in for a Bukkit server and its console (see the README).
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static final List<Listener> listeners = new ArrayList<>();
	private static int tasks;
	private static String yml;
	private static JavaPlugin plugin;

	public static PluginManager getPluginManager(){
		// Ignores the plugin argument, unlike Bukkit, which ties each listener to its plugin.
		return (listener, owner) -> listeners.add(listener);
	}

	public static BukkitScheduler getScheduler(){
		return (owner, task, delay, period) -> {
			// Ticks count as 50 ms, and each task gets its own thread rather than the server's
			// main thread.
			Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {synchronized(Bukkit.class){task.run();}}, delay * 50, period * 50, TimeUnit.MILLISECONDS);
			return ++tasks;
		};
	}

	public static void enable() throws Exception {
		yml = new Scanner(Bukkit.class.getResourceAsStream("/plugin.yml")).useDelimiter("\\Z").next();
		plugin = (JavaPlugin) Class.forName(yml.replaceAll("(?s).*main: (\\S+).*", "$1")).getConstructor().newInstance();
		plugin.onEnable();
	}

	public static synchronized void console(String line) throws Exception {
		if(line.startsWith("/")){
			line = "CONSOLE+op " + line;
		}
		String[] words = line.split(" ", 2);
		List<String> rights = Arrays.asList(words[0].split("\\+"));
		String text = words.length > 1 ? words[1] : "";
		Player player = new Player(){
			public void sendMessage(String message){
				System.out.println("[" + rights.get(0) + "] " + message);
			}
			public boolean hasPermission(String name){
				return rights.contains(name);
			}
			public boolean isOp(){
				return rights.contains("op");
			}
		};
		if(text.startsWith("/")){
			String[] args = text.substring(1).split(" ");
			String label = args[0];
			if(!yml.contains("\n  " + label + ":")){
				player.sendMessage("Unknown command.");
			} else if(!plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(args, 1, args.length))){
				player.sendMessage("/" + label);
			}
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getMethods()){
				// Every public @EventHandler method gets the chat event, whatever event type it
				// declares.
				if(method.isAnnotationPresent(EventHandler.class)){
					method.invoke(listener, event);
				}
			}
		}
		if(!event.isCancelled()){
			System.out.println("<" + rights.get(0) + "> " + text);
		}
	}

	public static void main(String[] args) throws Exception {
		enable();
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()){
			console(in.nextLine());
		}
		System.exit(0);
	}
}
