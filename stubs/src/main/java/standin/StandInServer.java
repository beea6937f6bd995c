// Stand-in for a Bukkit game server, the host's part only: it loads the plugin that plugin.yml
// names, enables it, and passes it the commands that one player, Steve, types on standard input.
// Messages to Steve and his teleports are printed on standard output.
// Arguments: --vault BALANCE (Vault and an economy plugin are present), --op (Steve is an operator).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager {
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Set<Plugin> enabled = new HashSet<>();
	private final File folder;
	private final boolean op;
	private final PrintStream out;
	/** The economy plugin's accounts; null without --vault. */
	public final StandInEconomy economy;
	public final Player player = new StandInPlayer();
	private Location location;
	private PluginDescriptionFile description;
	private JavaPlugin plugin;

	/** A server started in folder, whose plugins keep their data in folder/plugins/NAME. */
	public StandInServer(File folder, Double vaultBalance, boolean op, PrintStream out) {
		this.folder = folder;
		this.op = op;
		this.out = out;
		for (String name : new String[] {"world", "world_nether"})
			worlds.put(name, () -> name);
		location = new Location(worlds.get("world"), 0, 64, 0);
		economy = vaultBalance == null ? null : new StandInEconomy(vaultBalance, out);
		if (economy != null)
			plugins.put("Vault", new JavaPlugin() {});
	}

	public static void main(String[] args) throws Exception {
		Double vaultBalance = null;
		boolean op = false;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--vault"))
				vaultBalance = Double.valueOf(args[++i]);
			else if (args[i].equals("--op"))
				op = true;
		}
		StandInServer server = new StandInServer(new File("."), vaultBalance, op, System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			server.chat(line);
		server.stop();
	}

	/** Loads plugin.yml from the classpath, creates the class that it names and enables it. */
	public void start() throws Exception {
		try (InputStream yml = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(yml);
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugins.put(description.getName(), plugin);
		enabled.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		disablePlugin(plugin);
	}

	/** One line that the player types: a command of the plugin, /tp X Y Z [WORLD], or chat. */
	public void chat(String line) {
		if (!line.startsWith("/")) {
			out.println("<" + player.getName() + "> " + line);
			return;
		}
		String[] words = line.substring(1).trim().split("\\s+");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		Map<String, Object> command = description.getCommands().get(label);
		try {
			if (label.equals("tp") && (args.length == 3 || args.length == 4)) {
				World world = args.length == 4 ? getWorld(args[3]) : location.getWorld();
				if (world == null)
					out.println("Unknown world " + args[3] + ".");
				else
					player.teleport(new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2])));
			} else if (command == null) {
				out.println("Unknown command.");
			} else if (!enabled.contains(plugin)) {
				out.println("This command's plugin " + description.getName() + " is disabled.");
			} else if (!plugin.onCommand(player, new Command(label), words[0], args)) {
				out.println(command.get("usage"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out.println("An internal error occurred while attempting to perform this command.");
		}
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin))
			plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return service == Economy.class && economy != null ? new RegisteredServiceProvider<>((T) economy) : null;
	}

	private class StandInPlayer implements Player {
		public String getName() {
			return "Steve";
		}

		public Location getLocation() {
			return location;
		}

		public World getWorld() {
			return location.getWorld();
		}

		public boolean teleport(Location to) {
			location = to;
			out.println(String.format("[Teleport] %s to %s %s, %s, %s (yaw %s, pitch %s)", getName(), to.getWorld().getName(),
					to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch()));
			return true;
		}

		public void sendMessage(String message) {
			out.println(message);
		}

		/** Follows plugin.yml's permission defaults; an undeclared permission is an operator's alone. */
		public boolean hasPermission(String name) {
			Map<String, Object> permission = description.getPermissions().get(name);
			Object value = permission == null ? "op" : permission.getOrDefault("default", "op");
			switch (String.valueOf(value).toLowerCase()) {
				case "true": return true;
				case "op": return op;
				case "not op": return !op;
				default: return false;
			}
		}
	}
}
