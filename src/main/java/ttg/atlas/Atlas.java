/*
 * Keeps each key's text as a UTF-8 file, in a folder named by level and coordinates under the data
 * folder, for the universe, sector, subsector and system levels. Sector and subsector calls first
 * reduce a hex to the origin of its area, so every hex of one area shares its entries. Reads give
 * the default when no folder is set, the file is missing or reading fails; writes do nothing
 * without a folder and report failures on standard error.
 */
package ttg.atlas;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ttg.TOrd;
import ttg.TStoreManager;
import ttg.TUniverse;

/**
 * Keeps the atlas texts as files under the data folder: one folder per level and place, one file
 * per key. With no data folder every entry gives its default.
 */
public class Atlas implements TStoreManager {
	TUniverse universe;
	String dataDir;

	public Atlas(TUniverse universe) {
		this.universe = universe;
	}

	public void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}

	File file(String place, String key) {
		if ((dataDir == null) || (dataDir.length() == 0)) {
			return null;
		}
		return new File(new File(dataDir, place), key);
	}

	String place(String level, TOrd o) {
		// The origin 32,40 gives "sector" then "32,40" under the platform separator; z is left
		// out, so places that differ only in z share files.
		return level + File.separator + o.x + "," + o.y;
	}

	String get(String place, String key, String def) {
		File f = file(place, key);
		if ((f == null) || !f.isFile()) {
			return def;
		}
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return def;
		}
	}

	void set(String place, String key, String value) {
		File f = file(place, key);
		if (f == null) {
			return;
		}
		try {
			// Creates the level and place folders on the first write; Files.write replaces any
			// text already kept under the key.
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.err.println("Atlas: cannot write " + f + ": " + e);
		}
	}

	/**
	 * Floor division keeps negative hexes in the right sector: 40,-5 gives the origin 32,-40.
	 */
	TOrd sector(TOrd gyc) {
		TOrd o = new TOrd();
		universe.nearestSec(gyc, o);
		return o;
	}

	TOrd subsector(TOrd gyc) {
		TOrd o = new TOrd();
		universe.nearestSub(gyc, o);
		return o;
	}

	public String getUniverseData(String key, String def) {
		return get("universe", key, def);
	}

	public String getSectorData(TOrd gyc, String key, String def) {
		return get(place("sector", sector(gyc)), key, def);
	}

	public String getSubSectorData(TOrd gyc, String key, String def) {
		return get(place("subsector", subsector(gyc)), key, def);
	}

	public String getSystemData(TOrd gyc, String key, String def) {
		// System texts are kept under the hex itself, not under the origin of an area.
		return get(place("system", gyc), key, def);
	}

	public void setUniverseData(String key, String value) {
		set("universe", key, value);
	}

	public void setSectorData(TOrd gyc, String key, String value) {
		set(place("sector", sector(gyc)), key, value);
	}

	public void setSubSectorData(TOrd gyc, String key, String value) {
		set(place("subsector", subsector(gyc)), key, value);
	}

	public void setSystemData(TOrd gyc, String key, String value) {
		set(place("system", gyc), key, value);
	}
}
