/*
 * Maps an OrderItem onto one row of "class_OrderItem", which has a string primary key "_id", a
 * link "item_id" to a row of "class_RestaurantItem", an int "qty" and a nullable "note". Accessors
 * read and write the row through column positions cached in OrderItemColumnInfo, and the link
 * accessors return or take managed RestaurantItem objects of the same Realm. initTable and
 * validateTable create or check the table and its link target. The JSON, copy, update and
 * detached-copy paths recurse into RestaurantItemRealmProxy for the linked item and share the
 * caller's cache, so one source item maps to one managed or detached object. The realm and row
 * fields must be set before any accessor runs.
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

import obtelio.mlkmanrestaurant.model.OrderItem;
import obtelio.mlkmanrestaurant.model.RestaurantItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for OrderItem over a row of "class_OrderItem".
 */
public class OrderItemRealmProxy extends OrderItem
    implements RealmObjectProxy {

    /**
     * Holds the four column positions so accessors use them directly; the same name-to-index pairs
     * are also passed to setIndicesMap.
     */
    static final class OrderItemColumnInfo extends ColumnInfo {

        /**
         * Positions within the table given to the constructor; item_idIndex is the link column.
         */
        public final long _idIndex;
        public final long item_idIndex;
        public final long qtyIndex;
        public final long noteIndex;

        OrderItemColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this._idIndex = getValidColumnIndex(path, table, "OrderItem", "_id");
            indicesMap.put("_id", this._idIndex);
            this.item_idIndex = getValidColumnIndex(path, table, "OrderItem", "item_id");
            indicesMap.put("item_id", this.item_idIndex);
            this.qtyIndex = getValidColumnIndex(path, table, "OrderItem", "qty");
            indicesMap.put("qty", this.qtyIndex);
            this.noteIndex = getValidColumnIndex(path, table, "OrderItem", "note");
            indicesMap.put("note", this.noteIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast in the constructor, so column info of any other subtype fails there with
     * ClassCastException.
     */
    private final OrderItemColumnInfo columnInfo;
    /**
     * Unmodifiable list of the four field names, in the order initTable adds the columns.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        fieldNames.add("item_id");
        fieldNames.add("qty");
        fieldNames.add("note");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only the column info is set here; realm and row are assigned later by the caller, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do.
     */
    OrderItemRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (OrderItemColumnInfo) columnInfo;
    }

    @Override
    public String get_id() {
        realm.checkIfValid();
        return row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // "_id" is the non-nullable primary key, so null is rejected instead of being written.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field _id to null.");
        }
        row.setString(columnInfo._idIndex, value);
    }

    /**
     * A null link maps to null; otherwise the stored row index is resolved through realm.get into
     * a managed RestaurantItem.
     */
    @Override
    public RestaurantItem getItem_id() {
        realm.checkIfValid();
        return row.isNullLink(columnInfo.item_idIndex)
            ? null
            : realm.get(RestaurantItem.class, row.getLink(columnInfo.item_idIndex));
    }

    @Override
    public void setItem_id(RestaurantItem value) {
        realm.checkIfValid();
        // null clears the link rather than failing.
        if (value == null) {
            row.nullifyLink(columnInfo.item_idIndex);
            return;
        }
        // Only a valid managed object has a row index that can be linked to.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Realm instances are compared by reference, so an item held by any other instance is
        // rejected.
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link stores the target's row index within its table.
        row.setLink(columnInfo.item_idIndex, value.row.getIndex());
    }

    @Override
    public int getQty() {
        realm.checkIfValid();
        // The column holds a long; setQty only writes int values, but a stored value outside the
        // int range would be truncated by the cast.
        return (int) row.getLong(columnInfo.qtyIndex);
    }

    @Override
    public void setQty(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.qtyIndex, (long) value);
    }

    @Override
    public String getNote() {
        realm.checkIfValid();
        return row.getString(columnInfo.noteIndex);
    }

    @Override
    public void setNote(String value) {
        realm.checkIfValid();
        // "note" is nullable, so null clears the cell.
        if (value == null) {
            row.setNull(columnInfo.noteIndex);
            return;
        }
        row.setString(columnInfo.noteIndex, value);
    }

    /**
     * Creates the table only if it is absent, and returns an existing "class_OrderItem" without
     * checking it. The link column needs its target table to exist, so "class_RestaurantItem" is
     * initialized first when it is missing.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_OrderItem")) {
            table = transaction.getTable("class_OrderItem");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            if (!transaction.hasTable("class_RestaurantItem")) {
                RestaurantItemRealmProxy.initTable(transaction);
            }
            // item_id is an OBJECT link into the RestaurantItem table, added second so the column
            // order matches the field list.
            table.addColumnLink(RealmFieldType.OBJECT, "item_id", transaction.getTable("class_RestaurantItem"));
            table.addColumn(RealmFieldType.INTEGER, "qty", false);
            table.addColumn(RealmFieldType.STRING, "note", true);
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_OrderItem");
        }
        return table;
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch: table presence, exactly 4
     * columns, then for each field its presence, type and nullability. It also checks primary key
     * and search index for "_id" and, for "item_id", that the RestaurantItem table exists and has
     * the same schema as the link's target.
     */
    public static OrderItemColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_OrderItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The OrderItem class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_OrderItem");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        // Name-to-type map of the four columns so the checks below can find each field regardless
        // of its position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the presence checks; its indices feed isColumnNullable and getLinkTarget
        // below.
        final OrderItemColumnInfo columnInfo = new OrderItemColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo._idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares column positions, so "_id" must itself be the primary key column.
        if (table.getPrimaryKey() != table.getColumnIndex("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field '_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field '_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("item_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'item_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("item_id") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RestaurantItem' for field 'item_id'");
        }
        if (!transaction.hasTable("class_RestaurantItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RestaurantItem' for field 'item_id'");
        }
        Table table_1 = transaction.getTable("class_RestaurantItem");
        // Compares the schema of the link's actual target table with the table stored under
        // "class_RestaurantItem", so a link into a differently shaped table fails.
        if (!table.getLinkTarget(columnInfo.item_idIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'item_id': '" + table.getLinkTarget(columnInfo.item_idIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("qty")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'qty' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("qty") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'qty' in existing Realm file.");
        }
        // qty is a primitive int, so a nullable column cannot be mapped onto it.
        if (table.isColumnNullable(columnInfo.qtyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'qty' does support null values in the existing Realm file. Use corresponding boxed type for field 'qty' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("note")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'note' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("note") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'note' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.noteIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'note' is required. Either set @Required to field 'note' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_OrderItem";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update, a JSON "_id" matching a stored row makes obj wrap that row. Otherwise a new row
     * is created with the JSON "_id" as key, or with no key if "_id" is absent. Only fields
     * present in the JSON are written. A nested "item_id" object goes to RestaurantItemRealmProxy
     * with the same update flag, so {"_id":"o1","item_id":{...},"qty":2} with update=true is
     * processed both as the order item and as its linked item.
     */
    public static OrderItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        OrderItem obj = null;
        if (update) {
            Table table = realm.getTable(OrderItem.class);
            long pkColumnIndex = table.getPrimaryKey();
            // isNull is true for a missing key as well as for an explicit null, so both skip the
            // lookup.
            if (!json.isNull("_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                if (rowIndex != -1L) {
                    obj = new OrderItemRealmProxy(realm.schema.getColumnInfo(OrderItem.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    obj = realm.createObject(OrderItem.class, null);
                } else {
                    obj = realm.createObject(OrderItem.class, json.getString("_id"));
                }
            } else {
                obj = realm.createObject(OrderItem.class);
            }
        }
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        if (json.has("item_id")) {
            if (json.isNull("item_id")) {
                obj.setItem_id(null);
            } else {
                // The nested JSON is turned into a managed RestaurantItem first, because
                // setItem_id only accepts a valid object of this Realm.
                RestaurantItem item_idObj = RestaurantItemRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("item_id"), update);
                obj.setItem_id(item_idObj);
            }
        }
        if (json.has("qty")) {
            if (json.isNull("qty")) {
                // qty has no null representation, so a JSON null is rejected.
                throw new IllegalArgumentException("Trying to set non-nullable field qty to null.");
            } else {
                obj.setQty(json.getInt("qty"));
            }
        }
        if (json.has("note")) {
            if (json.isNull("note")) {
                obj.setNote(null);
            } else {
                obj.setNote(json.getString("note"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new row up front, so streaming never updates by key. Fields are applied in
     * stream order, and unknown names are skipped whole so the reader stays on the next name.
     */
    public static OrderItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        OrderItem obj = realm.createObject(OrderItem.class);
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
            } else if (name.equals("item_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setItem_id(null);
                } else {
                    // The reader is positioned at the nested object and must have consumed it when
                    // this call returns, since the loop reads the next name right after.
                    RestaurantItem item_idObj = RestaurantItemRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setItem_id(item_idObj);
                }
            } else if (name.equals("qty")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before qty's null is rejected.
                    throw new IllegalArgumentException("Trying to set non-nullable field qty to null.");
                } else {
                    obj.setQty(reader.nextInt());
                }
            } else if (name.equals("note")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNote(null);
                } else {
                    obj.setNote(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * A source already managed by a Realm with the same path is returned as is. With update, "_id"
     * is looked up: a hit wraps the stored row, caches it against the source and overwrites the
     * other fields through update. A miss, or update false, falls through to copy. A null "_id" is
     * rejected only on the update path.
     */
    public static OrderItem copyOrUpdate(Realm realm, OrderItem object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        OrderItem realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(OrderItem.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new OrderItemRealmProxy(realm.schema.getColumnInfo(OrderItem.class));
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
     * Caches the new managed object against its source before following the link, so if the same
     * source is reached again during the recursion it maps to this row instead of being inserted a
     * second time.
     */
    public static OrderItem copy(Realm realm, OrderItem newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        OrderItem realmObject = realm.createObject(OrderItem.class, newObject.get_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.set_id(newObject.get_id());
        RestaurantItem item_idObj = newObject.getItem_id();
        if (item_idObj != null) {
            // A RestaurantItem already handled in this pass is reused from the cache rather than
            // copied again.
            RestaurantItem cacheitem_id = (RestaurantItem) cache.get(item_idObj);
            if (cacheitem_id != null) {
                realmObject.setItem_id(cacheitem_id);
            } else {
                // Otherwise the linked item goes through RestaurantItemRealmProxy.copyOrUpdate
                // with the same update flag and the shared cache.
                realmObject.setItem_id(RestaurantItemRealmProxy.copyOrUpdate(realm, item_idObj, update, cache));
            }
        } else {
            realmObject.setItem_id(null);
        }
        realmObject.setQty(newObject.getQty());
        realmObject.setNote(newObject.getNote());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for a null input. Each source maps to one copy, recorded with
     * the smallest depth at which it was reached. A later visit at an equal or greater depth
     * reuses that copy, while a shallower visit lowers minDepth and refills it so its link is
     * copied further. For example, with maxDepth 1, an OrderItem copied at depth 0 copies its item
     * at depth 1, and that item's own links at depth 2 come back null.
     */
    public static OrderItem createDetachedCopy(OrderItem realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        OrderItem standaloneObject;
        CacheData<OrderItem> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new OrderItem();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.set_id(realmObject.get_id());
        // The linked item is copied one level deeper with the shared cache; past maxDepth this
        // yields null, so item_id is set to null in the copy.
        standaloneObject.setItem_id(RestaurantItemRealmProxy.createDetachedCopy(realmObject.getItem_id(), currentDepth + 1, maxDepth, cache));
        standaloneObject.setQty(realmObject.getQty());
        standaloneObject.setNote(realmObject.getNote());
        return standaloneObject;
    }

    /**
     * "_id" is kept because the row was found by it. The link, qty and note are overwritten from
     * the source, and a non-null linked item not yet in the cache always goes through copyOrUpdate
     * with update true.
     */
    static OrderItem update(Realm realm, OrderItem realmObject, OrderItem newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RestaurantItem item_idObj = newObject.getItem_id();
        if (item_idObj != null) {
            RestaurantItem cacheitem_id = (RestaurantItem) cache.get(item_idObj);
            if (cacheitem_id != null) {
                realmObject.setItem_id(cacheitem_id);
            } else {
                realmObject.setItem_id(RestaurantItemRealmProxy.copyOrUpdate(realm, item_idObj, true, cache));
            }
        } else {
            realmObject.setItem_id(null);
        }
        realmObject.setQty(newObject.getQty());
        realmObject.setNote(newObject.getNote());
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OrderItem = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{item_id:");
        // Only the linked class name is shown, not its fields, so the string never recurses into
        // the linked object.
        stringBuilder.append(getItem_id() != null ? "RestaurantItem" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qty:");
        stringBuilder.append(getQty());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{note:");
        stringBuilder.append(getNote() != null ? getNote() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity hash built from Realm path, table name and row index with the 17/31 scheme; the
     * long index is folded into an int by xoring its high half into its low half.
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
     * Equal when both proxies are the same class and address the same row index of the same-named
     * table in Realms with the same path. Values are not compared, which matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderItemRealmProxy aOrderItem = (OrderItemRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aOrderItem.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aOrderItem.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aOrderItem.row.getIndex()) return false;

        return true;
    }

}
