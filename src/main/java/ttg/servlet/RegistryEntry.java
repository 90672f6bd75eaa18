/*
 * Holds one registered user and, in a static Vector, the whole registry, which loadUsers reads
 * once from a serialized file and saveUsers writes back. Lookups scan the Vector linearly, and
 * newUser refuses a username already present. The setters raise a shared changed flag only when a
 * value differs, and saveUsers writes only while it is set. Passwords are stored as salted PBKDF2
 * strings, while plain ones from older files are still accepted by passwordIs.
 */
package ttg.servlet;

/**
 * RegistryEntry class. Holds the data.
 */
public class RegistryEntry implements java.io.Serializable {
	private String ssnUsername = "";
	private String ssnPassword = "";
	private String ssnEmail = "";
	private String ssnFirstName = "";
	private String ssnLastName = "";

	private static java.util.Vector users = null;
	private static String userFileName;
	private static boolean changed;
	
	
	public static RegistryEntry findUser (
		String aUsername, 
		String aPassword )
	{
		// Before loadUsers the registry is null and no user is found.
		if ( users == null ) return null;
			for (java.util.Enumeration lEnum = users.elements();
				lEnum.hasMoreElements(); )
			{
				RegistryEntry l = (RegistryEntry)lEnum.nextElement();
				// Both the username and the password must match, and the first such entry wins.
				if ( l.getUsername().equals(aUsername) &&
					 l.passwordIs(aPassword) )
					return l;
			}
		return null;
	}
	public String getEmail(){
		return ssnEmail;
		}
	public String getFirstName(){
		return ssnFirstName;
		}
	public String getLastName(){
		return ssnLastName;
		}
	public String getPassword(){
		return ssnPassword;
		}
	public String getUsername(){
		return ssnUsername;
		}
	public static void loadUsers (String aUserFileName) {
		System.out.println("Loading " + aUserFileName);
		// Only the first call loads; later calls keep the registry and file name already set.
		if ( users != null ) return;
			userFileName = aUserFileName;
		java.io.FileInputStream lFile = null;
		try {
			lFile = new java.io.FileInputStream (userFileName);
			java.io.ObjectInputStream lFilter = new
				java.io.ObjectInputStream (lFile);
			users = (java.util.Vector) lFilter.readObject ();
		} catch (java.io.FileNotFoundException e) {
			// A missing file starts an empty registry, which is written on the first save after a
			// change.
			users = new java.util.Vector();
			e.printStackTrace();
		} catch (Exception e) {
			// an unreadable registry is not replaced by an empty one
			throw new IllegalStateException("Can't read " + userFileName, e);
		} finally {
			if ( lFile != null )
				try { lFile.close (); } catch (java.io.IOException e) {}
			}
		changed = false;
	}

	public static void main (String [] lArgs) {

		if (lArgs.length == 0) {
			System.out.println("usage: RegistryEntry <regfile>");
			System.exit (0);
		}
		loadUsers (lArgs[0]);
		System.out.println(users.size()+" users.");
		for (int i = 0; i < users.size(); i++) {
			RegistryEntry l =
				(RegistryEntry)users.elementAt(i);
			System.out.println("User "+ (i+1) + ":");
			System.out.println("Username : "+l.getUsername());
			// Prints the stored form: the pbkdf2 string, or the plain text of an entry that was
			// never hashed.
			System.out.println("Password : "+l.getPassword());
			System.out.println("Email    : "+l.getEmail());
			System.out.println("FirstName: "+l.getFirstName());
			System.out.println("LastName : "+l.getLastName());
			System.out.println();
		}
	}
	public static RegistryEntry newUser (
		String aUsername, 
		String aPassword )
	{
		for ( java.util.Enumeration lEnum = users.elements();
			lEnum.hasMoreElements() ; )
		{
			RegistryEntry l = (RegistryEntry)lEnum.nextElement();
			if ( l.getUsername().equals(aUsername) )
				return null;
		}
		RegistryEntry lNew = new RegistryEntry();
		// The entry is added before the setters run, and they mark the registry changed because
		// the username differs from the empty default.
		users.addElement(lNew);
		lNew.setUsername(aUsername);
		lNew.setPassword(aPassword);
		return lNew;
	}

	public static void saveUsers () {
		if (users == null || !changed) return;

		java.io.FileOutputStream lFile = null;
		try {
			lFile = new
				java.io.FileOutputStream (userFileName);
			java.io.ObjectOutputStream lFilter = new
				java.io.ObjectOutputStream (lFile);

			lFilter.writeObject (users);
			lFilter.flush ();
			lFile.close ();
			lFile = null;
		} catch ( java.io.IOException lIoException ) {
			lIoException.printStackTrace();
		} finally {
			if ( lFile != null )
				try { lFile.close (); } catch (java.io.IOException e) {}
		}
	}

	public void setEmail(String aEmail){
		changed = changed || !ssnEmail.equals(aEmail);
		ssnEmail = aEmail;
		}
	public void setFirstName(String aFirstName){
		changed = changed || !ssnFirstName.equals(aFirstName);
		ssnFirstName = aFirstName;
		}
	public void setLastName(String aLastName){
		changed = changed || !ssnLastName.equals(aLastName);
		ssnLastName = aLastName;
		}
	public void setPassword(String aPassword){
		// Setting the same password keeps the old hash and salt and leaves the flag alone.
		// Otherwise a new salt, the hex form of a SecureRandom long, is drawn each time.
		if ( passwordIs(aPassword) ) return;
		changed = true;
		ssnPassword = hashPassword(
			Long.toHexString(new java.security.SecureRandom().nextLong()), aPassword);
		}

	/**
	 * The password as kept in the registry file: "pbkdf2:salt:hash".
	 */
	private static String hashPassword (String aSalt, String aPassword) {
		try {
			// Uses PBKDF2 with HMAC-SHA256, 10000 iterations and a 256-bit key; the salt bytes are
			// the UTF-8 bytes of its text.
			byte[] lHash = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new javax.crypto.spec.PBEKeySpec(aPassword.toCharArray(),
					aSalt.getBytes("UTF-8"), 10000, 256)).getEncoded();
			return "pbkdf2:" + aSalt + ":" + java.util.Base64.getEncoder().encodeToString(lHash);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True if aPassword is this user's; a password kept before they were hashed is plain.
	 */
	private boolean passwordIs (String aPassword) {
		if ( !ssnPassword.startsWith("pbkdf2:") )
			return ssnPassword.equals(aPassword);
		// The salt sits between the first and second colon, after the 7 characters of "pbkdf2:".
		// For example, "pbkdf2:1f3a:..." yields 1f3a, and the hash is recomputed with it for
		// comparison.
		String lSalt = ssnPassword.substring(7, ssnPassword.indexOf(':', 7));
		return ssnPassword.equals(hashPassword(lSalt, aPassword));
	}
	public void setUsername(String aUsername){
		changed = changed || !ssnUsername.equals(aUsername);
		ssnUsername = aUsername;
		}
}
