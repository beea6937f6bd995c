/*
 * Reads plugin settings from config.yml in the data folder into public fields, writing defaults
 * for any missing key back to the file. The constructor runs checkConfig before loadConfig.
 * checkConfig compares the stored version with the plugin's and, on a mismatch, deletes the
 * languages folder so the message loader copies fresh files. loadConfig then reads the four
 * prices, the language and the version. A write failure in either step disables the plugin.
 */
package me.lorladex.PW_Warps;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

public class PW_Warps_Config extends PW_Warps {


	private PW_Warps plugin;
	private static final Logger log = Logger.getLogger("Minecraft");
	private File folder;
	/**
	 * The four prices default to 100 when their key is missing.
	 */
	public double warpmoney;
	public double warpmoneyPW;
	public double setwarpmoney;
	public double setwarpmoneyPW;
	public String language;
	public String version;
	public boolean reset;
	
	
	
	public PW_Warps_Config(PW_Warps plugin, File folder, Server server){
		
		this.plugin = plugin;
        this.folder = folder;
        // checkConfig writes the current version first, so loadConfig reads the updated value into
        // version.
        checkConfig();
        loadConfig();
	}
	

	/**
	 * This method loads the Config
	 */
	private void loadConfig(){
		
		
		File config = new File(folder, "config.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);
		String warpmoneypath = "Config.Economy.Money_substract_from_player_when_warped_to_a_normal_warp";
		// cfg.get is null only for an absent key, so an explicit 0 stays 0 and makes that action
		// free.
		if (cfg.get(warpmoneypath) == null) {
			cfg.set(warpmoneypath, 100);
		}
		warpmoney = cfg.getDouble(warpmoneypath);
		String warpmoneyPWpath = "Config.Economy.Money_substract_from_player_when_warped_to_a_PWwarp";
		if (cfg.get(warpmoneyPWpath) == null) {
			cfg.set(warpmoneyPWpath, 100);
		}
		warpmoneyPW = cfg.getDouble(warpmoneyPWpath);
		String setwarpmoneypath = "Config.Economy.Money_substract_from_player_when_created_a_warp";
		if (cfg.get(setwarpmoneypath) == null) {
			cfg.set(setwarpmoneypath, 100);
		}
		setwarpmoney = cfg.getDouble(setwarpmoneypath);
		String setwarpmoneyPWpath = "Config.Economy.Money_substract_from_player_when_created_a_PWwarp";
		if (cfg.get(setwarpmoneyPWpath) == null) {
			cfg.set(setwarpmoneyPWpath, 100);
		}
		setwarpmoneyPW = cfg.getDouble(setwarpmoneyPWpath);
		String languagepath = "Config.Main.Language";
		if (cfg.get(languagepath) == null) {
			cfg.set(languagepath, "en");
		}
		language = cfg.getString(languagepath);
		String versionpath = "Config.Main.Version";
		if (cfg.get(versionpath) == null) {
			cfg.set(versionpath, plugin.getDescription().getVersion());
		}
		version = cfg.getString(versionpath);
	
		
		try {
			// Saving also persists the defaults just filled in; on failure the fields keep the
			// loaded values even though the plugin is disabled.
			cfg.save(config);
			
		} catch (IOException e) {
			log.info(String.format("[%s] Error: Can't read/write the config.yml! Shutting down this Plugin ...", plugin.getDescription().getName()));
			plugin.getServer().getPluginManager().disablePlugin(plugin);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * This method is need to reload the language files when there was a update
	 */
	private void checkConfig() {
		
		File config = new File(folder, "config.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);
		File ordner = new File(folder + "/languages");
		if (config.exists()) {
			String version = cfg.getString("Config.Main.Version");
			String versionmain = plugin.getDescription().getVersion();
			// A missing version counts as 0.1, and the comparison ignores case. With a stored 1.0
			// and plugin 1.1, the languages folder is deleted and 1.1 is stored.
			if (version == null) {
				version = "0.1";
			}
			if (version.equalsIgnoreCase(versionmain)) {}
			else {
	
				cfg.set("Config.Main.Version", plugin.getDescription().getVersion());
				del(ordner);
			}

			try {
				cfg.save(config);
				
			} catch (IOException e) {
				log.info(String.format("[%s] Error: Can't read/write the config.yml! Shutting down this Plugin ...", plugin.getDescription().getName()));
				plugin.getServer().getPluginManager().disablePlugin(plugin);
				e.printStackTrace();
			}
			}
			
		}
		

	
	/**
	 * This method delete a folder
	 * @param dir
	 * @return true if everything work fine
	 */
	public boolean del (File dir) {
        // Children are deleted depth-first before their directory, since File.delete fails on a
        // non-empty directory; the result reflects only the top-level delete.
        if(dir.isDirectory()) {
        String[] entries = dir.list();
         for (int x=0; x<entries.length; x++) {
           File aktFile = new File(dir.getPath(), entries[x]);
           del(aktFile);
         }
         return dir.delete();  
       } else {
         return dir.delete();  
      }
	}
	
	
}
