/*
 * Holds color resource ids as static int fields that other code reads directly. The class has nine
 * fixed literals, then five fields that take their values from the app's generated R color table
 * when the class is initialized. No method computes, checks or changes an id here.
 */
package app.resources;

public final class ColorIds {
  /**
   * The literals rise from colorLowerA (2131099728) to colorLowerI (2131101224), so no two of them
   * repeat. Each stays below Integer.MAX_VALUE, so it fits an int without wrapping.
   */
  public static int colorLowerA = 2131099728;
  
  public static int colorLowerB = 2131099860;
  
  public static int colorLowerC = 2131099879;
  
  public static int colorLowerD = 2131099880;
  
  public static int colorLowerE = 2131099889;
  
  public static int colorLowerF = 2131099952;
  
  public static int colorLowerG = 2131099955;
  
  public static int colorLowerH = 2131099965;
  
  public static int colorLowerI = 2131101224;

  // Names the code reads, tied to the app's resources.
  public static int followText = com.cyvator.cp.R.color.followText;

  public static int followedText = com.cyvator.cp.R.color.followedText;

  /**
   * DrawableIds also has a field named pageBackground, but that one reads the drawable table. The
   * two hold separate resource entries.
   */
  public static int pageBackground = com.cyvator.cp.R.color.pageBackground;

  public static int statusBarColor = com.cyvator.cp.R.color.statusBarColor;

  public static int transparent = com.cyvator.cp.R.color.transparent;
}
