/*
 * Runs the PW_Warps plugin end to end through StandInServer. Most tests first seed files under a
 * temporary folder. They then start the server with a starting Vault balance (null means no
 * economy) and an operator flag, and type lines as the single player. The checks cover the printed
 * replies, the warp YAML files under plugins/PW_Warps and the economy balance. Replies are matched
 * against lines of the bundled lang_en.txt, picked by index and formatted with the same arguments,
 * so the assertions follow the message text instead of repeating it. start must come before say or
 * balance.
 */
package me.lorladex.PW_Warps;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts PW_Warps on the stand-in server, as plugin.yml names it, and types one player's commands.
 */
class PW_WarpsTest {

	/**
	 * JUnit injects a fresh folder for each test, so warps and config files from one test never
	 * reach another.
	 */
	@TempDir
	File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	private void start(Double vaultBalance, boolean op) throws Exception {
		// Messages, teleports and economy lines all land in output through this autoflushing UTF-8
		// stream.
		server = new StandInServer(folder, vaultBalance, op, new PrintStream(output, true, UTF_8));
		server.start();
	}

	/** What the player is sent for one typed line. */
	private String say(String line) {
		// Resetting first keeps only this line's output, so a reply to an earlier command cannot
		// satisfy a later contains check.
		output.reset();
		server.chat(line);
		return output.toString(UTF_8);
	}

	private static String msg(int n, Object... args) throws Exception {
		try (InputStream in = PW_Warps.class.getResourceAsStream("lang_en.txt")) {
			return String.format(new String(in.readAllBytes(), UTF_8).split("\n")[n], args);
		}
	}

	private File data(String path) {
		return new File(folder, "plugins/PW_Warps/" + path);
	}

	private YamlConfiguration warp(String name) {
		return YamlConfiguration.loadConfiguration(data("warps/" + name + ".yml"));
	}

	private double balance() {
		// Until a withdrawal, StandInEconomy reports the starting balance. economy is null when
		// start was given no balance, so this needs a Vault balance.
		return server.economy.getBalance("Steve");
	}

	@Test
	void firstStartWritesConfigLanguageAndWarpsFolderAndRunsFreeWithoutVault() throws Exception {
		// Without Vault, the default fees of 100 are written to the config but nothing is charged,
		// and the commands still succeed.
		start(null, false);
		YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
		for (String fee : List.of("warped_to_a_normal_warp", "warped_to_a_PWwarp", "created_a_warp", "created_a_PWwarp"))
			assertEquals(100.0, config.getDouble("Config.Economy.Money_substract_from_player_when_" + fee));
		assertEquals("en", config.getString("Config.Main.Language"));
		assertEquals("1.0", config.getString("Config.Main.Version"));
		assertEquals(msg(12), Files.readAllLines(data("languages/lang_en.txt").toPath()).get(12));
		assertTrue(data("warps").isDirectory());
		assertTrue(say("/psetwarp home").contains(msg(9, "home")));
		assertTrue(say("/pwarp home").contains(msg(8, "home")));
	}

	@Test
	void configFeesAreChargedAndAVersionChangeRenewsTheLanguageFile() throws Exception {
		YamlConfiguration config = new YamlConfiguration();
		config.set("Config.Economy.Money_substract_from_player_when_created_a_warp", 30);
		config.set("Config.Main.Version", "0.9");
		config.save(data("config.yml"));
		// The config is seeded with fee 30 and version 0.9 before start. The balance should then
		// drop from 100 to 70. Because 0.9 differs from 1.0, the edited language file should be
		// replaced by the bundled one and the version updated.
		Files.createDirectories(data("languages").toPath());
		Files.writeString(data("languages/lang_en.txt").toPath(), "edited\n");
		start(100.0, false);
		say("/psetwarp home");
		assertEquals(70, balance());
		assertEquals(msg(0), Files.readAllLines(data("languages/lang_en.txt").toPath()).get(0));
		assertEquals("1.0", YamlConfiguration.loadConfiguration(data("config.yml")).getString("Config.Main.Version"));
	}

	@Test
	void aLanguageWithoutABundledFileIsNotCreatedEmpty() throws Exception {
		YamlConfiguration config = new YamlConfiguration();
		config.set("Config.Main.Language", "xx");
		config.save(data("config.yml"));
		start(null, false);
		// xx has no bundled language file, so no file should be written for it.
		assertFalse(data("languages/lang_xx.txt").exists());
	}

	@Test
	void aConfigThatCannotBeWrittenDisablesThePlugin() throws Exception {
		// A directory at the config.yml path makes the config impossible to write, so the plugin
		// is expected to disable itself. StandInServer then answers its commands with an "is
		// disabled" line.
		assertTrue(data("config.yml").mkdirs());
		start(null, false);
		assertTrue(say("/pwarp").contains("disabled"));
	}

	@Test
	void setwarpSavesThePlaceAndChargesTheFee() throws Exception {
		start(150.0, false);
		assertTrue(say("/psetwarp home").contains(msg(9, "home")));
		YamlConfiguration home = warp("home");
		assertEquals("world", home.getString("world"));
		assertEquals(List.of(0.0, 64.0, 0.0, 0.0, 0.0), List.of(home.getDouble("x"), home.getDouble("y"),
				home.getDouble("z"), home.getDouble("yaw"), home.getDouble("pitch")));
		assertEquals("home", home.getString("name"));
		assertNull(home.getString("password"));
		// 150 minus the normal creation fee of 100 leaves 50.
		assertEquals(50, balance());

		say("/tp 5 70 5");
		// home already exists, so moving to x 5 and setting it again gives msg(0) and leaves x at
		// 0.
		assertTrue(say("/psetwarp home").contains(msg(0)));
		assertEquals(0.0, warp("home").getDouble("x"));
		// Only 50 is left against a fee of 100, so other is refused and no file is written.
		assertTrue(say("/psetwarp other").contains(msg(12)));
		assertFalse(data("warps/other.yml").exists());
		// With no name the plugin returns false, and the server prints plugin.yml's usage text.
		assertTrue(say("/psetwarp").contains("/psetwarp <name> [password]"));
	}

