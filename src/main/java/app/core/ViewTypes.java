/*
 * Integer type codes named after their own values. They cover 0 to 15 except 5, 9 and 12, and are
 * declared out of numeric order.
 */
package app.core;

public class ViewTypes
{

	public static final int TYPE_FOUR = 4;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_ZERO = 0;
	public static final int TYPE_SIX = 6;
	public static final int TYPE_ELEVEN = 11;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_SEVEN = 7;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_FOURTEEN = 14;
	public static final int TYPE_FIFTEEN = 15;
	public static final int TYPE_TEN = 10;
	public static final int TYPE_THIRTEEN = 13;
	public static final int TYPE_EIGHT = 8;
}
