/*
 * Loads the message texts for the configured language into msg, one entry per line of
 * languages/lang_<language>.txt. The constructor calls CheckLanguage, which creates the languages
 * folder and copies the bundled resource there when the file is absent, and reads the file only
 * when that returns true. Callers index msg by position, so line order fixes each message's
 * meaning.
 */
package me.lorladex.PW_Warps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Server;

public class PW_Warps_Messages extends PW_Warps {
	
	private PW_Warps plugin;
	private static final Logger log = Logger.getLogger("Minecraft");
	private File folder;
	/**
	 * Empty when the check fails or reading throws; msg.get(12) is the file's thirteenth line.
	 */
	public ArrayList<String> msg = new ArrayList<String>();
	
	
	public PW_Warps_Messages(PW_Warps plugin, File folder, Server server, String language){
	
		this.plugin = plugin;
        this.folder = folder;
        if (CheckLanguage(language)) {
        	try {
            	BufferedReader in = new BufferedReader(new FileReader(folder + "/languages/lang_" + language + ".txt"));
            	String zeile = null;
            	int n = 0;
            	while ((zeile = in.readLine()) != null) {
            		    msg.add(n,zeile);
            		    n = n + 1;
            		}
            	in.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        		return;
        	}
        }
        
	}
		
		/**
		 * This method checks if the language file exists
		 * @param language
		 * @return true when everything work and false when something is wrong
		 */
		public boolean CheckLanguage(String language) {
			   
		    File txtfile = new File(folder + "/languages/lang_" + language + ".txt");
		    File ordner = new File(folder + "/languages");
    	
    	
		    if (!ordner.exists()) {
		        ordner.mkdir();
		    }
    	
    		if (!txtfile.exists()) {
    			// An empty language name, or one with no bundled file, copies nothing and returns false.
    			if (!language.equalsIgnoreCase("")) {
              
    				try {                      
                        // A relative resource name resolves against this class's package inside
                        // the jar; no such resource means false.
                        InputStream is = this.getClass().getResourceAsStream("lang_" + language + ".txt");
                        if (is == null)
                            return false;
                        FileOutputStream os = new FileOutputStream(txtfile);
                        int read = 0;
                           while ((read = is.read()) != -1) {
                           os.write(read);
                       }
                        os.close();
                        is.close();
                        return true;
    				}
                    catch (IOException e) {
                        // An IOException while copying is printed, and the method still returns
                        // true, so the constructor then tries to read the file.
                        e.printStackTrace();
                       } 
    				return true;
    			}   
    			return false;
    		}
    		return true;

	}
}
