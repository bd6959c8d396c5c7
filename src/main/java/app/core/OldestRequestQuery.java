/*
 * Selects the single row of the request table with the lowest ROWID, and needs no bind arguments.
 */
package app.core;

public class OldestRequestQuery implements SqlQuery {
    @Override
    public String toSql() {
        return String.format("SELECT * FROM %s ORDER BY ROWID ASC LIMIT 1;", "request"); //  $NON-NLS-1$
    }

    @Override
    public String[] getArgs() {
        return null;
    }
}
