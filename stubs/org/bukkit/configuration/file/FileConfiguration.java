// Stand-in for the Bukkit API's FileConfiguration, also serving as its options().
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	Map<String, Object> values = new LinkedHashMap<>();
	private Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public boolean contains(String path) {
		return get(path) != null;
	}

	public int getInt(String path) {
		Object value = get(path);
		// A set value that is not a number gives 0 here even if a default exists; Bukkit returns
		// the default's number then.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	private Object get(String path) {
		Object value = get(this.values, path);
		return value != null ? value : get(this.defaults, path);
	}

	private static Object get(Object section, String path) {
		for (String key : path.split("\\.")) section = section instanceof Map ? ((Map<String, Object>) section).get(key) : null;
		return section;
	}

	// Setting a path below a plain value turns that value into a section.
	public void addDefault(String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = keys.length - 1; i >= 0; i--) value = Collections.singletonMap(keys[i], value);
		this.defaults = merge(this.defaults, (Map<String, Object>) value);
	}

	public FileConfiguration options() {
		// Returns this object, not a separate options object as in Bukkit.
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	// With copyDefaults, the defaults are written too.
	public void save(File file) throws IOException {
		Files.write(file.toPath(), new Yaml().dump(this.copyDefaults ? merge(this.defaults, this.values) : this.values).getBytes());
	}

	// The values over the defaults, section by section.
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> merged = new LinkedHashMap<>(defaults);
		values.forEach((key, value) -> merged.put(key, merged.get(key) instanceof Map && value instanceof Map ? merge((Map<String, Object>) merged.get(key), (Map<String, Object>) value) : value));
		return merged;
	}
}
