/*
 * Holds SQL text for a button_clicked table with campaign_id, button_id and timestamp columns,
 * formatted once when the class loads.
 */
package app.core;

public final class SqlStatements {
    public static final String CREATE_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT,%s TEXT,%s INTEGER);", new Object[]{"button_clicked", "campaign_id", "button_id", "timestamp"});
    public static final String DELETE_ALL = String.format("DELETE FROM %s;", new Object[]{"button_clicked"});
    public static final String SELECT_ALL = String.format("SELECT * FROM %s;", new Object[]{"button_clicked"});
    public static final String SELECT_BY_EVENT_NAME = String.format("SELECT * FROM %s WHERE event_name=?;", new Object[]{"button_clicked"});
}
