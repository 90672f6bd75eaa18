package ttg;

/**
 * Keeps texts for the universe, a sector, a subsector or a system, by key.
 */
public interface TStoreManager {
	/**
	 * def is what a getter returns when nothing is kept under the key; the TOrd gives the place.
	 */
	String getUniverseData(String key, String def);
	String getSectorData(TOrd gyc, String key, String def);
	String getSubSectorData(TOrd gyc, String key, String def);
	String getSystemData(TOrd gyc, String key, String def);
	void setUniverseData(String key, String value);
	void setSectorData(TOrd gyc, String key, String value);
	void setSubSectorData(TOrd gyc, String key, String value);
	void setSystemData(TOrd gyc, String key, String value);
}