	@Test
	void aCommandFromTheConsoleDoesNothing() throws Exception {
		start(null, false);
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {}
			public boolean hasPermission(String name) { return true; }
		};
		// chat always passes the player, so onCommand is called directly here with a sender that
		// is not a Player.
		assertTrue(((PW_Warps) server.getPlugin("PW_Warps")).onCommand(console, new Command("psetwarp"), "psetwarp", new String[] {"home"}));
		assertFalse(data("warps/home.yml").exists());
	}

	@Test
	void setwarpWithPasswordSavesItAndChargesThePasswordFee() throws Exception {
		start(250.0, false);
		assertTrue(say("/psetwarp secret pw").contains(msg(10, "secret", "pw")));
		assertEquals("pw", warp("secret").getString("password"));
		assertEquals("world", warp("secret").getString("world"));
		// 250 minus the password-warp creation fee of 100 leaves 150.
		assertEquals(150, balance());
	}

	@Test
	void warpListsTheWarps() throws Exception {
		start(null, false);
		assertTrue(say("/pwarp").contains(msg(4)));
		say("/psetwarp home");
		say("/psetwarp secret pw");
		String list = say("/pwarp");
		assertTrue(list.contains("home, ") && list.contains("secret, "), list);
	}

	@Test
	void warpTakesThePlayerToTheWarpAndChargesTheFee() throws Exception {
		start(1000.0, false);
		Location place = new Location(server.getWorld("world_nether"), 10.5, 70, -5);
		// A yaw and pitch other than zero, in another world, show that the warp stores and
		// restores all of them.
		place.setYaw(90);
		place.setPitch(30);
		server.player.teleport(place);
		say("/psetwarp home");
		say("/psetwarp secret pw");
		say("/tp 0 64 0 world");
		assertTrue(say("/pwarp home").contains(msg(8, "home")));
		Location at = server.player.getLocation();
		assertEquals(List.of("world_nether", 10.5, 70.0, -5.0, 90f, 30f),
				List.of(at.getWorld().getName(), at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch()));
		// 1000 minus two creation fees of 100 and one warp fee of 100 leaves 700.
		assertEquals(700, balance());

		say("/tp 0 64 0 world");
		assertTrue(say("/pwarp secret").contains(msg(2)));
		assertTrue(say("/pwarp missing").contains(msg(3)));
		say("/pwarp secret nope");
		assertEquals("world", server.player.getWorld().getName());
		// A refused warp, whether it lacks a password, names a missing warp or has a wrong
		// password, neither moves the player nor charges anything.
		assertEquals(700, balance());
	}

	@Test
	void warpWithPasswordNeedsTheRightOne() throws Exception {
		start(null, false);
		say("/tp 5 70 5");
		say("/psetwarp secret pw");
		say("/tp 0 64 0");
		assertTrue(say("/pwarp secret nope").contains(msg(5)));
		assertEquals(0, server.player.getLocation().getX());
		assertTrue(say("/pwarp secret pw").contains(msg(8, "secret")));
		assertEquals(5, server.player.getLocation().getX());
	}

	@Test
	void delwarpDeletesAWarpAndAPasswordWarpOnlyForAnOperator() throws Exception {
		start(null, false);
		say("/psetwarp home");
		say("/psetwarp secret pw");
		assertTrue(say("/pdelwarp home").contains(msg(7)));
		assertFalse(data("warps/home.yml").exists());
		assertTrue(say("/pdelwarp secret").contains(msg(6)));
		assertTrue(data("warps/secret.yml").exists());
		// The second server reuses the same folder, so secret.yml persists into the operator run.
		server.stop();

		start(null, true);
		assertTrue(say("/pdelwarp secret").contains(msg(7)));
		assertFalse(data("warps/secret.yml").exists());
	}

	@Test
	void delwarpWithPasswordNeedsTheRightOne() throws Exception {
		start(null, false);
		say("/psetwarp secret pw");
		assertTrue(say("/pdelwarp secret nope").contains(msg(5)));
		assertTrue(data("warps/secret.yml").exists());
		assertTrue(say("/pdelwarp secret pw").contains(msg(7)));
		assertFalse(data("warps/secret.yml").exists());
		say("/psetwarp home");
		// A password given for a warp that has none is refused too.
		assertTrue(say("/pdelwarp home pw").contains(msg(5)));
		assertTrue(data("warps/home.yml").exists());
	}

	@Test
	void aNameOutsideTheWarpsFolderIsRefused() throws Exception {
		start(null, false);
		// This file lies one level above warps. The ../ names below must not create, read or
		// delete anything outside that folder.
		Files.writeString(data("outside.yml").toPath(), "world: world\n");
		assertTrue(say("/psetwarp ../elsewhere").contains(msg(1)));
		assertFalse(data("elsewhere.yml").exists());
		assertTrue(say("/pwarp ../outside").contains(msg(3)));
		assertTrue(say("/pdelwarp ../outside").contains(msg(3)));
		assertTrue(data("outside.yml").exists());
	}
}
