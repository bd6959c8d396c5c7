/*
 * Tracks the writer's position in nested JSON as a chain of contexts: type 0 is the root, 1 an
 * array and 2 an object. Each context holds the index of entries written and, for objects, the
 * current field name. Each context keeps one reusable child, so opening a nested array or object
 * recycles that child through reset instead of allocating. An earlier returned child is therefore
 * overwritten when a sibling is opened.
 */
package app.core;

public final class JsonWriteContext extends JsonStreamContext {

	protected final JsonWriteContext parent;
	protected JsonWriteContext child = null;

	protected String currentName;
	protected int lineNr;
	protected int columnNr;

	public JsonWriteContext(JsonWriteContext parent, int type, int lineNr, int columnNr) {
		this.type = type;
		this.parent = parent;
		this.lineNr = lineNr;
		this.columnNr = columnNr;

		// -1 means nothing has been written yet; moveToNextEntry raises it to 0 for the first
		// entry.
		index = -1;
	}

	public static JsonWriteContext createRoot() {
		return new JsonWriteContext(null, 0, 1, 0);
	}

	public String getCurrentName() {
		return currentName;
	}

	public JsonWriteContext getParent() {
		return parent;
	}

	public SourceLocation getStartLocation(Object srcRef) {
		return new SourceLocation(srcRef, -1L, lineNr, columnNr);
	}

	public void setCurrentName(String name) {
		currentName = name;
	}

	// type 1: array context
	public JsonWriteContext createChildArrayContext(int lineNr, int colNr) {
		JsonWriteContext ctxt = child;
		if (ctxt == null) {
			ctxt = new JsonWriteContext(this, 1, lineNr, colNr);
			return (child = ctxt);
		}
		ctxt.reset(1, lineNr, colNr);
		return ctxt;
	}

	protected void reset(int type, int lineNr, int colNr) {
		this.type = type;
		index = -1;
		this.lineNr = lineNr;
		this.columnNr = colNr;
		// Clears the name left over from the previous use of this recycled context.
		currentName = null;
	}

	// type 2: object context
	public JsonWriteContext createChildObjectContext(int lineNr, int columnNr) {
		JsonWriteContext ctxt = child;
		if (ctxt == null) {
			ctxt = new JsonWriteContext(this, 2, lineNr, columnNr);
			return (child = ctxt);
		}
		ctxt.reset(2, lineNr, columnNr);
		return ctxt;
	}

	public boolean moveToNextEntry() {
		int value = ++index;
		// True when a separator is needed: never at the root, and in arrays or objects only from
		// the second entry on; index 0 gives false, 1 gives true.
		return type != 0 && value > 0;
	}

	@Override public String toString() {
		final StringBuilder sb = new StringBuilder(64);
		switch (type) {
			case 0:
				sb.append("/");
				break;
			case 2:
				sb.append('{');
				if (currentName != null) {
					sb.append('"');
					JsonEscapes.appendEscaped(sb, currentName);
					sb.append('"');
				} else {
					// '?' marks an object whose field name has not been set yet.
					sb.append('?');
				}
				sb.append('}');
				break;
			case 1:
				sb.append('[');
				sb.append(getCurrentIndex());
				sb.append(']');
				break;
			default:
				break;
		}
		return sb.toString();
	}

}
