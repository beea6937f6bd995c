// Stand-in for Bukkit's PluginDescriptionFile: a plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream) {
		yaml = new Yaml().load(stream);
	}

	public String getName() { return String.valueOf(yaml.get("name")); }
	public String getVersion() { return String.valueOf(yaml.get("version")); }
	public String getMain() { return String.valueOf(yaml.get("main")); }

	/** Each command's keys (description, usage), by command name. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
	}

	/** Each permission's keys (description, default), by permission name. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getPermissions() {
		return (Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Map.of());
	}
}
