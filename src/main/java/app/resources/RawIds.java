package app.resources;

/**
 * A single non-final static field. Its value can be reassigned at run time and callers see the
 * change.
 */
public final class RawIds {
  public static int rawA = 2131755013;

  // Names the code reads, tied to the app's resources.
  public static int aboutLogo = com.cyvator.cp.R.raw.about_logo;
}
