// Stand-in for the Bukkit server, also serving as its plugin manager and scheduler. main() loads the
// plug-in as a server does, then plays the player actions read from standard input, one a line.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final List<Entity> entities = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long tick;

	public Server() {
		Bukkit.server = this;
	}

	// As a server does: reads plugin.yml, creates its main class and enables it.
	public void loadPlugin(File dataFolder) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, dataFolder);
		plugin.onEnable();
		System.out.println("Enabled " + description.getMain());
	}

	public List<Entity> getEntities() {
		return this.entities;
	}

	/**
	 * Prints to standard output only; Bukkit also sends the message to online players and returns
	 * how many received it.
	 */
	public void broadcastMessage(String message) {
		System.out.println(message);
	}

	public Server getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored here; Bukkit registers the listener under that plugin.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		this.listeners.add(listener);
	}

	// Runs each registered @EventHandler method whose parameter takes the event.
	public void callEvent(Object event) throws ReflectiveOperationException {
		// EventPriority is ignored, so handlers run in registration and reflection order, whereas
		// Bukkit runs them by priority.
		for (Listener listener : this.listeners) for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
	}

	public Server getScheduler() {
		return this;
	}

	/**
	 * Returns no task id, and rescheduling the same Runnable replaces its due tick, where Bukkit
	 * returns an id and schedules each call separately.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		this.tasks.put(task, this.tick + delay);
	}

	private Entity find(String name) {
		for (Entity entity : this.entities) if (entity.getName().equals(name)) return entity;
		return null;
	}

	private static Location at(String[] words, int i) {
		return new Location(Double.parseDouble(words[i]), Double.parseDouble(words[i + 1]), Double.parseDouble(words[i + 2]));
	}

	// Plays one player action; wait runs the tasks that fall due.
	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join")) callEvent(new PlayerJoinEvent(new Player(words[1], at(words, 2))));
		else if (words[0].equals("perm")) ((Player) find(words[1])).addPermission(words[2]);
		else if (words[0].equals("spawn") && words[1].equals("dragon")) new EnderDragon(words[2], at(words, 3));
		else if (words[0].equals("spawn")) new LivingEntity(words[2], at(words, 3));
		else if (words[0].equals("hold")) ((Player) find(words[1])).setItemInHand(Integer.parseInt(words[2]));
		else if (words[0].equals("wait")) {
			this.tick += Long.parseLong(words[1]);
			List<Runnable> due = new ArrayList<>();
			this.tasks.entrySet().removeIf(task -> task.getValue() <= this.tick && due.add(task.getKey()));
			due.forEach(Runnable::run);
		} else if (words[0].equals("click")) {
			Player player = (Player) find(words[1]);
			LivingEntity target = (LivingEntity) find(words[2]);
			callEvent(new PlayerInteractEntityEvent(player, target));
			Entity rider = target.getPassenger();
			System.out.println(target.getName() + ": health " + target.getHealth() + ", velocity " + target.getVelocity() + ", rider " + (rider == null ? "none" : rider.getName()) + "; " + player.getName() + ": food " + player.getFoodLevel());
		}
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server();
		server.loadPlugin(new File("plugins/Rasengan"));
		Scanner input = new Scanner(System.in);
		while (input.hasNextLine()) server.run(input.nextLine());
	}
}
