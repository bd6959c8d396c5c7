/*
 * Builds a CREATE TABLE IF NOT EXISTS statement as text. The constructor writes the header, each
 * column call appends one column definition to the shared StringBuilder, and build closes the
 * parenthesis and returns the SQL. Every shorthand column method ends in appendColumn with its
 * other options turned off.
 */
package app.core;

public class TableBuilder {
    /**
     * Only used to put a comma before every column after the first.
     */
    int columnCount = 0;
    StringBuilder sql = new StringBuilder();

    public TableBuilder(String tableName) {
        this.columnCount = 0;
        this.startTable(tableName);
    }

    private TableBuilder startTable(String tableName) {
        this.sql.append("CREATE TABLE IF NOT EXISTS ");
        this.sql.append(tableName);
        this.sql.append(" ( ");
        return this;
    }

    /**
     * Appends the closing parenthesis on each call, so call it once, after the last column.
     */
    public String build() {
        this.sql.append(")");
        return this.sql.toString();
    }

    public TableBuilder addColumn(String name, String dataType) {
        return this.addColumnWithOptions(name, dataType, false, false, null);
    }

    public TableBuilder addColumnWithDefault(String name, String dataType, String defaultValue) {
        return this.addColumnWithOptions(name, dataType, false, false, defaultValue);
    }

    public TableBuilder addColumnWithFlags(String name, String dataType, boolean primaryKey, boolean autoIncrement) {
        return this.addColumnWithOptions(name, dataType, primaryKey, autoIncrement, null);
    }

    public TableBuilder addNumericColumn(String name, String defaultValue) {
        return this.addColumnWithOptions(name, "NUMERIC", false, false, defaultValue);
    }

    public TableBuilder addColumnWithOptions(String name, String dataType, boolean primaryKey, boolean autoIncrement, String defaultValue) {
        return this.appendColumn(name, dataType, primaryKey, autoIncrement, defaultValue, null);
    }

    /**
     * For example new TableBuilder("t").addColumnWithFlags("_id", "INTEGER", true,
     * true).addColumn("name", "TEXT").build() gives CREATE TABLE IF NOT EXISTS t (  _id INTEGER
     * PRIMARY KEY AUTOINCREMENT, name TEXT).
     */
    public TableBuilder appendColumn(String name, String dataType, boolean primaryKey, boolean autoIncrement, String defaultValue, String referenceTable) {
        if (this.columnCount > 0) {
            this.sql.append(",");
        }

        ++this.columnCount;
        this.sql.append(" ");
        this.sql.append(name);
        this.sql.append(" ");
        this.sql.append(dataType);
        if (primaryKey) {
            this.sql.append(" ");
            this.sql.append("PRIMARY KEY");
        }

        if (autoIncrement) {
            this.sql.append(" ");
            this.sql.append("AUTOINCREMENT");
        }

        // Names, types and defaults are appended verbatim, so a text default must already carry
        // its SQL quotes.
        if (defaultValue != null) {
            this.sql.append(" DEFAULT ");
            this.sql.append(defaultValue);
        }

        if (referenceTable != null) {
            this.sql.append(" REFERENCES  ");
            this.sql.append(referenceTable);
        }

        return this;
    }
}
