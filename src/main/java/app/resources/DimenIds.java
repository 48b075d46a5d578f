/*
 * Holds ten dimension resource ids as fixed int literals that callers read directly. The values
 * rise from dimenLowerA to dimenLowerJ, so none of them repeat.
 */
package app.resources;

public final class DimenIds {
  public static int dimenLowerA = 2131165737;
  
  /**
   * dimenLowerB, dimenLowerC and dimenLowerD hold consecutive values, one apart.
   */
  public static int dimenLowerB = 2131165867;
  
  public static int dimenLowerC = 2131165868;
  
  public static int dimenLowerD = 2131165869;
  
  /**
   * dimenLowerE through dimenLowerJ also hold consecutive values, from 2131165891 to 2131165896.
   */
  public static int dimenLowerE = 2131165891;
  
  public static int dimenLowerF = 2131165892;
  
  public static int dimenLowerG = 2131165893;
  
  public static int dimenLowerH = 2131165894;
  
  public static int dimenLowerI = 2131165895;
  
  public static int dimenLowerJ = 2131165896;
}
