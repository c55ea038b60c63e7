/*
 * Maps the OrderMenuItem model onto a row of the "class_OrderMenuItem" table: each getter and
 * setter reads or writes one column of the bound row through column indices resolved once per
 * schema. Static helpers create or check the table layout, build managed objects from JSON (whole
 * objects or streamed tokens), copy standalone objects into a Realm or merge them into an existing
 * row by the "_id" primary key, and make depth-limited standalone copies. The column order in
 * initTable, FIELD_NAMES and the count of 7 in validateTable have to stay in step. A proxy is
 * usable only after its realm and row fields are assigned, which the constructor leaves to
 * callers.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obtelio.mlkmanrestaurant.model.MenuItem;
import obtelio.mlkmanrestaurant.model.OrderItemOptions;
import obtelio.mlkmanrestaurant.model.OrderMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for OrderMenuItem over a row of "class_OrderMenuItem".
 */
public class OrderMenuItemRealmProxy extends OrderMenuItem
    implements RealmObjectProxy {

    /**
     * Holds the position of each of the seven columns, looked up by field name in the given table,
     * so accessors index the row with a stored long instead of searching by name on every call.
     */
    static final class OrderMenuItemColumnInfo extends ColumnInfo {

        public final long _idIndex;
        public final long itemIndex;
        public final long optionsIndex;
        public final long instructionsIndex;
        public final long qtyIndex;
        public final long detailsIndex;
        public final long totalIndex;

        OrderMenuItemColumnInfo(String path, Table table) {
            // Initial capacity 7 matches the seven fields registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(7);
            this._idIndex = getValidColumnIndex(path, table, "OrderMenuItem", "_id");
            indicesMap.put("_id", this._idIndex);
            this.itemIndex = getValidColumnIndex(path, table, "OrderMenuItem", "item");
            indicesMap.put("item", this.itemIndex);
            this.optionsIndex = getValidColumnIndex(path, table, "OrderMenuItem", "options");
            indicesMap.put("options", this.optionsIndex);
            this.instructionsIndex = getValidColumnIndex(path, table, "OrderMenuItem", "instructions");
            indicesMap.put("instructions", this.instructionsIndex);
            this.qtyIndex = getValidColumnIndex(path, table, "OrderMenuItem", "qty");
            indicesMap.put("qty", this.qtyIndex);
            this.detailsIndex = getValidColumnIndex(path, table, "OrderMenuItem", "details");
            indicesMap.put("details", this.detailsIndex);
            this.totalIndex = getValidColumnIndex(path, table, "OrderMenuItem", "total");
            indicesMap.put("total", this.totalIndex);

            // Hands the name-to-index map to the ColumnInfo base class, so code that has only a
            // field name can find the column too.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared column positions for this schema, supplied by whoever builds the proxy; every
     * accessor depends on it.
     */
    private final OrderMenuItemColumnInfo columnInfo;
    /**
     * Lazily built wrapper around the "options" link list, kept so repeated getOptions calls on
     * one proxy return the same RealmList instance.
     */
    private RealmList<OrderItemOptions> optionsRealmList;
    /**
     * Field names in the same order the columns are added in initTable; wrapped as unmodifiable so
     * callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        fieldNames.add("item");
        fieldNames.add("options");
        fieldNames.add("instructions");
        fieldNames.add("qty");
        fieldNames.add("details");
        fieldNames.add("total");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Binds only the column indices; realm and row stay unset until the caller assigns them, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do right after construction.
     */
    OrderMenuItemRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (OrderMenuItemColumnInfo) columnInfo;
    }

    @Override
    public String get_id() {
        // Every accessor first checks that the owning Realm can still be used, before touching the
        // native row.
        realm.checkIfValid();
        return row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // "_id" is the non-nullable primary key column created in initTable, so null is refused
        // here instead of being written.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field _id to null.");
        }
        row.setString(columnInfo._idIndex, value);
    }

    @Override
    public MenuItem getItem() {
        realm.checkIfValid();
        // A null link maps to null; otherwise the stored target row index is wrapped as a managed
        // MenuItem from the same Realm.
        return row.isNullLink(columnInfo.itemIndex)
            ? null
            : realm.get(MenuItem.class, row.getLink(columnInfo.itemIndex));
    }

    @Override
    public void setItem(MenuItem value) {
        // Passing null clears the link instead of failing, so the item column is optional.
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.itemIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Compares Realm instances by reference, so an object from another Realm instance is
        // refused even if it is the same file; only a row index is stored, and it means nothing
        // outside this Realm.
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.itemIndex, value.row.getIndex());
    }

    @Override
    public RealmList<OrderItemOptions> getOptions() {
        realm.checkIfValid();
        // Returns the cached wrapper; the LinkView under it reflects the row, so later changes to
        // the list show through.
        if (optionsRealmList != null) {
            return optionsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.optionsIndex);
            optionsRealmList = new RealmList<OrderItemOptions>(OrderItemOptions.class, linkView, realm);
            return optionsRealmList;
        }
    }

    @Override
    public void setOptions(RealmList<OrderItemOptions> value) {
        realm.checkIfValid();
        // Empties the stored links first, so passing null leaves an empty list, and any other list
        // replaces the old contents rather than adding to them.
        LinkView links = row.getLinkList(columnInfo.optionsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            // Elements are checked while they are added, so a bad element partway through throws
            // after the earlier elements have already been linked.
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public String getInstructions() {
        realm.checkIfValid();
        return row.getString(columnInfo.instructionsIndex);
    }

    @Override
    public void setInstructions(String value) {
        realm.checkIfValid();
        // "instructions" was created nullable, so null is written as a real null rather than being
        // refused.
        if (value == null) {
            row.setNull(columnInfo.instructionsIndex);
            return;
        }
        row.setString(columnInfo.instructionsIndex, value);
    }

    @Override
    public int getQty() {
        realm.checkIfValid();
        // The column stores a long; narrowing to int matches setQty, which only ever writes
        // widened int values.
        return (int) row.getLong(columnInfo.qtyIndex);
    }

    @Override
    public void setQty(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.qtyIndex, (long) value);
    }

    @Override
    public String getDetails() {
        realm.checkIfValid();
        return row.getString(columnInfo.detailsIndex);
    }

    @Override
    public void setDetails(String value) {
        realm.checkIfValid();
        // "details" is nullable, like "instructions", so null is stored directly.
        if (value == null) {
            row.setNull(columnInfo.detailsIndex);
            return;
        }
        row.setString(columnInfo.detailsIndex, value);
    }

    @Override
    public float getTotal() {
        realm.checkIfValid();
        return row.getFloat(columnInfo.totalIndex);
    }

    @Override
    public void setTotal(float value) {
        realm.checkIfValid();
        row.setFloat(columnInfo.totalIndex, value);
    }

    /**
     * Creates the table and its columns only when it is missing; otherwise it returns the existing
     * table unchanged, without comparing its layout.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_OrderMenuItem")) {
            table = transaction.getTable("class_OrderMenuItem");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            // A link column needs its target table to exist first, so the MenuItem table is
            // created on demand before "item" is added.
            if (!transaction.hasTable("class_MenuItem")) {
                MenuItemRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "item", transaction.getTable("class_MenuItem"));
            // Same ordering rule for the "options" list column and the OrderItemOptions table.
            if (!transaction.hasTable("class_OrderItemOptions")) {
                OrderItemOptionsRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "options", transaction.getTable("class_OrderItemOptions"));
            table.addColumn(RealmFieldType.STRING, "instructions", true);
            table.addColumn(RealmFieldType.INTEGER, "qty", false);
            table.addColumn(RealmFieldType.STRING, "details", true);
            table.addColumn(RealmFieldType.FLOAT, "total", false);
            // The primary key lookups done by findFirstString in the create and update helpers
            // rely on this search index and primary key on "_id".
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_OrderMenuItem");
        }
        return table;
    }

    /**
     * Checks an existing file against the expected layout and throws RealmMigrationNeededException
     * on the first mismatch. The order is: table present, exactly 7 columns, then name, type,
     * nullability, key, index and link target for each field. For example, a file with an eighth
     * column fails the count check before any field is looked at.
     */
    public static OrderMenuItemColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_OrderMenuItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The OrderMenuItem class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_OrderMenuItem");
        if (table.getColumnCount() != 7) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map from the seven columns so that each field below is checked by
        // name, whatever its position in the file.
        for (long i = 0; i < 7; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and link-target checks need
        // the resolved column indices.
        final OrderMenuItemColumnInfo columnInfo = new OrderMenuItemColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_id' in existing Realm file.");
        }
        // The primary key column must be non-nullable; a nullable "_id" column is refused here.
        if (table.isColumnNullable(columnInfo._idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares the table's primary key column with the position of "_id", so a key set on any
        // other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field '_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field '_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("item")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'item' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("item") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'MenuItem' for field 'item'");
        }
        if (!transaction.hasTable("class_MenuItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_MenuItem' for field 'item'");
        }
        Table table_1 = transaction.getTable("class_MenuItem");
        // Checks that the table the "item" column links to has the same schema as the MenuItem
        // table, not just that some link column exists.
        if (!table.getLinkTarget(columnInfo.itemIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'item': '" + table.getLinkTarget(columnInfo.itemIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("options")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'options'");
        }
        if (columnTypes.get("options") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'OrderItemOptions' for field 'options'");
        }
        if (!transaction.hasTable("class_OrderItemOptions")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_OrderItemOptions' for field 'options'");
        }
        Table table_2 = transaction.getTable("class_OrderItemOptions");
        // Same link-target check for the "options" list.
        if (!table.getLinkTarget(columnInfo.optionsIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'options': '" + table.getLinkTarget(columnInfo.optionsIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("instructions")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'instructions' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("instructions") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'instructions' in existing Realm file.");
        }
        // The nullable String fields must be nullable in the file, the reverse of the "_id" check.
        if (!table.isColumnNullable(columnInfo.instructionsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'instructions' is required. Either set @Required to field 'instructions' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("qty")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'qty' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("qty") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'qty' in existing Realm file.");
        }
        // Primitive int and float fields (qty, total) must be non-nullable columns.
        if (table.isColumnNullable(columnInfo.qtyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'qty' does support null values in the existing Realm file. Use corresponding boxed type for field 'qty' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("details")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'details' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("details") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'details' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.detailsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'details' is required. Either set @Required to field 'details' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("total")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'total' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("total") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'float' for field 'total' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.totalIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'total' does support null values in the existing Realm file. Use corresponding boxed type for field 'total' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The returned indices are the ones every proxy of this class will use.
        return columnInfo;
    }

    public static String getTableName() {
        return "class_OrderMenuItem";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or merges one object from a JSONObject. With update set and a non-null "_id" that
     * matches a row, that row is reused; otherwise a new row is created with the given key. Only
     * keys present in the JSON are written, so on update an absent key keeps its stored value. For
     * example, {"_id":"a","qty":2} against an existing row "a" changes only qty.
     */
    public static OrderMenuItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        OrderMenuItem obj = null;
        if (update) {
            Table table = realm.getTable(OrderMenuItem.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("_id")) {
                // findFirstString returns -1 when no row has that key, which leaves obj null and
                // sends control to the create branch below.
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                if (rowIndex != -1L) {
                    // The proxy is wired by hand: column info from the schema, then realm, then
                    // the row found by key.
                    obj = new OrderMenuItemRealmProxy(realm.schema.getColumnInfo(OrderMenuItem.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // A present "_id" becomes the primary key value at creation; if the key is absent, the
            // plain createObject overload is used.
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    obj = realm.createObject(OrderMenuItem.class, null);
                } else {
                    obj = realm.createObject(OrderMenuItem.class, json.getString("_id"));
                }
            } else {
                obj = realm.createObject(OrderMenuItem.class);
            }
        }
        // Writes "_id" again after creation or lookup, so the row holds the JSON value even when
        // it was found by that same value.
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        if (json.has("item")) {
            if (json.isNull("item")) {
                obj.setItem(null);
            } else {
                // Nested objects go through the MenuItem helper with the same update flag, so a
                // nested object with an existing key is merged as well.
                MenuItem itemObj = MenuItemRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("item"), update);
                obj.setItem(itemObj);
            }
        }
        if (json.has("options")) {
            if (json.isNull("options")) {
                obj.setOptions(null);
            } else {
                // Empties the link list before appending, so the JSON array fully replaces the
                // stored options instead of being added to them.
                obj.getOptions().clear();
                JSONArray array = json.getJSONArray("options");
                for (int i = 0; i < array.length(); i++) {
                    OrderItemOptions item = OrderItemOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getOptions().add(item);
                }
            }
        }
        if (json.has("instructions")) {
            if (json.isNull("instructions")) {
                obj.setInstructions(null);
            } else {
                obj.setInstructions(json.getString("instructions"));
            }
        }
        if (json.has("qty")) {
            if (json.isNull("qty")) {
                // qty is a primitive column, so an explicit JSON null is an error, while a missing
                // key leaves the value untouched.
                throw new IllegalArgumentException("Trying to set non-nullable field qty to null.");
            } else {
                obj.setQty(json.getInt("qty"));
            }
        }
        if (json.has("details")) {
            if (json.isNull("details")) {
                obj.setDetails(null);
            } else {
                obj.setDetails(json.getString("details"));
            }
        }
        if (json.has("total")) {
            if (json.isNull("total")) {
                throw new IllegalArgumentException("Trying to set non-nullable field total to null.");
            } else {
                // The JSON number is read as a double and narrowed to float, so digits beyond
                // float precision are lost.
                obj.setTotal((float) json.getDouble("total"));
            }
        }
        return obj;
    }

    /**
     * Creates a new row up front and then fills it while reading tokens, with no lookup by primary
     * key and no update path. Each nested object or array is read by a recursive helper that
     * consumes its tokens, so the reader stays on the next field name. Unknown field names are
     * skipped.
     */
    public static OrderMenuItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        OrderMenuItem obj = realm.createObject(OrderMenuItem.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("_id")) {
                // A null token has to be consumed with skipValue before the setter runs, or the
                // reader would still be positioned on it for the next nextName call.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.set_id(null);
                } else {
                    obj.set_id(reader.nextString());
                }
            } else if (name.equals("item")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setItem(null);
                } else {
                    MenuItem itemObj = MenuItemRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setItem(itemObj);
                }
            } else if (name.equals("options")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOptions(null);
                } else {
                    // Each array element is read by the OrderItemOptions stream helper, which
                    // consumes one whole object, and the result is appended to this row's link
                    // list.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OrderItemOptions item = OrderItemOptionsRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getOptions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("instructions")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setInstructions(null);
                } else {
                    obj.setInstructions(reader.nextString());
                }
            } else if (name.equals("qty")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is skipped before throwing, so the reader is left past the
                    // value when the exception reaches the caller.
                    throw new IllegalArgumentException("Trying to set non-nullable field qty to null.");
                } else {
                    obj.setQty(reader.nextInt());
                }
            } else if (name.equals("details")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDetails(null);
                } else {
                    obj.setDetails(reader.nextString());
                }
            } else if (name.equals("total")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field total to null.");
                } else {
                    obj.setTotal((float) reader.nextDouble());
                }
            } else {
                // Fields not in this class are skipped whole, including nested objects and arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Puts a standalone object into this Realm. An object already tied to a Realm with the same
     * file path is returned as it is. With update set, the "_id" must be non-null: a matching row
     * is reused and overwritten by update, and no match falls back to copy. The cache maps source
     * objects to their managed results across the whole object graph.
     */
    public static OrderMenuItem copyOrUpdate(Realm realm, OrderMenuItem object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        OrderMenuItem realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(OrderMenuItem.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new OrderMenuItemRealmProxy(realm.schema.getColumnInfo(OrderMenuItem.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Recorded before update recurses into links, so a reference back to this object
                // resolves to the row already found instead of being copied again.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this key, so the object is inserted as new; the caller's update flag
                // is still passed on so nested objects can be merged.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static OrderMenuItem copy(Realm realm, OrderMenuItem newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with its primary key, and the mapping is cached before following
        // links, so cycles back to newObject reuse this row.
        OrderMenuItem realmObject = realm.createObject(OrderMenuItem.class, newObject.get_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.set_id(newObject.get_id());
        MenuItem itemObj = newObject.getItem();
        if (itemObj != null) {
            // A linked object already copied earlier in this call is reused from the cache,
            // keeping shared references shared in the target Realm.
            MenuItem cacheitem = (MenuItem) cache.get(itemObj);
            if (cacheitem != null) {
                realmObject.setItem(cacheitem);
            } else {
                realmObject.setItem(MenuItemRealmProxy.copyOrUpdate(realm, itemObj, update, cache));
            }
        } else {
            realmObject.setItem(null);
        }
        RealmList<OrderItemOptions> optionsList = newObject.getOptions();
        // The new row's list starts empty, so elements are only appended; a null source list
        // leaves it empty.
        if (optionsList != null) {
            RealmList<OrderItemOptions> optionsRealmList = realmObject.getOptions();
            for (int i = 0; i < optionsList.size(); i++) {
                OrderItemOptions optionsItem = optionsList.get(i);
                OrderItemOptions cacheoptions = (OrderItemOptions) cache.get(optionsItem);
                if (cacheoptions != null) {
                    optionsRealmList.add(cacheoptions);
                } else {
                    optionsRealmList.add(OrderItemOptionsRealmProxy.copyOrUpdate(realm, optionsList.get(i), update, cache));
                }
            }
        }
        // Scalar fields are copied last, after the links have been resolved.
        realmObject.setInstructions(newObject.getInstructions());
        realmObject.setQty(newObject.getQty());
        realmObject.setDetails(newObject.getDetails());
        realmObject.setTotal(newObject.getTotal());
        return realmObject;
    }

    /**
     * Builds a standalone copy that follows links only up to maxDepth; links deeper than that
     * become null. The cache records the smallest depth at which each object was copied, so shared
     * objects are copied once. For example, with maxDepth 1 the root copies item and options at
     * depth 1, and their own links at depth 2 come back null.
     */
    public static OrderMenuItem createDetachedCopy(OrderMenuItem realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        OrderMenuItem standaloneObject;
        CacheData<OrderMenuItem> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // Already copied at this depth or a shallower one, so that copy reaches at least as
            // far and is returned as it is.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                // Seen before only at a deeper level; the same standalone object is filled again
                // from this shallower depth so that its links can reach further.
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new OrderMenuItem();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.set_id(realmObject.get_id());
        standaloneObject.setItem(MenuItemRealmProxy.createDetachedCopy(realmObject.getItem(), currentDepth + 1, maxDepth, cache));
        // At the depth limit the list is set to null; the item call above also returns null here,
        // because depth + 1 exceeds maxDepth.
        if (currentDepth == maxDepth) {
            standaloneObject.setOptions(null);
        } else {
            RealmList<OrderItemOptions> managedlist = realmObject.getOptions();
            // A new unmanaged list is attached before it is filled; each element is copied one
            // level deeper.
            RealmList<OrderItemOptions> standalonelist = new RealmList<OrderItemOptions>();
            standaloneObject.setOptions(standalonelist);
            int nextDepth = currentDepth + 1;
            int size = managedlist.size();
            for (int i = 0; i < size; i++) {
                OrderItemOptions item = OrderItemOptionsRealmProxy.createDetachedCopy(managedlist.get(i), nextDepth, maxDepth, cache);
                standalonelist.add(item);
            }
        }
        standaloneObject.setInstructions(realmObject.getInstructions());
        standaloneObject.setQty(realmObject.getQty());
        standaloneObject.setDetails(realmObject.getDetails());
        standaloneObject.setTotal(realmObject.getTotal());
        return standaloneObject;
    }

    /**
     * Overwrites every field of an existing managed row with the standalone object's values,
     * except "_id", which already matched. Nested objects are merged with update forced on, and a
     * null item or options list on newObject clears the stored link or list.
     */
    static OrderMenuItem update(Realm realm, OrderMenuItem realmObject, OrderMenuItem newObject, Map<RealmObject, RealmObjectProxy> cache) {
        MenuItem itemObj = newObject.getItem();
        if (itemObj != null) {
            MenuItem cacheitem = (MenuItem) cache.get(itemObj);
            if (cacheitem != null) {
                realmObject.setItem(cacheitem);
            } else {
                realmObject.setItem(MenuItemRealmProxy.copyOrUpdate(realm, itemObj, true, cache));
            }
        } else {
            realmObject.setItem(null);
        }
        RealmList<OrderItemOptions> optionsList = newObject.getOptions();
        RealmList<OrderItemOptions> optionsRealmList = realmObject.getOptions();
        // Cleared whether or not the source list is null, so the result always mirrors newObject's
        // list exactly.
        optionsRealmList.clear();
        if (optionsList != null) {
            for (int i = 0; i < optionsList.size(); i++) {
                OrderItemOptions optionsItem = optionsList.get(i);
                OrderItemOptions cacheoptions = (OrderItemOptions) cache.get(optionsItem);
                if (cacheoptions != null) {
                    optionsRealmList.add(cacheoptions);
                } else {
                    optionsRealmList.add(OrderItemOptionsRealmProxy.copyOrUpdate(realm, optionsList.get(i), true, cache));
                }
            }
        }
        realmObject.setInstructions(newObject.getInstructions());
        realmObject.setQty(newObject.getQty());
        realmObject.setDetails(newObject.getDetails());
        realmObject.setTotal(newObject.getTotal());
        return realmObject;
    }

    /**
     * Linked objects are shown only as their type name or "null", and the list only as its size,
     * so printing never walks the object graph.
     */
    @Override
    public String toString() {
        // A deleted row or closed Realm gives a fixed text instead of throwing from the getters.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OrderMenuItem = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{item:");
        stringBuilder.append(getItem() != null ? "MenuItem" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{options:");
        stringBuilder.append("RealmList<OrderItemOptions>[").append(getOptions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instructions:");
        stringBuilder.append(getInstructions() != null ? getInstructions() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qty:");
        stringBuilder.append(getQty());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{details:");
        stringBuilder.append(getDetails() != null ? getDetails() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total:");
        stringBuilder.append(getTotal());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the same three values that equals compares, in the usual 17/31 way, so equal proxies
     * hash equally. The long row index is folded into an int by XORing its high and low 32 bits.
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
     * Two proxies are equal when they point at the same row index of the same table in the same
     * file, even if they are different Java objects. A standalone OrderMenuItem never equals a
     * proxy, because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderMenuItemRealmProxy aOrderMenuItem = (OrderMenuItemRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aOrderMenuItem.realm.getPath();
        // Null-tolerant comparison: two null paths count as equal, and one null path against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aOrderMenuItem.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aOrderMenuItem.row.getIndex()) return false;

        return true;
    }

}
