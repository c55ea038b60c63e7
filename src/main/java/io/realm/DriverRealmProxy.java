/*
 * Maps the Driver model onto a one-column Realm table keyed by a string _id, so reads and writes
 * on a managed Driver go straight to its row. initTable builds the table and validateTable checks
 * an existing one and returns the resolved column indices, which the constructor then receives.
 * The static helpers turn JSON or unmanaged Drivers into managed ones, sharing a per-call identity
 * cache, and createDetachedCopy turns managed ones back into plain objects. Accessors need the
 * inherited realm and row set before use.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obtelio.mlkmanrestaurant.model.Driver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for Driver over a row of "class_Driver".
 */
public class DriverRealmProxy extends Driver
    implements RealmObjectProxy {

    /**
     * Resolves each field's column index once for a file path and table, so accessors read by
     * index instead of looking names up on every call.
     */
    static final class DriverColumnInfo extends ColumnInfo {

        public final long _idIndex;

        DriverColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this._idIndex = getValidColumnIndex(path, table, "Driver", "_id");
            indicesMap.put("_id", this._idIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final DriverColumnInfo columnInfo;
    /**
     * Listed in the same order in which initTable adds the columns, and read-only, so callers of
     * getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    DriverRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (DriverColumnInfo) columnInfo;
    }

    @Override
    public String get_id() {
        // Checked before every row access, so a realm that reports itself unusable stops the read
        // before the row is touched.
        realm.checkIfValid();
        return row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // initTable creates _id as non-nullable, so null is rejected here instead of being passed
        // to the row.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field _id to null.");
        }
        row.setString(columnInfo._idIndex, value);
    }

    /**
     * Builds the table only when the transaction lacks it: _id becomes a non-nullable string
     * column with a search index and is then set as primary key. An existing table is returned as
     * it is; checking its shape is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_Driver")) {
            table = transaction.getTable("class_Driver");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_Driver");
        }
        return table;
    }

    /**
     * Runs the schema checks in order and throws RealmMigrationNeededException at the first
     * mismatch: table absent, column count not 1, or _id missing, not a string, nullable, not the
     * primary key or not indexed.
     */
    public static DriverColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Driver")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Driver class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Driver");
        // An exact count also means the loop below reads every column.
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because the nullability test needs the resolved _id index.
        final DriverColumnInfo columnInfo = new DriverColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo._idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field '_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field '_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_Driver";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set and a non-null _id, the row with that key is wrapped in a new proxy;
     * otherwise, or when no row matches, a new object is created, with the JSON key when one is
     * present. Fields present in the JSON are then written, so absent keys leave the row as it
     * was. Example: update true, {"_id":"a7"} and a match at row 3 give a proxy over row 3.
     */
    public static Driver createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Driver obj = null;
        if (update) {
            Table table = realm.getTable(Driver.class);
            long pkColumnIndex = table.getPrimaryKey();
            // In org.json isNull is also true for an absent key, so a missing _id skips the
            // lookup.
            if (!json.isNull("_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                if (rowIndex != -1L) {
                    obj = new DriverRealmProxy(realm.schema.getColumnInfo(Driver.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    obj = realm.createObject(Driver.class, null);
                } else {
                    obj = realm.createObject(Driver.class, json.getString("_id"));
                }
            } else {
                obj = realm.createObject(Driver.class);
            }
        }
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        return obj;
    }

    /**
     * The object is created first with no key argument and then filled while walking the stream;
     * every name other than _id is passed over with skipValue so the reader stays on the next
     * name.
     */
    public static Driver createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Driver obj = realm.createObject(Driver.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.set_id(null);
                } else {
                    obj.set_id(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a realm at the same path is returned unchanged. Otherwise, with
     * update set, a non-null _id is required and the row with that key is reused if found; if not,
     * or without update, a new row is made by copy.
     */
    public static Driver copyOrUpdate(Realm realm, Driver object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Driver realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Driver.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new DriverRealmProxy(realm.schema.getColumnInfo(Driver.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this key, so the update request falls back to creating one.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static Driver copy(Realm realm, Driver newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        Driver realmObject = realm.createObject(Driver.class, newObject.get_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.set_id(newObject.get_id());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for null input. The cache holds each plain copy with the
     * smallest depth it was filled at: a visit at that depth or deeper returns the cached copy, a
     * shallower one refills it. Example: cached at depth 2, met again at depth 1, refilled and
     * recorded as 1.
     */
    public static Driver createDetachedCopy(Driver realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        Driver standaloneObject;
        CacheData<Driver> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new Driver();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.set_id(realmObject.get_id());
        return standaloneObject;
    }

    /**
     * Copies nothing: _id is the only field and the row was found by that same key.
     */
    static Driver update(Realm realm, Driver realmObject, Driver newObject, Map<RealmObject, RealmObjectProxy> cache) {
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Driver = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and row index with the 17/31 scheme, folding the index to 32
     * bits by XOR of its halves, so index 5 adds 5; proxies over one row hash alike, as equals
     * needs.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for the same proxy class over the same realm path, table name and row index; both
     * need realm and row set, as these are dereferenced.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DriverRealmProxy aDriver = (DriverRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aDriver.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aDriver.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aDriver.row.getIndex()) return false;

        return true;
    }

}
