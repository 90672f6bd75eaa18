/*
 * Renders a trading page for one location in a generated universe: the chosen sector, subsector
 * and world, the date, the cargo on the dock and the cargo carried. process runs preProcess, which
 * applies the request's actions (first-visit placement, moves, date change, buying or selling a
 * lot), then postProcess, which writes the page. DataBase.init fills every public field starting
 * "ssn" before this. Those starting "ssn_" are per-request inputs that shutdownProperties does not
 * store back, while ssnGalaxy, ssnLocation, ssnDate and ssnManifest carry over in the session.
 * sysLocation and sysCargoOnDock are set by preProcess and read while rendering, so preProcess
 * must run first.
 */
package ttg.servlet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ttg.TCargo;
import ttg.TObject;
import ttg.TOrd;
import ttg.TSystem;
import ttg.TUniverse;

public class DataManifest
	extends DataBase
{
	/**
	 * The atlas in full.
	 */
	public TUniverse ssnGalaxy;
	  
		/**
		 * Our current location.
		 */
		public TOrd ssnLocation;
	 
		/**
		 * The date currently displayed.
		 */
		public String ssnDate;
		  
	  /**
	   * The cargo carried, in the order it was bought.
	   */
		public Vector ssnManifest = new Vector();
	  

  /**
   * The atlas's view url.
   */
	public String ssnAtlasUrl;
	
	/**
	 * Optional stylesheet link; header escapes it before writing it into the page.
	 */
	public String ssnCSSUrl;
	
	
	/* Parameters */
	
	public String ssn_newdate;
  
	/**
	 * A sector position as produced by TOrd.toString, sent by the sector select in listSector.
	 */
	public String ssn_newsector;
  
  // set to B_BUY or B_SELL to do a transaction, ignored otherwise
  public String ssn_movecargo;
  // the lot to move, by its toString(), so that a stale form moves no other
  public String ssn_whichcargo;
  
  public String ssn_newsystem;
  public String ssn_newsubsector;
  
  
  // support of modularity
  TSystem sysLocation;
  /**
   * This week's lots at sysLocation, with any lot already in the manifest set to null so listCargo
   * skips it; null when there is no system at the location.
   */
  TCargo[] sysCargoOnDock;
  
  // for reference
  static final String B_BUY = "Buy";
	/**
	 * These strings are both the submit button captions written by listCargo and the values
	 * preProcess compares ssn_movecargo against.
	 */
	static final String B_SELL="Sell";
	
  public void footer()
  {
	 println("</body>");
	 println("</html>");
  }
  
  void header()
  {
	  println("<html>");
		  println("<head>");
		  if (ssnCSSUrl != null)
			 println("<LINK REL=STYLESHEET HREF=\""+DataLogin.escapeHtml(ssnCSSUrl)+"\" TYPE=\"text/css\">");
		  println("<title>TTG Manifest</title>");
		  println("</head>");
	  println("<body  bgcolor=\"#000000\" link=\"#6699FF\" vlink=\"#FFFFFF\" text=\"#FFCE09\">");
		  println("<h1>TTG Manifest</h1>");
  }
  
  /**
   * Each lot row has its own form whose button sends ssn_movecargo and a hidden ssn_whichcargo
   * holding the lot's toString, which preProcess matches against the manifest and the dock. A sale
   * price is computed at sysLocation only when isForSale is true, so callers pass true only when
   * sysLocation is set.
   */
  void listCargo(TCargo[] cargo, boolean isForSale)
  {
		  println("<table border=0>");
	  	println("<tr><td></td><td>Tons</td><td>Name</td>");
	  	if (isForSale)
  	  	{ println("<td>Purchase Price</td>");
  	  	  println("<td>Sale Price</td>");
  	  	}
  	  	else
  	  	{ println("<td>Price</td>");}
  		println("<td>Warnings</td></tr>");
  		
  		// Totals come first, from a pass of their own; for example lots of 10 and 5 tons give 15,
  		// and purchase prices are summed whether or not the list is for sale.
  		int totalTons = 0;
		double totalSellPrice = 0d;
		double totalBuyPrice = 0d;
		for (int x = 0; x < cargo.length; ++x)
		{
  		if (cargo[x] == null) continue;  // because we did a buy
  		totalTons += cargo[x].Quantity;
  		if (isForSale)
 		   totalSellPrice += cargo[x].SalePrice(sysLocation);
  		totalBuyPrice += cargo[x].PurchasePrice();
		}
		println("<tr><td>Total:</td><td>"+totalTons+"</td><td></td><td>"+
		  TObject.sCurrency(totalBuyPrice)+"</td>");
		if (isForSale)
		  println("<td>"+TObject.sCurrency(totalSellPrice)+"</td>");
  		println("<td></td></tr>");
		
		for (int x = 0; x < cargo.length; ++x)
  		{
	  		if (cargo[x] == null) continue;  // because we did a buy
	  		println("<tr valign=top>");
	  		print("<form><td><input type=submit name=ssn_movecargo value=\"");
	  		if (isForSale)
	  			print(B_SELL);
	  		else
			  	print(B_BUY);
			println("\"/>"+"<input type=hidden name=ssn_whichcargo value=\""+cargo[x]+"\"/></td>");
	  		    println("<td>"+TObject.sNum(cargo[x].Quantity)+"</td>");
	  		    println("<td>"+cargo[x].sName()+"</td>");
	  		    println("<td>"+TObject.sCurrency(cargo[x].PurchasePrice())+
	  		      "</td>");
			  	
			 if (isForSale)
			 {
			  println("<td>"+TObject.sCurrency(cargo[x].SalePrice(sysLocation))+
			    "</td>");
	  		}
			  
			  println("<td>"+cargo[x].sFlags()+"</td>");
			  println("</form></tr>");
		}
  
		println("</table>");
  }
  
  void listCargoInManifest()
  {
	  println("<b>Manifest:</b>");
	  TCargo[] manifest = new TCargo[ssnManifest.size()];
	  ssnManifest.copyInto(manifest);
	  // Carried cargo is offered for sale, with sale prices, only while standing at a system.
	  listCargo(manifest, (sysLocation!=null));
  }
  
  void listCargoOnDock()
  {
	  println("<b>Cargos Available:</b>");
	  if (sysCargoOnDock == null)
	  	println("<br><i>No system present, no cargo!</i>");
	  else
		  listCargo(sysCargoOnDock, false);
  }
  
  void listDate()
  {
	 println("<p>");
	 println("<b>Date:</b> "+DataLogin.escapeHtml(ssnDate));
	 // links to step back and forward by one and by seven
	 long nowDate = ssnGalaxy.getDate();
	 // With a galaxy date of 100 the links go to 93, 99, 101 and 107; preProcess parses the chosen
	 // one, sets the galaxy date and clears ssnDate so it is rebuilt from sToday.
	 listNewdate(nowDate-7,"&lt;&lt;");
	 listNewdate(nowDate-1,"&lt;");
	 listNewdate(nowDate+1,"&gt;");
	 listNewdate(nowDate+7,"&gt;&gt;");
	 println("</p>");
  }
	  
  void listLocation()
  {
	  println("<table border=0><tr valign=top>");
	  println("<td><b>Currently at:</b></td><td>");
	  listSector();
	  println("</td><td>/</td><td>");
	  listSubSector();
	  println("</td><td>/</td><td>");
	  listWorld();
	  println("</td></tr>");
	  if ((sysLocation != null)&&(ssnAtlasUrl!=null))
	  {
		  println("<tr><td rowspan=4>");
		  // The atlas receives the current location's x and y as ssnHex.
		  println("<a href=\""+DataLogin.escapeHtml(ssnAtlasUrl)+"?ssnView=system&ssnHex="+
		  	ssnLocation.x+","+ssnLocation.y+"\">");
		  println("Go to the atlas...");
		  println("</a></tr></td>");
	  }
	  println("</table>");
  }
  
  void listNewdate(long newdate, String caption)
  {
	print(" <a href=\""+uri+"?ssn_newdate="+newdate+
		"\">"+caption+"</a>");
  }
  
  void listSector()
  {
	  // show all sectors, for now...
	  String sectorName = ssnGalaxy.sSecName(ssnLocation);
	  println("<form>");
	  println("<select name=\"ssn_newsector\" onchange=\"this.form.submit();\">");
	  // Lists 7 by 4, so 28, fixed sector positions, each converted by GSCtoGYC; the option is
	  // selected when its sector name matches the current one.
	  for (int x = -4; x <= 2; ++x)
	  	for (int y = -1; y <= 2; ++y)
	  	{
	  		TOrd gsc = new TOrd(x,y,0L);
	  		TOrd gyc = new TOrd();
	  		ssnGalaxy.GSCtoGYC(gsc,gyc);
	  		String compare = ssnGalaxy.sSecName(gyc);
	  		print("<option value=\""+gyc.toString()+"\"");  // don't insert leading space
	  		if (compare.equals(sectorName)) print(" selected=\"selected\"");
		  		
	  		println(">"+compare+"</option>");
	  	}
	  println("</select>");
	  println("</form>");
	  
  }
  
  void listSubSector()
  {
	  // show all subsectors of the current sector
	  String subsectorName = ssnGalaxy.sSubName(ssnLocation);
	  // Walks the subsector grid from the position nearestSec returns, stepping by the subsector
	  // size in x and y.
	  int nSubX = (int) ssnGalaxy.nSubX();
	  int nSubY = (int) ssnGalaxy.nSubY();
	  TOrd compare = new TOrd();
	  // so we can walk forward
	  ssnGalaxy.nearestSec(ssnLocation,compare);
	  println("<form>");
	  println("<select name=\"ssn_newsubsector\" onchange=\"this.form.submit();\">");
	  for (int x = 0; x < nSubX; ++x)
	  	for (int y = 0; y < nSubY; ++y)
	  	{
	  		TOrd loopy = new TOrd(
	  			compare.x + x*ssnGalaxy.getSubSize().x,
	  			compare.y + y*ssnGalaxy.getSubSize().y,compare.z);
	  		String loopyName = ssnGalaxy.sSubName(loopy);
	  		print("<option value=\""+loopy.toString()+"\"");  // don't insert leading space
	  		if (loopyName.equals(subsectorName)) print(" selected=\"selected\"");
		  		
	  		println(">"+loopyName+"</option>");
	  	}
	  println("</select>");
	  println("</form>");
	  
  }
  
  void listWorld()
  {
	  int nRows = (int) ssnGalaxy.getSubSize().x;
	  int nCols = (int) ssnGalaxy.getSubSize().y;
	  TOrd compare = new TOrd();
	  // Every cell of the current subsector is tried; cells with no system are left out except the
	  // current location, so the select still shows where the user stands.
	  ssnGalaxy.nearestSub(ssnLocation,compare);
	  println("<form>");
	  println("<select name=\"ssn_newsystem\" onchange=\"this.form.submit();\">");
	  for (int x = 0; x < nRows; ++x)
	  	for (int y = 0; y < nCols; ++y)
	  	{
	  		TOrd loopy = new TOrd(
	  			compare.x + x,compare.y + y,compare.z);
	  		TSystem loopySys = ssnGalaxy.sysGenerate(loopy);
	  		if (loopySys != null)
	  		{
		  		print("<option value=\""+loopy.toString()+"\"");  // don't insert leading space
		  		if (loopy.equals(ssnLocation)) 
		  			print(" selected=\"selected\"");
		  		println(">"+loopySys.sHex()+" "+
		  			loopySys.sName()+"</option>");
	  		}
	  		else
			  if (loopy.equals(ssnLocation)) // keep current even if empty
			  	print("<option value=\""+loopy.toString()+"\""+
			  	" selected=\"selected\">"+
		  		ssnGalaxy.sShortNum(ssnLocation)+
		  		"</option>");
	  	}
	  println("</select>");
	  if (sysLocation != null)
	  	println(" "+sysLocation.sOneLine().substring(19));
  
	  println("</form>");
  }
  
  void postProcess()
  {
	  // Location, date, then the dock and the manifest side by side.
	  header();
	  listLocation();
	  listDate();
	  println("<table border=1 width=\"100%\">");
	  print("<tr valign=top><td width=\"50%\">");
	  listCargoOnDock();
	  print("</td><td width=\"50%\">");
	  listCargoInManifest();
	  print("</td></tr>");
	  println("</table>");
	  footer();
  }
  
  void preProcess()
  {
	  // On the first request with no stored location, start at the home system.
	  if (ssnLocation == null)
  	  {
  		ssnLocation = new TOrd();
		ssnGalaxy.homeSystem(ssnLocation);
  	  }
	  
	  if (ssn_newdate != null)
	  {
		  try {
		  	long newDate = Long.parseLong(ssn_newdate);
		  	ssnGalaxy.setDate(newDate);
		  	ssnDate = null;
		    } catch (NumberFormatException ign) {}
	  }
	  
	if (ssn_newsector != null)
	{
		TOrd saveLocation = new TOrd();
		ssnGalaxy.GYCtoSYC(ssnLocation,saveLocation);
		// The offset within the old sector is taken before moving and added to the new sector's
		// position, so the user keeps the same relative spot in the new sector.
		ssnLocation = new TOrd(ssn_newsector);  // "move" to sector
		ssnLocation.add(saveLocation);
	}
	if (ssn_newsubsector != null)
	{
		TOrd saveLocation = new TOrd();
		// Same as the sector move, keeping the offset within the subsector.
		ssnGalaxy.GYCtoUYC(ssnLocation,saveLocation);
		ssnLocation = new TOrd(ssn_newsubsector);  // "move" to subsector
		ssnLocation.add(saveLocation);
	}
	if (ssn_newsystem != null)
		ssnLocation = new TOrd(ssn_newsystem);
	// else, stay put...
	if (ssnDate == null)
		ssnDate = ssnGalaxy.sToday();
	// Null where no system exists; that disables cargo trading below.
	sysLocation = ssnGalaxy.sysGenerate(ssnLocation);
		
	// see if we sold cargo
	int which = -1;
	// Finds the last manifest lot whose toString equals ssn_whichcargo; stays -1 when none matches
	// or no lot was named, since equals on null is false.
	for (int x = 0; x < ssnManifest.size(); ++x)
		if (ssnManifest.elementAt(x).toString().equals(ssn_whichcargo))
			which = x;
	if ((B_SELL.equals(ssn_movecargo)) && (which >= 0))
	{
	      // sold it, remove from manifest
		  ssnManifest.removeElementAt(which);
	}
		
	if (sysLocation != null)
	{
		// list cargo by sale
		sysCargoOnDock = sysLocation.GenerateCargoWeek();
		  
		// Buying only when the lot is not already carried keeps a resubmitted form from adding it
		// twice.
		if (B_BUY.equals(ssn_movecargo) && (which < 0))  // not bought already
		{
			for (int x = 0; x < sysCargoOnDock.length; ++x)
			  // bought it, add to manifest
			  if (sysCargoOnDock[x].toString().equals(ssn_whichcargo))
				  ssnManifest.addElement(sysCargoOnDock[x]);
		}
		  
		// note what is already in the manifest
		Hashtable bought = new Hashtable(ssnManifest.size()+1);
		{
			Enumeration otherCargo = ssnManifest.elements();
			while (otherCargo.hasMoreElements())
				bought.put(otherCargo.nextElement().toString(),"x");
		}
		// remove any bought from the list on the dock
		for (int bb = 0; bb < sysCargoOnDock.length; ++ bb)
		{
			if (bought.get(sysCargoOnDock[bb].toString()) != null)
				sysCargoOnDock[bb] = null;
		}
	}
	else
	{  // no location, no cargo
		// Leaving this null makes listCargoOnDock print its no-system message.
		sysCargoOnDock = null;
	}
  }
  
  public void process()
  {
	  // Actions must be applied before rendering so the page reflects the new location, date and
	  // manifest.
	  preProcess();
	  postProcess();
  }
  	  
}
