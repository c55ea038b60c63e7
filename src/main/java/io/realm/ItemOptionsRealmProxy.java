/*
 * Binds the ItemOptions model to a two-column Realm table: a required string _id used as primary
 * key and an optional string name. Schema setup and checking come first, through initTable or
 * validateTable, and the column indices they resolve are given to each proxy, whose accessors then
 * read and write the row directly. The static factories build managed objects from JSONObject
 * input, from a JsonReader stream or from unmanaged instances, and copy managed objects out again
 * to a chosen depth. Identity is the row itself, not the field values.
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

import obtelio.mlkmanrestaurant.model.ItemOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for ItemOptions over a row of "class_ItemOptions".
 */
public class ItemOptionsRealmProxy extends ItemOptions
    implements RealmObjectProxy {

    /**
     * Holds the resolved indices of _id and name for one file path and table, and registers them
     * in the base class under their field names.
     */
    static final class ItemOptionsColumnInfo extends ColumnInfo {

        public final long _idIndex;
        public final long nameIndex;

        ItemOptionsColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this._idIndex = getValidColumnIndex(path, table, "ItemOptions", "_id");
            indicesMap.put("_id", this._idIndex);
            this.nameIndex = getValidColumnIndex(path, table, "ItemOptions", "name");
            indicesMap.put("name", this.nameIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final ItemOptionsColumnInfo columnInfo;
    /**
     * Names match the order of the addColumn calls in initTable: _id, then name.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        fieldNames.add("name");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be this class's column info, else the cast fails here.
     */
    ItemOptionsRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ItemOptionsColumnInfo) columnInfo;
    }

    @Override
    public String get_id() {
        // Each getter checks the realm before reading, so a proxy over an unusable realm fails
        // before the row is read.
        realm.checkIfValid();
        return row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // Only _id is non-nullable; name takes a separate null path in setName.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field _id to null.");
        }
        row.setString(columnInfo._idIndex, value);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return row.getString(columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        // name is created as a nullable column, so a null value is stored as a null cell with
        // setNull and the method returns before setString.
        if (value == null) {
            row.setNull(columnInfo.nameIndex);
            return;
        }
        row.setString(columnInfo.nameIndex, value);
    }

    /**
     * Creates the table only if absent: _id as a non-nullable string and name as a nullable
     * string, then a search index on _id and _id as primary key. An existing table is returned
     * without inspection.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_ItemOptions")) {
            table = transaction.getTable("class_ItemOptions");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_ItemOptions");
        }
        return table;
    }

    /**
     * Checks the stored table against the model and throws RealmMigrationNeededException at the
     * first difference: missing table, column count not 2, _id missing, not a string, nullable,
     * not the primary key or unindexed, then name missing, not a string or not nullable. On
     * success the resolved column info is returned.
     */
    public static ItemOptionsColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ItemOptions")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ItemOptions class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ItemOptions");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads name and type of both columns into a map so each field is found by name whatever
        // its position.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Resolved before the checks, which use its indices for the nullability tests.
        final ItemOptionsColumnInfo columnInfo = new ItemOptionsColumnInfo(transaction.getPath(), table);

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
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // The reverse of the _id rule: name must accept nulls, since the model treats it as
        // optional.
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_ItemOptions";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Finds or creates the target, then writes each field the JSON contains. With update set and a
     * non-null _id, an existing row with that key is reused; failing that, the object is created
     * with the JSON _id when present and with no key otherwise. Fields absent from the JSON are
     * not written, so an update with {"_id":"a7"} alone keeps the stored name.
     */
    public static ItemOptions createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ItemOptions obj = null;
        if (update) {
            Table table = realm.getTable(ItemOptions.class);
            long pkColumnIndex = table.getPrimaryKey();
            // org.json isNull is true both for a JSON null and for a missing key, so either skips
            // the lookup.
            if (!json.isNull("_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                // A row index of -1 is treated as no matching row.
                if (rowIndex != -1L) {
                    obj = new ItemOptionsRealmProxy(realm.schema.getColumnInfo(ItemOptions.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    obj = realm.createObject(ItemOptions.class, null);
                } else {
                    obj = realm.createObject(ItemOptions.class, json.getString("_id"));
                }
            } else {
                obj = realm.createObject(ItemOptions.class);
            }
        }
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        // A JSON null is written as a null name through setName; a missing key writes nothing.
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName(null);
            } else {
                obj.setName(json.getString("name"));
            }
        }
        return obj;
    }

    /**
     * Creates the object before reading, then sets _id and name as their names appear;
     * unrecognised names are skipped with skipValue so the reader stays aligned, and endObject
     * closes the object.
     */
    public static ItemOptions createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ItemOptions obj = realm.createObject(ItemOptions.class);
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
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setName(null);
                } else {
                    obj.setName(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * A source already managed by a realm at this path is returned as is. Otherwise update mode
     * needs a non-null _id and reuses the row holding it, overwriting it through update; if no row
     * holds it, or update is off, copy makes a new row.
     */
    public static ItemOptions copyOrUpdate(Realm realm, ItemOptions object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        ItemOptions realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ItemOptions.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new ItemOptionsRealmProxy(realm.schema.getColumnInfo(ItemOptions.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Records source to managed proxy in the caller's cache before the fields are
                // overwritten.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row keyed by the source's _id, records it in the cache, then copies _id and name
     * across.
     */
    public static ItemOptions copy(Realm realm, ItemOptions newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        ItemOptions realmObject = realm.createObject(ItemOptions.class, newObject.get_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.set_id(newObject.get_id());
        realmObject.setName(newObject.getName());
        return realmObject;
    }

    /**
     * Null input or currentDepth above maxDepth gives null. Each managed object's plain copy is
     * cached with the lowest depth it was filled at: a visit at that depth or deeper reuses the
     * copy unchanged, a shallower one refills it and lowers the recorded depth. Example: maxDepth
     * 1 and currentDepth 2 return null at once.
     */
    public static ItemOptions createDetachedCopy(ItemOptions realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        ItemOptions standaloneObject;
        CacheData<ItemOptions> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // First visit: a new unmanaged ItemOptions is cached with the current depth before its
            // fields are filled.
            standaloneObject = new ItemOptions();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.set_id(realmObject.get_id());
        standaloneObject.setName(realmObject.getName());
        return standaloneObject;
    }

    /**
     * Only name is copied; _id already equals the source's, since the row was found by that key.
     */
    static ItemOptions update(Realm realm, ItemOptions realmObject, ItemOptions newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setName(newObject.getName());
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        // Produces e.g. "ItemOptions = [{_id:a7},{name:null}]" when name is unset.
        StringBuilder stringBuilder = new StringBuilder("ItemOptions = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the row's identity, not its field values: 17, then 31 times the running result plus
     * the path's hash, then the table name's, then the row index folded by XOR of its high and low
     * 32 bits. Two proxies over one row hash alike.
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
     * Compares class, realm path, table name and row index in that order and stops at the first
     * difference; the other proxy's realm and row must be set, since both are dereferenced.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemOptionsRealmProxy aItemOptions = (ItemOptionsRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aItemOptions.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aItemOptions.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aItemOptions.row.getIndex()) return false;

        return true;
    }

}
