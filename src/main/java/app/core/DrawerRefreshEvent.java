/*
 * Has no fields or methods, so its type is the only information it carries.
 */
package app.core;

public class DrawerRefreshEvent {
}
