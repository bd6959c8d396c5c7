/*
 * Tracks the writer's position in nested JSON as a chain of contexts: type 0 is the root, 1 an
 * array and 2 an object. Each context holds the index of entries written and, for objects, the
 * current field name. Each context keeps one reusable child, so opening a nested array or object
 * recycles that child through reset instead of allocating. An earlier returned child is therefore
 * overwritten when a sibling is opened.
 *
 * Tracks where a JSON writer is within the nesting of root, arrays and objects, and tells the
 * caller which separator to write before each name or value. Each level keeps one child instance
 * that is reset and reused whenever a nested object or array opens. A parent's child is therefore
 * valid only until the next one is created, and getParent returns to the enclosing level when it
 * closes.
 */
package app.core;

import com.fasterxml.jackson.core.JsonLocation;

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

	public JsonLocation getStartLocation(Object srcRef) {
		return new JsonLocation(srcRef, -1L, lineNr, columnNr);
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

	// type: 0 = root, 1 = array, 2 = object
	protected JsonWriteContext(int type, JsonWriteContext parent) {
		this.type = type;
		this.parent = parent;
		this.index = -1;
	}

	public static JsonWriteContext createRootContext() {
		return new JsonWriteContext(0, null);
	}

	private JsonWriteContext reset(int type) {
		this.type = type;
		this.index = -1;
		this.currentName = null;
		return this;
	}

	protected final void appendDescription(StringBuilder sb) {
		// Renders this level only: an object as {"name"}, or {?} when no name is pending; an array
		// as [index]; the root as /.
		if (this.type == 2) {
			sb.append('{');
			if (this.currentName != null) {
				sb.append('"');
				sb.append(this.currentName);
				sb.append('"');
			} else {
				sb.append('?');
			}
			sb.append('}');
		} else if (this.type == 1) {
			sb.append('[');
			sb.append(getCurrentIndex());
			sb.append(']');
		} else {
			sb.append("/");
		}
	}

	// Returns 0 (as is), 1 (after comma) or 4 (value expected instead of a name).
	public final int writeFieldName(String str) {
		// For {"a":1,"b":2}, writeFieldName("a") returns 0 and writeValue returns 2 and sets index
		// 0. writeFieldName("b") then returns 1, since index is no longer negative.
		if (this.type == 2) {
			if (this.currentName != null) {
				return 4;
			}
			this.currentName = str;
			return this.index < 0 ? 0 : 1;
		}
		return 4;
	}

	// Returns 0 (as is), 1 (after comma), 2 (after colon), 3 (after space) or 5 (name expected).
	public final int writeValue() {
		if (this.type == 2) {
			if (this.currentName == null) {
				return 5;
			}
			this.currentName = null;
			this.index++;
			return 2;
		}
		if (this.type == 1) {
			// Arrays count each value: the first, at index -1, needs no comma, and later ones do.
			int i = this.index;
			this.index++;
			return i < 0 ? 0 : 1;
		}
		// At the root, values after the first are separated by a space.
		this.index++;
		return this.index == 0 ? 0 : 3;
	}

	public final JsonWriteContext createChildObjectContext() {
		JsonWriteContext ctxt = this.child;
		if (ctxt == null) {
			JsonWriteContext jsonWriteContext = new JsonWriteContext(2, this);
			this.child = jsonWriteContext;
			return jsonWriteContext;
		}
		return ctxt.reset(2);
	}

	public final JsonWriteContext createChildArrayContext() {
		JsonWriteContext ctxt = this.child;
		if (ctxt == null) {
			JsonWriteContext jsonWriteContext = new JsonWriteContext(1, this);
			this.child = jsonWriteContext;
			return jsonWriteContext;
		}
		return ctxt.reset(1);
	}
}
