/*
 * A raw SQL query and its bound arguments (null when it has none), as OldestRequestQuery supplies.
 */
package app.core;

public interface SqlQuery {
    String toSql();

    String[] getArgs();
}
