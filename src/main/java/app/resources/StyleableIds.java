/*
 * Holds three int arrays of attribute ids and six int index fields for other code to read
 * directly. The indices run from 0 to 3, and each array keeps its values in ascending order.
 */
package app.resources;

public final class StyleableIds {
  /**
   * styleableIndexC and styleableIndexF have no initializer, so they hold the int default 0.
   */
  public static int styleableIndexC;
  
  public static int styleableIndexD = 1;
  
  public static int styleableIndexF;
  
  public static int styleableIndexG = 1;
  
  public static int styleableIndexH = 2;
  
  /**
   * At 3, styleableIndexI is valid only for an array of four or more entries. Here only
   * styleableArrayE has that many.
   */
  public static int styleableIndexI = 3;
  
  /**
   * styleableArrayA has three entries, one apart; styleableArrayB has two and styleableArrayE has
   * four. Each array lists its values in ascending order.
   */
  public static int[] styleableArrayA = new int[] { 2130969124, 2130969125, 2130969126 };
  
  public static int[] styleableArrayB = new int[] { 2130969571, 2130970233 };
  
  public static int[] styleableArrayE = new int[] { 2130970225, 2130970226, 2130970227, 2130970228 };
}
