/*
 * Holds integer resource identifiers for attributes as public static final int constants, one per
 * attribute name. Because they are compile-time constants, Java inlines their values into every
 * class that reads them, so changing a value here only takes effect in callers that are
 * recompiled.
 */
package app.res.ids;

/**
 * The class is abstract, so it cannot be instantiated directly. It serves only as a namespace for
 * the constants below.
 */
public abstract class AttributeIds {
  public static final int alpha = 2130968629;
  public static final int coordinatorLayoutStyle = 2130968933;
  public static final int font = 2130969134;
  public static final int fontProviderAuthority = 2130969136;
  public static final int fontProviderCerts = 2130969137;
  public static final int fontProviderFetchStrategy = 2130969138;
  public static final int fontProviderFetchTimeout = 2130969139;
  public static final int fontProviderPackage = 2130969140;
  public static final int fontProviderQuery = 2130969141;
  public static final int fontStyle = 2130969143;
  public static final int fontVariationSettings = 2130969144;
  public static final int fontWeight = 2130969145;
  public static final int keylines = 2130969265;
  public static final int layout_anchor = 2130969282;
  public static final int layout_anchorGravity = 2130969283;
  public static final int layout_behavior = 2130969284;
  public static final int layout_dodgeInsetEdges = 2130969333;
  public static final int layout_insetEdge = 2130969343;
  public static final int layout_keyline = 2130969344;
  public static final int statusBarBackground = 2130969759;
  public static final int ttcIndex = 2130969976;
}
