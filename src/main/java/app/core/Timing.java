/*
 * Two timing modes, each carrying an explicit integer code that does not depend on declaration
 * order.
 */
package app.core;

public enum Timing {
	
	IMMEDIATE(0), DEFERRED(1);
	
	private Timing(int code) {
		this.code = code;
	}
	
	public final int code;
	
}
