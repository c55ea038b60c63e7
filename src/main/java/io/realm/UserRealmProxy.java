/*
 * Binds a User to one row of the "class_User" table, so each getter and setter reads or writes
 * that row directly after checking that the owning Realm is still valid. The static initTable
 * creates the table, and validateTable checks an existing one against four string columns and
 * returns the UserColumnInfo whose column indexes every proxy instance uses. Data enters the table
 * from JSON objects, from JSON streams, or from standalone User instances through copyOrUpdate.
 * copyOrUpdate either updates the row found by the _id primary key or inserts a new one, and
 * createDetachedCopy copies the other way. Equality and hashing use the Realm path, table name and
 * row index, not field values.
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

import obtelio.mlkmanrestaurant.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for User over a row of "class_User".
 */
public class UserRealmProxy extends User
    implements RealmObjectProxy {

    /**
     * Looks up each of the four field names once through getValidColumnIndex and keeps the result
     * as a column position, so accessors never resolve names. The same name-to-index pairs are
     * handed to setIndicesMap.
     */
    static final class UserColumnInfo extends ColumnInfo {

        public final long _idIndex;
        public final long firstnameIndex;
        public final long lastnameIndex;
        public final long mobileIndex;

        UserColumnInfo(String path, Table table) {
            // A capacity of 4 matches the four fields registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this._idIndex = getValidColumnIndex(path, table, "User", "_id");
            indicesMap.put("_id", this._idIndex);
            this.firstnameIndex = getValidColumnIndex(path, table, "User", "firstname");
            indicesMap.put("firstname", this.firstnameIndex);
            this.lastnameIndex = getValidColumnIndex(path, table, "User", "lastname");
            indicesMap.put("lastname", this.lastnameIndex);
            this.mobileIndex = getValidColumnIndex(path, table, "User", "mobile");
            indicesMap.put("mobile", this.mobileIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indexes shared with the table's other proxies. The constructor casts them from the
     * given ColumnInfo, so passing any other ColumnInfo subtype throws ClassCastException.
     */
    private final UserColumnInfo columnInfo;
    /**
     * Field names in schema order, wrapped as unmodifiable so callers of getFieldNames cannot
     * change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        fieldNames.add("firstname");
        fieldNames.add("lastname");
        fieldNames.add("mobile");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Leaves the proxy unattached: callers such as createOrUpdateUsingJsonObject assign the
     * inherited realm and row fields before any accessor runs, or the accessors dereference null.
     */
    UserRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (UserColumnInfo) columnInfo;
    }

    @Override
    public String get_id() {
        // Every accessor checks validity first, so using a closed Realm or a removed object fails
        // here before the row is touched.
        realm.checkIfValid();
        return row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // _id is the non-nullable primary key, so null is rejected with IllegalArgumentException
        // instead of being written. The other three setters store an explicit column null.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field _id to null.");
        }
        row.setString(columnInfo._idIndex, value);
    }

    @Override
    public String getFirstname() {
        realm.checkIfValid();
        return row.getString(columnInfo.firstnameIndex);
    }

    @Override
    public void setFirstname(String value) {
        realm.checkIfValid();
        // Null becomes a real column null, not an empty string; initTable creates this column as
        // nullable.
        if (value == null) {
            row.setNull(columnInfo.firstnameIndex);
            return;
        }
        row.setString(columnInfo.firstnameIndex, value);
    }

    @Override
    public String getLastname() {
        realm.checkIfValid();
        return row.getString(columnInfo.lastnameIndex);
    }

    @Override
    public void setLastname(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.lastnameIndex);
            return;
        }
        row.setString(columnInfo.lastnameIndex, value);
    }

    @Override
    public String getMobile() {
        realm.checkIfValid();
        return row.getString(columnInfo.mobileIndex);
    }

    @Override
    public void setMobile(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.mobileIndex);
            return;
        }
        row.setString(columnInfo.mobileIndex, value);
    }

    /**
     * Creates and configures the table only when it is absent, and returns an existing table
     * without checking its columns, which validateTable does separately. The last addColumn
     * argument is nullability: false for _id, true for the other three.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_User")) {
            table = transaction.getTable("class_User");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            table.addColumn(RealmFieldType.STRING, "firstname", true);
            table.addColumn(RealmFieldType.STRING, "lastname", true);
            table.addColumn(RealmFieldType.STRING, "mobile", true);
            // validateTable requires this search index on _id, and the primary-key lookups through
            // findFirstString run against this column.
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_User");
        }
        return table;
    }

    /**
     * Checks, in order: the table exists, it has exactly 4 columns, and then for each field that
     * it is present, of type STRING and of the right nullability, plus the primary key and search
     * index for _id. The first mismatch throws RealmMigrationNeededException carrying the Realm
     * path; success returns the column info.
     */
    public static UserColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_User")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The User class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_User");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads the names and types of columns 0 to 3; the count check above guarantees there are
        // exactly four.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks below take column
        // indexes from it.
        final UserColumnInfo columnInfo = new UserColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo._idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Passes only when the table's primary key is the very column named _id, compared by
        // index.
        if (table.getPrimaryKey() != table.getColumnIndex("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field '_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field '_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("firstname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'firstname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("firstname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'firstname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.firstnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'firstname' is required. Either set @Required to field 'firstname' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("lastname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lastname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lastnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lastname' is required. Either set @Required to field 'lastname' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("mobile")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mobile' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mobile") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mobile' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mobileIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mobile' is required. Either set @Required to field 'mobile' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_User";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true and a non-null "_id", finds an existing row by primary key and wraps it in
     * a new proxy. Otherwise a new object is created, with the JSON _id as its key when present.
     * Only keys present in the JSON are then written, so absent keys keep their stored values.
     * Example: update true and {"_id":"a","mobile":null} with a row "a" present clears mobile and
     * leaves firstname and lastname unchanged.
     */
    public static User createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        User obj = null;
        if (update) {
            Table table = realm.getTable(User.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                if (rowIndex != -1L) {
                    obj = new UserRealmProxy(realm.schema.getColumnInfo(User.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    // For a JSON null _id, set_id(null) below throws IllegalArgumentException, so
                    // a null key is never stored through this path.
                    obj = realm.createObject(User.class, null);
                } else {
                    obj = realm.createObject(User.class, json.getString("_id"));
                }
            } else {
                // With no _id key at all, the object is created without passing a primary key
                // value.
                obj = realm.createObject(User.class);
            }
        }
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        if (json.has("firstname")) {
            if (json.isNull("firstname")) {
                obj.setFirstname(null);
            } else {
                obj.setFirstname(json.getString("firstname"));
            }
        }
        if (json.has("lastname")) {
            if (json.isNull("lastname")) {
                obj.setLastname(null);
            } else {
                obj.setLastname(json.getString("lastname"));
            }
        }
        if (json.has("mobile")) {
            if (json.isNull("mobile")) {
                obj.setMobile(null);
            } else {
                obj.setMobile(json.getString("mobile"));
            }
        }
        return obj;
    }

    public static User createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Unlike the JSONObject path, this one always creates a new object before reading any
        // field and never looks up an existing row by _id.
        User obj = realm.createObject(User.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("_id")) {
                // A JSON null has to be consumed with skipValue, because JsonReader.nextString
                // throws on a NULL token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.set_id(null);
                } else {
                    obj.set_id(reader.nextString());
                }
            } else if (name.equals("firstname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFirstname(null);
                } else {
                    obj.setFirstname(reader.nextString());
                }
            } else if (name.equals("lastname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLastname(null);
                } else {
                    obj.setLastname(reader.nextString());
                }
            } else if (name.equals("mobile")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMobile(null);
                } else {
                    obj.setMobile(reader.nextString());
                }
            } else {
                // Keys other than the four fields are skipped whole, including nested objects or
                // arrays, so the reader stays in step.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, which leaves the reader positioned just after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the input unchanged when it already belongs to a Realm with the same path. With
     * update true it looks up a row by _id: a match is cached and overwritten through update, and
     * no match falls back to copy, which inserts. With update true, a null _id throws
     * IllegalArgumentException before any lookup.
     */
    public static User copyOrUpdate(Realm realm, User object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        User realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(User.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new UserRealmProxy(realm.schema.getColumnInfo(User.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Records that this standalone object maps to the managed proxy found for it,
                // before its fields are overwritten.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this key, so inserting through copy is the only way left.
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
     * Inserts a new row keyed by the object's _id, adds it to the cache, and then copies all four
     * fields. The update flag is not read here.
     */
    public static User copy(Realm realm, User newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        User realmObject = realm.createObject(User.class, newObject.get_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Writes the same _id value the row was created with in createObject.
        realmObject.set_id(newObject.get_id());
        realmObject.setFirstname(newObject.getFirstname());
        realmObject.setLastname(newObject.getLastname());
        realmObject.setMobile(newObject.getMobile());
        return realmObject;
    }

    /**
     * Builds a standalone User from a managed one. It returns null for null input or once
     * currentDepth exceeds maxDepth. The cache holds one copy per managed object, and minDepth
     * records the shallowest depth at which that object was reached. Example: cached at depth 2
     * and reached again at depth 1, the same copy is refilled and minDepth becomes 1; reached at
     * depth 3, it is returned as is.
     */
    public static User createDetachedCopy(User realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        User standaloneObject;
        CacheData<User> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new User();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.set_id(realmObject.get_id());
        standaloneObject.setFirstname(realmObject.getFirstname());
        standaloneObject.setLastname(realmObject.getLastname());
        standaloneObject.setMobile(realmObject.getMobile());
        return standaloneObject;
    }

    /**
     * Copies the three non-key fields onto the existing row. _id is left alone because the row was
     * found by that same value.
     */
    static User update(Realm realm, User realmObject, User newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setFirstname(newObject.getFirstname());
        realmObject.setLastname(newObject.getLastname());
        realmObject.setMobile(newObject.getMobile());
        return realmObject;
    }

    @Override
    public String toString() {
        // Avoids reading row data when the object is no longer valid.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("User = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstname:");
        // Each nullable field prints the literal "null" when empty, while _id is appended directly
        // since it cannot be null. Example: User =
        // [{_id:a},{firstname:null},{lastname:B},{mobile:null}].
        stringBuilder.append(getFirstname() != null ? getFirstname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastname:");
        stringBuilder.append(getLastname() != null ? getLastname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mobile:");
        stringBuilder.append(getMobile() != null ? getMobile() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and row index with the 17/31 scheme, so the hash follows
     * row identity and not field contents.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folding the long as rowIndex ^ (rowIndex >>> 32) keeps the high 32 bits in the int hash.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the classes are compared exactly, a standalone User never equals a proxy, even
        // with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        UserRealmProxy aUser = (UserRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aUser.realm.getPath();
        // The null-safe comparison treats two null paths as equal, as the table-name check below
        // also does.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aUser.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same path, table and row index mean both proxies point to the same stored row.
        if (row.getIndex() != aUser.row.getIndex()) return false;

        return true;
    }

}
