/*
 * Provides the CREATE TABLE and index statements for the UserConnection table through one schema
 * object built in the static initializer; the static methods only delegate to it.
 */
package app.core;

import java.util.List;

public final class UserConnectionContract {
    public static final class UserConnectionTable {
        public static final UserConnectionSchema schema;
        private static final String[] columnNames;

        public static final String createTableSql() {
            return schema.buildCreateTableSql();
        }

        public static final List<String> createIndexSqls() {
            return schema.buildIndexSqls();
        }

        static {
            schema = new UserConnectionSchema();
            // Lists the same columns, in the same order, as buildCreateTableSql.
            columnNames = new String[]{"_id", "uuid", "userId", "externalAccountId", "provider", "disconnectedAt", "createdAt", "scopes"};
        }

        public static final class UserConnectionSchema {
            /**
             * The constructor is private, so only code inside UserConnectionContract can create a
             * schema.
             */
            private UserConnectionSchema() {
            }

            public final String buildCreateTableSql() {
                TableBuilder builder = new TableBuilder("UserConnection");
                builder.addColumnWithFlags("_id", "INTEGER", true, true);
                builder.addColumn("uuid", "TEXT")
                        .addColumn("userId", "TEXT")
                        .addColumn("externalAccountId", "TEXT")
                        .addColumn("provider", "TEXT")
                        .addColumnWithDefault("disconnectedAt", "INTEGER", "-1")
                        .addColumnWithDefault("createdAt", "INTEGER", "-1")
                        .addColumn("scopes", "TEXT");

                return builder.build();
            }

            public final List<String> buildIndexSqls() {
                // Only userId is indexed; uuid gets no unique index, unlike udid in the device
                // table.
                return java.util.Arrays.asList("CREATE INDEX IF NOT EXISTS UserConnection_1 ON UserConnection (userId)");
            }
        }
    }
}
