/*
 * Holds six string resource ids as fixed int literals that callers read directly. The values rise
 * from stringLowerA to stringLowerF, so none repeat, and each fits an int without wrapping.
 */
package app.resources;

public final class StringIds {
  public static int stringLowerA = 2132083002;
  
  public static int stringLowerB = 2132083015;
  
  public static int stringLowerC = 2132083321;
  
  /**
   * stringLowerE and stringLowerF hold consecutive values, one apart.
   */
  public static int stringLowerD = 2132083903;
  
  public static int stringLowerE = 2132083925;
  
  public static int stringLowerF = 2132083926;
}
