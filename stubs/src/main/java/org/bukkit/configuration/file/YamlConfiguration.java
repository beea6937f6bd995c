// Stand-in for Bukkit's YamlConfiguration: a YAML file whose dotted paths name nested maps.
package org.bukkit.configuration.file;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Map<Object, Object> root = new LinkedHashMap<>();

	/** A file that is missing or cannot be read gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = new FileReader(file, UTF_8)) {
				// A malformed file throws here from SnakeYAML, unlike Bukkit, which logs the error
				// and returns an empty configuration.
				Map<Object, Object> map = new Yaml().load(reader);
				if (map != null)
					config.root = map;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map))
				return null;
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<Object, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map))
				map.put(keys[i], new LinkedHashMap<>());
			map = (Map<Object, Object>) map.get(keys[i]);
		}
		// Setting null stores a null entry in this stub, unlike Bukkit, which removes the key.
		map.put(keys[keys.length - 1], value);
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** Writes the file, creating missing parent folders. */
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file, UTF_8)) {
			new Yaml(options).dump(root, writer);
		}
	}
}
