// Stand-in for the Bukkit API's PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final String main;

	public PluginDescriptionFile(InputStream stream) {
		// Only main is read; Bukkit also requires name and version.
		this.main = (String) new Yaml().<Map<String, Object>>load(stream).get("main");
	}

	public String getMain() {
		return this.main;
	}
}
