/*
 * Holds binding variable id 0, which ToolbarDataBinderMapper names "_all".
 */
package app.core;

public class BrIdConstants {
  public static final int ALL_BR_ID = 0;
}
