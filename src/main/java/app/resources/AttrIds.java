/*
 * Keeps three attribute ids as int fields. Their literal values run one apart, from attrLowerA to
 * attrLowerC.
 */
package app.resources;

public final class AttrIds {
  public static int attrLowerA = 2130772046;
  
  public static int attrLowerB = 2130772047;
  
  public static int attrLowerC = 2130772048;
}
