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
		if ( users == null ) return null;
			for (java.util.Enumeration lEnum = users.elements();
				lEnum.hasMoreElements(); )
			{
				RegistryEntry l = (RegistryEntry)lEnum.nextElement();
				if ( l.getUsername().equals(aUsername) &&
					 l.getPassword().equals(aPassword) )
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
		if ( users != null ) return;
			userFileName = aUserFileName;
		try {
			java.io.FileInputStream lFile =
				new java.io.FileInputStream (userFileName);
			java.io.ObjectInputStream lFilter = new
				java.io.ObjectInputStream (lFile);
			users = (java.util.Vector) lFilter.readObject ();
			lFile.close ();
		} catch (Exception e) {
			users = new java.util.Vector();
			e.printStackTrace();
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
		users.addElement(lNew);
		lNew.setUsername(aUsername);
		lNew.setPassword(aPassword);
		return lNew;
	}

	public static void saveUsers () {
		if (users == null || !changed) return;

		try {
			java.io.FileOutputStream lFile = new
				java.io.FileOutputStream (userFileName);
			java.io.ObjectOutputStream lFilter = new
				java.io.ObjectOutputStream (lFile);

			lFilter.writeObject (users);
			lFilter.flush ();
			lFile.close ();
		} catch ( java.io.IOException lIoException2 ) {}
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
		changed = changed || !ssnPassword.equals(aPassword);
		ssnPassword = aPassword;
		}
	public void setUsername(String aUsername){
		changed = changed || !ssnUsername.equals(aUsername);
		ssnUsername = aUsername;
		}
}
