// Stand-in for the Bukkit API's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {
	private PluginDescriptionFile description;
	private File dataFolder;

	public void init(PluginDescriptionFile description, File dataFolder) {
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public PluginDescriptionFile getDescription() {
		return this.description;
	}

	public File getDataFolder() {
		return this.dataFolder;
	}

	public void saveDefaultConfig() {
		File file = new File(this.dataFolder, "config.yml");
		this.dataFolder.mkdirs();
		try {
			if (!file.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public FileConfiguration getConfig() {
		// Rereads the file each call and sets no defaults; Bukkit caches it and takes defaults
		// from the bundled config.yml.
		return YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
	}
}
