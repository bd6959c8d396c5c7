/*
 * Holds one shared integer constant whose value is zero.
 */
package app.core;

public class Constants
{
    public final static int DEFAULT_VALUE = 0;
}
