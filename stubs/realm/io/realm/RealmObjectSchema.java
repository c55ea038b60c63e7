// Stand-in for the 0.8x io.realm RealmObjectSchema: adds or removes a column of one class's table,
// written for this app's calls.
package io.realm;

import io.realm.internal.Table;

import java.util.Date;

public class RealmObjectSchema {
    private final RealmSchema schema;
    private final Table table;

    RealmObjectSchema(RealmSchema schema, Table table) {
        this.schema = schema;
        this.table = table;
    }

    public RealmObjectSchema addField(String name, Class<?> type) {
        // Only String and Date are accepted. Realm's addField also takes primitives, their boxed
        // types and byte[].
        RealmFieldType fieldType = type == String.class ? RealmFieldType.STRING
                : type == Date.class ? RealmFieldType.DATE : null;
        if (fieldType == null) throw new IllegalArgumentException("Unsupported field type: " + type);
        synchronized (schema.tx) {
            table.addColumn(fieldType, name, true);
            schema.infos.clear();
        }
        return this;
    }

    public RealmObjectSchema removeField(String name) {
        synchronized (schema.tx) {
            table.removeColumn(table.getColumnIndex(name));
            schema.infos.clear();
        }
        return this;
    }
}
