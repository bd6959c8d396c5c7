/*
 * Base for table classes that supply a name and column definitions. It builds CREATE TABLE, DROP
 * TABLE and SELECT statements from them and runs the DDL through New Relic's
 * SQLiteInstrumentation. Subclasses implement getTableName and getColumns, and may override the
 * empty onPostCreate hook.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Abstract object to represent a database table generically.
 */
public abstract class DatabaseTable
{
	protected final DatabaseProvider helper;
	
	protected DatabaseTable(DatabaseProvider helper)
	{
		this.helper = helper;
	}
	
	public abstract String getTableName();
	public abstract ColumnDefinition[] getColumns();
	
	private String buildColumnDefinitions()
	{
		ColumnDefinition[] columns = getColumns();
		// With no columns this returns null, and string concatenation in createTable turns it into
		// the text null.
		if(columns.length < 1)
			return null;
		String result = "";
		// Joins definitions with ", " and no trailing separator; three columns a, b, c give "a, b,
		// c".
		for(int i = 0; i < columns.length - 1; i++)
			result += columns[i].getDefinition() + ", ";
		
		result += columns[columns.length - 1].getDefinition();
		return result;
	}
	
	public static String buildSelectQuery(String tableName, ColumnDefinition[] columns)
	{
		StringBuilder builder = new StringBuilder("SELECT ");
		for(int i = 0; i < columns.length - 1; i++)
		{
			builder.append(columns[i].name);
			builder.append(", ");
		}
		// The last name is read by index with no check, so an empty columns array throws
		// ArrayIndexOutOfBoundsException.
		builder.append(columns[columns.length - 1].name);
		builder.append(" FROM ");
		builder.append(tableName);
		return builder.toString();
	}
	
	public static String buildSelectWhereQuery(String tableName, ColumnDefinition[] columns, ColumnDefinition where)
	{
		StringBuilder builder = new StringBuilder(buildSelectQuery(tableName, columns));
		builder.append(" WHERE ");
		builder.append(where.name);
		// The value is a ? placeholder that the caller binds when running the query.
		builder.append(" = ?");
		return builder.toString();
	}
	
	public void createTable(SQLiteDatabase db)
	{
		String sql = "CREATE TABLE " + getTableName() + " (" + buildColumnDefinitions() + ")";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
		}
	}
	
	public void onPostCreate() {  }
	
	public void dropTable(SQLiteDatabase db)
	{
		// IF EXISTS makes dropping a missing table succeed, so this can run before a fresh
		// createTable.
		String sql = "DROP TABLE IF EXISTS " + getTableName();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
		}
	}
	
	protected SQLiteDatabase getDatabase()
	{
		return helper.getDatabase();
	}
}
