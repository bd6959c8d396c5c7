/*
 * A selection-style SQL query: a WHERE clause with ? placeholders and the arguments bound to them,
 * as RequestIdSelection supplies (the built SqlQuery is a whole raw statement instead).
 */
package app.core;

public interface SelectionQuery {
    String getSelection();

    String[] getSelectionArgs();
}
