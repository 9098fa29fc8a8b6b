/*
 * Enables the plugin: copies the default config.yml if none exists, loads it and users.yml from
 * the data folder into public static fields, then builds an RSPlayerListener from the plugin
 * description.
 */
package PeltaLix.Rasengan;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Rasengan extends JavaPlugin {
	public static Rasengan plugin;
	public static FileConfiguration config;
	public static FileConfiguration users;
	public static File usersFile;

	@Override
	public void onEnable() {
		Rasengan.plugin = this;
		saveDefaultConfig();
		Rasengan.config = getConfig();
		Rasengan.usersFile = new File(getDataFolder(), "users.yml");
		Rasengan.users = YamlConfiguration.loadConfiguration(Rasengan.usersFile);
		new RSPlayerListener(getDescription());
	}
}
