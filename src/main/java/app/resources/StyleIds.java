/*
 * Holds style resource ids as static int fields that other code reads directly. The class has a
 * block of fixed literals, then five fields that take their values from the app's generated R
 * string table when the class is initialized. Read lower run first, then upper, the literals rise
 * strictly from 2132017474 to 2132018573, so none repeat.
 */
package app.resources;

public final class StyleIds {
  /**
   * styleUpperA to styleUpperL rise from 2132018120 to 2132018573. The run sits above the whole
   * lower run, which ends at styleLowerZ (2132018101).
   */
  public static int styleUpperA = 2132018120;
  
  public static int styleUpperB = 2132018167;
  
  public static int styleUpperC = 2132018405;
  
  /**
   * styleUpperC, styleUpperD and styleUpperE hold consecutive values, one apart.
   */
  public static int styleUpperD = 2132018406;
  
  public static int styleUpperE = 2132018407;
  
  public static int styleUpperF = 2132018425;
  
  public static int styleUpperG = 2132018442;
  
  public static int styleUpperH = 2132018443;
  
  public static int styleUpperI = 2132018447;
  
  public static int styleUpperJ = 2132018448;
  
  public static int styleUpperK = 2132018473;
  
  public static int styleUpperL = 2132018573;
  
  /**
   * styleLowerA to styleLowerZ hold the smallest literals here, 2132017474 to 2132018101.
   * styleLowerA through styleLowerD are consecutive.
   */
  public static int styleLowerA = 2132017474;
  
  public static int styleLowerB = 2132017475;
  
  public static int styleLowerC = 2132017476;
  
  public static int styleLowerD = 2132017477;
  
  public static int styleLowerE = 2132017494;
  
  public static int styleLowerF = 2132017506;
  
  public static int styleLowerG = 2132017533;
  
  public static int styleLowerH = 2132017639;
  
  public static int styleLowerI = 2132017640;
  
  public static int styleLowerJ = 2132017641;
  
  public static int styleLowerK = 2132017644;
  
  public static int styleLowerL = 2132017645;
  
  public static int styleLowerM = 2132017646;
  
  public static int styleLowerN = 2132017647;
  
  public static int styleLowerO = 2132017648;
  
  public static int styleLowerP = 2132017657;
  
  public static int styleLowerQ = 2132017658;
  
  public static int styleLowerR = 2132017819;
  
  public static int styleLowerS = 2132017820;
  
  public static int styleLowerT = 2132017902;
  
  public static int styleLowerU = 2132017910;
  
  public static int styleLowerV = 2132017911;
  
  public static int styleLowerW = 2132017912;
  
  public static int styleLowerX = 2132018086;
  
  public static int styleLowerY = 2132018100;
  
  public static int styleLowerZ = 2132018101;

  // Names the code reads, tied to the app's resources.
  public static int aboutSubtitle = com.cyvator.cp.R.string.aboutSubtitle;

  /**
   * Like aboutSubtitle above, the fields from here on read the app's string table, not its style
   * table, even though they sit in this class. Pass them where a string id is expected.
   */
  public static int firstLinkTitle = com.cyvator.cp.R.string.firstLinkTitle;

  public static int giftDialogMessage = com.cyvator.cp.R.string.giftDialogMessage;

  public static int secondLinkTitle = com.cyvator.cp.R.string.secondLinkTitle;

  /**
   * singleLinkTitle is its own string entry, separate from firstLinkTitle and secondLinkTitle.
   */
  public static int singleLinkTitle = com.cyvator.cp.R.string.singleLinkTitle;
}
