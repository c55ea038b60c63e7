// Stand-in for the 0.8x io.realm ColumnInfo: base of the proxies' column indices, written for this
// app's calls.
package io.realm.internal;

import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Map;

public class ColumnInfo {
    protected final long getValidColumnIndex(String path, Table table, String className, String fieldName) {
        long index = table.getColumnIndex(fieldName);
        if (index == -1) {
            throw new RealmMigrationNeededException(path, "Field '" + fieldName + "' not found for type " + className);
        }
        return index;
    }

    // The proxies read their indices from their own fields; the map is not needed here.
    protected final void setIndicesMap(Map<String, Long> indicesMap) {
    }
}
