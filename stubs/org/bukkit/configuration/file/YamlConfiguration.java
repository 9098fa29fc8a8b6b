// Stand-in for the Bukkit API's YamlConfiguration. An absent or unreadable file gives an empty one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		// Read errors pass silently here; Bukkit logs all but a missing file.
		try (FileReader reader = new FileReader(file)) {
			Map<String, Object> values = new Yaml().load(reader);
			if (values != null) config.values = values;
		} catch (IOException e) {
		}
		return config;
	}
}
