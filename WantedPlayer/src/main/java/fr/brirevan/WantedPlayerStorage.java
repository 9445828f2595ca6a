/*
 * Persists bounties in data.yml in the plugin's data folder. The constructor loads the file, first
 * copying the bundled default out of the plugin jar if the file is missing. loadData appends each
 * string in the "bounty" list to main.PlayerBounty. saveData rebuilds that list from PlayerBounty
 * and writes the file. Load, I/O and YAML errors are only printed, so a failed load leaves an
 * empty configuration and loadData then adds nothing.
 */
package fr.brirevan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class WantedPlayerStorage {
	
	private File dataf;
	private FileConfiguration data;
	private WantedPlayer main;
	
	public WantedPlayerStorage(WantedPlayer wantedPlayer) {
		main = wantedPlayer;
		getData();
	}

	private void getData() {
		dataf = new File(main.getDataFolder(), "data.yml");
		if (!dataf.exists()) {
			dataf.getParentFile().mkdirs();
			main.saveResource("data.yml", false);
		}
		data = new YamlConfiguration();
		try {
			data.load(dataf);
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	public void loadData() {
		// Entries are appended to whatever PlayerBounty already holds, so each call adds the
		// stored bounties again. For example, "Console <uuid> 50" becomes a console bounty of 50.
		for (int i = 0; i < data.getStringList("bounty").size(); i++)
		{
			// Each entry is "<sender> <target> <amount>"
			String[] tab = data.getStringList("bounty").get(i).split(" ");
			int valeur = Integer.valueOf(tab[2]);
			main.PlayerBounty.add(new WantedPlayerData(tab[0], tab[1], valeur));
		}
	}
	
	public void saveData()
	{
		data.set("bounty", new ArrayList<String>());
		ArrayList<String> temp = new ArrayList<String>();
		for (int i = 0; i < main.PlayerBounty.size(); i++)
		{
			// This writes the same space-separated format that loadData splits. A sender or target
			// containing a space would shift the fields.
			temp.add(main.PlayerBounty.get(i).getUuids1()+" "+main.PlayerBounty.get(i).getUuids2()+" "+String.valueOf(main.PlayerBounty.get(i).getValue()));
		}
		data.set("bounty", temp);
		try {
			data.save(dataf);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
