/*
 * Maps an OptionChoice onto one row of the "class_OptionChoice" table. Each getter and setter
 * reads or writes that row through column positions resolved once and held in
 * OptionChoiceColumnInfo. On the static side, initTable creates the three columns with "_id" as an
 * indexed primary key, and validateTable checks an existing file against that layout and returns
 * the column info the constructor needs. Objects enter the Realm from a JSONObject, from a
 * streaming JsonReader, or through copyOrUpdate, which either refreshes the row whose "_id"
 * matches or inserts a new one. createDetachedCopy goes the other way and produces a plain
 * OptionChoice. Every accessor first calls realm.checkIfValid, and the realm and row fields must
 * be set before any accessor is used.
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

import obtelio.mlkmanrestaurant.model.OptionChoice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for OptionChoice over a row of "class_OptionChoice".
 */
public class OptionChoiceRealmProxy extends OptionChoice
    implements RealmObjectProxy {

    /**
     * Resolves each field's column position once per table, so accessors index the row directly
     * instead of looking up names; the same name-to-index pairs are also handed to setIndicesMap.
     */
    static final class OptionChoiceColumnInfo extends ColumnInfo {

        /**
         * Positions of the "_id", "name" and "price" columns in the table passed to the
         * constructor; they hold only for that table's layout.
         */
        public final long _idIndex;
        public final long nameIndex;
        public final long priceIndex;

        OptionChoiceColumnInfo(String path, Table table) {
            // Sized for the three fields.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this._idIndex = getValidColumnIndex(path, table, "OptionChoice", "_id");
            indicesMap.put("_id", this._idIndex);
            this.nameIndex = getValidColumnIndex(path, table, "OptionChoice", "name");
            indicesMap.put("name", this.nameIndex);
            this.priceIndex = getValidColumnIndex(path, table, "OptionChoice", "price");
            indicesMap.put("price", this.priceIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column positions used by every accessor; the cast in the constructor means a ColumnInfo of
     * any other subtype fails there with ClassCastException.
     */
    private final OptionChoiceColumnInfo columnInfo;
    /**
     * Field names in the same order initTable adds the columns, wrapped as unmodifiable so callers
     * of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        fieldNames.add("name");
        fieldNames.add("price");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Sets only the column info; realm and row are assigned by the caller afterwards, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do, and must be in place before any accessor
     * runs.
     */
    OptionChoiceRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (OptionChoiceColumnInfo) columnInfo;
    }

    @Override
    public String get_id() {
        // Each accessor checks the Realm before touching the row, so no read or write goes through
        // a Realm that checkIfValid rejects.
        realm.checkIfValid();
        return row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // "_id" is the non-nullable primary key, so null is rejected with IllegalArgumentException
        // instead of being written.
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
        // "name" is a nullable column, so null clears the cell with setNull rather than failing.
        if (value == null) {
            row.setNull(columnInfo.nameIndex);
            return;
        }
        row.setString(columnInfo.nameIndex, value);
    }

    @Override
    public float getPrice() {
        realm.checkIfValid();
        return row.getFloat(columnInfo.priceIndex);
    }

    @Override
    public void setPrice(float value) {
        realm.checkIfValid();
        row.setFloat(columnInfo.priceIndex, value);
    }

    /**
     * Creates the table only when it is absent; an existing table is returned as is, without
     * checking its columns, which is validateTable's job. The third addColumn argument is
     * nullability, and only "name" accepts null. The search index on "_id" is added alongside
     * setPrimaryKey because validateTable demands both.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_OptionChoice")) {
            table = transaction.getTable("class_OptionChoice");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.FLOAT, "price", false);
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_OptionChoice");
        }
        return table;
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch, in this order: table present,
     * exactly 3 columns, then for each field its presence, type and nullability, plus primary key
     * and search index for "_id". For example, a file whose "name" column is non-nullable passes
     * every "_id" check and fails at the "name" nullability test.
     */
    public static OptionChoiceColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_OptionChoice")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The OptionChoice class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_OptionChoice");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        // Builds a name-to-type map from the three columns so the checks below can find each field
        // by name regardless of its position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the presence checks; its index fields feed the isColumnNullable calls
        // below.
        final OptionChoiceColumnInfo columnInfo = new OptionChoiceColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo._idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares column positions, so "_id" must itself be the primary key column, not merely
        // exist.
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
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("price")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("price") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'float' for field 'price' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.priceIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'price' does support null values in the existing Realm file. Use corresponding boxed type for field 'price' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_OptionChoice";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set, a JSON "_id" that matches a stored row makes obj wrap that row. Otherwise a
     * new row is created keyed by the JSON "_id", or with no key if "_id" is absent. Only fields
     * present in the JSON are then written, so absent fields keep their stored or default values.
     * For example, {"_id":"a","price":2.5} with update=true and a stored row "a" changes only that
     * row's price, to 2.5f.
     */
    public static OptionChoice createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        OptionChoice obj = null;
        if (update) {
            Table table = realm.getTable(OptionChoice.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull is true both for an explicit null and for a missing key, so either
            // case skips the lookup and falls through to creating a new object.
            if (!json.isNull("_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                // findFirstString returns -1 when no row holds this key.
                if (rowIndex != -1L) {
                    obj = new OptionChoiceRealmProxy(realm.schema.getColumnInfo(OptionChoice.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    obj = realm.createObject(OptionChoice.class, null);
                } else {
                    obj = realm.createObject(OptionChoice.class, json.getString("_id"));
                }
            } else {
                obj = realm.createObject(OptionChoice.class);
            }
        }
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName(null);
            } else {
                obj.setName(json.getString("name"));
            }
        }
        if (json.has("price")) {
            // price is a primitive float column, so a JSON null has no value to store and is
            // rejected.
            if (json.isNull("price")) {
                throw new IllegalArgumentException("Trying to set non-nullable field price to null.");
            } else {
                // JSON numbers are read as double and narrowed, so precision beyond float is lost.
                obj.setPrice((float) json.getDouble("price"));
            }
        }
        return obj;
    }

    /**
     * Always creates a fresh row before reading, so the stream form never updates an existing
     * object by key. Fields are applied in stream order, and unknown names are skipped whole with
     * skipValue so the reader stays positioned on the next name.
     */
    public static OptionChoice createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        OptionChoice obj = realm.createObject(OptionChoice.class);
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
            } else if (name.equals("price")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed first; price cannot hold null, so the parse then
                    // stops with IllegalArgumentException.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field price to null.");
                } else {
                    obj.setPrice((float) reader.nextDouble());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned as is, without copying.
     * With update, the "_id" is looked up: a hit wraps the stored row, records it in cache under
     * the source object and overwrites the other fields through update. A miss, or update false,
     * inserts a new row through copy. A null "_id" is rejected only on the update path.
     */
    public static OptionChoice copyOrUpdate(Realm realm, OptionChoice object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        OptionChoice realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(OptionChoice.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new OptionChoiceRealmProxy(realm.schema.getColumnInfo(OptionChoice.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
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
     * Creates the row with the source's "_id" as primary key, records the source-to-managed pair
     * in cache, then copies each field across.
     */
    public static OptionChoice copy(Realm realm, OptionChoice newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        OptionChoice realmObject = realm.createObject(OptionChoice.class, newObject.get_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.set_id(newObject.get_id());
        realmObject.setName(newObject.getName());
        realmObject.setPrice(newObject.getPrice());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for a null input. The cache keeps each source's copy with the
     * smallest depth at which it was reached. A repeat visit at the same or a greater depth reuses
     * that copy, while a visit at a smaller depth lowers minDepth and refills the same copy. For
     * example, a copy first made at depth 2 and met again at depth 1 is refilled, and its minDepth
     * becomes 1.
     */
    public static OptionChoice createDetachedCopy(OptionChoice realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        OptionChoice standaloneObject;
        CacheData<OptionChoice> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new OptionChoice();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.set_id(realmObject.get_id());
        standaloneObject.setName(realmObject.getName());
        standaloneObject.setPrice(realmObject.getPrice());
        return standaloneObject;
    }

    /**
     * "_id" is left alone because the row was found by that key; only name and price are
     * overwritten, so a null name in the source clears the stored one.
     */
    static OptionChoice update(Realm realm, OptionChoice realmObject, OptionChoice newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setName(newObject.getName());
        realmObject.setPrice(newObject.getPrice());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object cannot be read, so it is described with a fixed string instead of
        // touching the row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OptionChoice = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(getPrice());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the row's identity, not its values: Realm path, table name and row index, combined
     * with the 17/31 scheme. The long index is folded into an int by xoring its high 32 bits into
     * the low ones, so for index 5 the term is 5.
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
     * Two proxies are equal when they are the same class and address the same row index of the
     * same-named table in Realms with the same path. Field values are not compared, which keeps
     * equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OptionChoiceRealmProxy aOptionChoice = (OptionChoiceRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aOptionChoice.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aOptionChoice.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aOptionChoice.row.getIndex()) return false;

        return true;
    }

}
