/*
 * Maps the Restaurant model onto rows of class_Restaurant. The table holds a string primary key
 * _id, a boolean online, doubles lat and lng, and two link lists: items, pointing to
 * class_RestaurantItem rows, and menu_items, pointing to class_MenuItem rows. Static methods
 * create or verify the table and its link targets, then resolve column indices that the proxy uses
 * for every field access. The JSON, copy, update and detached-copy paths handle the scalar fields
 * directly. They pass each list element to RestaurantItemRealmProxy or MenuItemRealmProxy along
 * with the same Realm, update flag and cache, so an element met twice maps to one row.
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
import obtelio.mlkmanrestaurant.model.Restaurant;
import obtelio.mlkmanrestaurant.model.RestaurantItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for Restaurant over a row of "class_Restaurant".
 */
public class RestaurantRealmProxy extends Restaurant
    implements RealmObjectProxy {

    /**
     * Column indices for the four scalar columns and the two link-list columns, each looked up
     * once by name and also registered through setIndicesMap.
     */
    static final class RestaurantColumnInfo extends ColumnInfo {

        public final long _idIndex;
        public final long onlineIndex;
        public final long latIndex;
        public final long lngIndex;
        public final long itemsIndex;
        public final long menu_itemsIndex;

        RestaurantColumnInfo(String path, Table table) {
            // Sized for the six persisted fields. Each index is stored both in its field and in
            // this map.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            this._idIndex = getValidColumnIndex(path, table, "Restaurant", "_id");
            indicesMap.put("_id", this._idIndex);
            this.onlineIndex = getValidColumnIndex(path, table, "Restaurant", "online");
            indicesMap.put("online", this.onlineIndex);
            this.latIndex = getValidColumnIndex(path, table, "Restaurant", "lat");
            indicesMap.put("lat", this.latIndex);
            this.lngIndex = getValidColumnIndex(path, table, "Restaurant", "lng");
            indicesMap.put("lng", this.lngIndex);
            this.itemsIndex = getValidColumnIndex(path, table, "Restaurant", "items");
            indicesMap.put("items", this.itemsIndex);
            this.menu_itemsIndex = getValidColumnIndex(path, table, "Restaurant", "menu_items");
            indicesMap.put("menu_items", this.menu_itemsIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Set once by the constructor. Every accessor, including the link-list getters and setters,
     * reads its column index from here.
     */
    private final RestaurantColumnInfo columnInfo;
    /**
     * Created lazily by getItems. Once built, the same wrapper is returned on every later call for
     * this proxy.
     */
    private RealmList<RestaurantItem> itemsRealmList;
    /**
     * Created lazily by getMenu_items, in the same way as itemsRealmList.
     */
    private RealmList<MenuItem> menu_itemsRealmList;
    /**
     * Persisted field names in the column order initTable creates: the four scalar fields first,
     * then the two link lists.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        fieldNames.add("online");
        fieldNames.add("lat");
        fieldNames.add("lng");
        fieldNames.add("items");
        fieldNames.add("menu_items");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be a RestaurantColumnInfo, or the cast fails. realm and row must be
     * assigned by the caller before any accessor is used.
     */
    RestaurantRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RestaurantColumnInfo) columnInfo;
    }

    @Override
    public String get_id() {
        // Checks the owning Realm before reading the primary key column.
        realm.checkIfValid();
        return row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // _id is the non-nullable primary key, so null is rejected rather than written.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field _id to null.");
        }
        row.setString(columnInfo._idIndex, value);
    }

    @Override
    public boolean isOnline() {
        realm.checkIfValid();
        return row.getBoolean(columnInfo.onlineIndex);
    }

    @Override
    public void setOnline(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.onlineIndex, value);
    }

    @Override
    public double getLat() {
        realm.checkIfValid();
        // lat and lng are stored as DOUBLE columns, so JSON numbers reach them without narrowing.
        return row.getDouble(columnInfo.latIndex);
    }

    @Override
    public void setLat(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.latIndex, value);
    }

    @Override
    public double getLng() {
        realm.checkIfValid();
        return row.getDouble(columnInfo.lngIndex);
    }

    @Override
    public void setLng(double value) {
        realm.checkIfValid();
        row.setDouble(columnInfo.lngIndex, value);
    }

    /**
     * The first call wraps the row's items link list in a RealmList bound to this Realm and caches
     * it. Later calls reuse that wrapper, so changes made through it act directly on the stored
     * links.
     */
    @Override
    public RealmList<RestaurantItem> getItems() {
        realm.checkIfValid();
        if (itemsRealmList != null) {
            return itemsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.itemsIndex);
            itemsRealmList = new RealmList<RestaurantItem>(RestaurantItem.class, linkView, realm);
            return itemsRealmList;
        }
    }

    /**
     * Replaces the links wholesale. The row's link list is cleared first, so null leaves it empty.
     * Each element must be a valid managed object belonging to this same Realm instance, compared
     * by reference, and is linked by its row index. If an element fails a check, the links added
     * before it remain.
     */
    @Override
    public void setItems(RealmList<RestaurantItem> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.itemsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target row index is stored; the link refers to that row of
            // class_RestaurantItem.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Lazily wraps the menu_items link list in the same way as getItems, and returns the cached
     * wrapper afterwards.
     */
    @Override
    public RealmList<MenuItem> getMenu_items() {
        realm.checkIfValid();
        if (menu_itemsRealmList != null) {
            return menu_itemsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.menu_itemsIndex);
            menu_itemsRealmList = new RealmList<MenuItem>(MenuItem.class, linkView, realm);
            return menu_itemsRealmList;
        }
    }

    /**
     * Same rules as setItems: the links are cleared, null leaves the list empty, and each element
     * must be a valid managed object of this Realm instance.
     */
    @Override
    public void setMenu_items(RealmList<MenuItem> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.menu_itemsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Builds the table only when it is absent. The four scalar columns are added first, then the
     * two link columns, giving FIELD_NAMES order. An existing table is returned unchanged for
     * validateTable to check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_Restaurant")) {
            table = transaction.getTable("class_Restaurant");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            table.addColumn(RealmFieldType.BOOLEAN, "online", false);
            table.addColumn(RealmFieldType.DOUBLE, "lat", false);
            table.addColumn(RealmFieldType.DOUBLE, "lng", false);
            // addColumnLink needs the target Table object, so a missing class_RestaurantItem table
            // is created through its own proxy before the link column is added.
            if (!transaction.hasTable("class_RestaurantItem")) {
                RestaurantItemRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "items", transaction.getTable("class_RestaurantItem"));
            // The same ordering rule applies to the menu_items target table, class_MenuItem.
            if (!transaction.hasTable("class_MenuItem")) {
                MenuItemRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "menu_items", transaction.getTable("class_MenuItem"));
            // Indexed before becoming the primary key, matching the two _id checks in
            // validateTable.
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_Restaurant");
        }
        return table;
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch. It first checks that the table
     * exists and has exactly six columns. Each scalar field is then checked for presence, type and
     * nullability. Each link field is checked to be a LIST column whose target class table exists
     * and has the same schema as the column's actual link target.
     */
    public static RestaurantColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Restaurant")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Restaurant class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Restaurant");
        if (table.getColumnCount() != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Records each column's type under its name, so the checks below do not depend on column
        // position.
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Resolved before the field checks because the nullability and link-target checks read
        // indices from it.
        final RestaurantColumnInfo columnInfo = new RestaurantColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_id' in existing Realm file.");
        }
        // _id must be non-nullable, the primary key and search-indexed. Failing any one of these
        // rejects the file.
        if (table.isColumnNullable(columnInfo._idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field '_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field '_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("online")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'online' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("online") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'online' in existing Realm file.");
        }
        // online, lat and lng are primitive fields, so a nullable column for any of them is
        // rejected.
        if (table.isColumnNullable(columnInfo.onlineIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'online' does support null values in the existing Realm file. Use corresponding boxed type for field 'online' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("lat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lat") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'lat' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.latIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lat' does support null values in the existing Realm file. Use corresponding boxed type for field 'lat' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("lng")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lng' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lng") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'lng' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lngIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lng' does support null values in the existing Realm file. Use corresponding boxed type for field 'lng' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Link columns carry no nullability check; only their type and target are verified.
        if (!columnTypes.containsKey("items")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'items'");
        }
        if (columnTypes.get("items") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RestaurantItem' for field 'items'");
        }
        if (!transaction.hasTable("class_RestaurantItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RestaurantItem' for field 'items'");
        }
        Table table_1 = transaction.getTable("class_RestaurantItem");
        // Compares the table the items column actually links to against class_RestaurantItem, so a
        // list pointing at a differently shaped table is rejected.
        if (!table.getLinkTarget(columnInfo.itemsIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'items': '" + table.getLinkTarget(columnInfo.itemsIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("menu_items")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'menu_items'");
        }
        if (columnTypes.get("menu_items") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'MenuItem' for field 'menu_items'");
        }
        if (!transaction.hasTable("class_MenuItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_MenuItem' for field 'menu_items'");
        }
        Table table_2 = transaction.getTable("class_MenuItem");
        // The same target comparison for menu_items against class_MenuItem.
        if (!table.getLinkTarget(columnInfo.menu_itemsIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'menu_items': '" + table.getLinkTarget(columnInfo.menu_itemsIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_Restaurant";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Finds or creates the object exactly as RestaurantItemRealmProxy does. Scalar fields are
     * written only for keys present in the JSON, and a JSON null for any primitive field is an
     * error. Each link list is replaced only when its key appears in the JSON. Its elements are
     * built recursively with the same update flag, so nested rows are also matched by _id when
     * update is true.
     */
    public static Restaurant createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Restaurant obj = null;
        if (update) {
            Table table = realm.getTable(Restaurant.class);
            long pkColumnIndex = table.getPrimaryKey();
            // org.json's isNull is true for a missing key as well as for an explicit null, so
            // either case skips the lookup and creates a new object.
            if (!json.isNull("_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                // -1 means no row holds this _id, so obj stays null and a new row is created
                // below.
                if (rowIndex != -1L) {
                    obj = new RestaurantRealmProxy(realm.schema.getColumnInfo(Restaurant.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    obj = realm.createObject(Restaurant.class, null);
                } else {
                    obj = realm.createObject(Restaurant.class, json.getString("_id"));
                }
            } else {
                obj = realm.createObject(Restaurant.class);
            }
        }
        // Rewrites _id with the value already used for the lookup or creation.
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        // online, lat and lng are primitive, so a JSON null raises an error while a missing key
        // leaves the value as it was.
        if (json.has("online")) {
            if (json.isNull("online")) {
                throw new IllegalArgumentException("Trying to set non-nullable field online to null.");
            } else {
                obj.setOnline(json.getBoolean("online"));
            }
        }
        if (json.has("lat")) {
            if (json.isNull("lat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field lat to null.");
            } else {
                obj.setLat(json.getDouble("lat"));
            }
        }
        if (json.has("lng")) {
            if (json.isNull("lng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field lng to null.");
            } else {
                obj.setLng(json.getDouble("lng"));
            }
        }
        // A JSON null clears the links, and an array replaces them. The list is emptied, then each
        // element is created or updated through RestaurantItemRealmProxy and appended in array
        // order. Example: [{"_id":"x"},{"_id":"y"}] with update true reuses existing rows x and y
        // where present and links them in that order.
        if (json.has("items")) {
            if (json.isNull("items")) {
                obj.setItems(null);
            } else {
                obj.getItems().clear();
                JSONArray array = json.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    RestaurantItem item = RestaurantItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getItems().add(item);
                }
            }
        }
        // Same handling for menu_items, with elements built by MenuItemRealmProxy.
        if (json.has("menu_items")) {
            if (json.isNull("menu_items")) {
                obj.setMenu_items(null);
            } else {
                obj.getMenu_items().clear();
                JSONArray array = json.getJSONArray("menu_items");
                for (int i = 0; i < array.length(); i++) {
                    MenuItem item = MenuItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getMenu_items().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Creates the object before reading, then consumes exactly one JSON object from the reader,
     * matching keys in any order and skipping unknown ones. Nested arrays are read element by
     * element from the same reader, so the reader must be positioned at the object's opening
     * brace.
     */
    public static Restaurant createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Restaurant obj = realm.createObject(Restaurant.class);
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
            } else if (name.equals("online")) {
                // The null token is consumed before the exception is thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field online to null.");
                } else {
                    obj.setOnline(reader.nextBoolean());
                }
            } else if (name.equals("lat")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field lat to null.");
                } else {
                    obj.setLat(reader.nextDouble());
                }
            } else if (name.equals("lng")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field lng to null.");
                } else {
                    obj.setLng(reader.nextDouble());
                }
            } else if (name.equals("items")) {
                // A null list clears the links on the new row.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setItems(null);
                } else {
                    // Each call to RestaurantItemRealmProxy.createUsingJsonStream consumes one
                    // element object from the shared reader, so the loop ends when the closing
                    // bracket is next. Elements are appended to whatever the list already holds.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RestaurantItem item = RestaurantItemRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getItems().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("menu_items")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMenu_items(null);
                } else {
                    // Same element-by-element reading for menu_items, with each element created by
                    // MenuItemRealmProxy.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        MenuItem item = MenuItemRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getMenu_items().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm with the same path. With
     * update true and a row matching its _id, that row is overwritten through update; otherwise
     * copy inserts a new row. The cache entry is made before update runs, so nested elements that
     * refer back to this object resolve to the found row.
     */
    public static Restaurant copyOrUpdate(Realm realm, Restaurant object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Restaurant realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Restaurant.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null key cannot be searched for, so update mode rejects it.
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new RestaurantRealmProxy(realm.schema.getColumnInfo(Restaurant.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row holds this _id, so the update falls back to inserting a new copy.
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
     * Creates the row keyed by newObject's _id and registers it in cache before anything else,
     * then copies the scalar fields. For each list element, the cache is checked first: if this
     * operation already mapped the element, the same managed object is linked again. Otherwise the
     * element is copied or updated recursively with the same update flag. Example: one standalone
     * RestaurantItem appearing twice in items is copied once and linked twice.
     */
    public static Restaurant copy(Realm realm, Restaurant newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        Restaurant realmObject = realm.createObject(Restaurant.class, newObject.get_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.set_id(newObject.get_id());
        realmObject.setOnline(newObject.isOnline());
        realmObject.setLat(newObject.getLat());
        realmObject.setLng(newObject.getLng());
        RealmList<RestaurantItem> itemsList = newObject.getItems();
        // A null list is skipped, leaving the new row's links empty.
        if (itemsList != null) {
            RealmList<RestaurantItem> itemsRealmList = realmObject.getItems();
            for (int i = 0; i < itemsList.size(); i++) {
                RestaurantItem itemsItem = itemsList.get(i);
                RestaurantItem cacheitems = (RestaurantItem) cache.get(itemsItem);
                if (cacheitems != null) {
                    itemsRealmList.add(cacheitems);
                } else {
                    itemsRealmList.add(RestaurantItemRealmProxy.copyOrUpdate(realm, itemsList.get(i), update, cache));
                }
            }
        }
        RealmList<MenuItem> menu_itemsList = newObject.getMenu_items();
        if (menu_itemsList != null) {
            RealmList<MenuItem> menu_itemsRealmList = realmObject.getMenu_items();
            for (int i = 0; i < menu_itemsList.size(); i++) {
                MenuItem menu_itemsItem = menu_itemsList.get(i);
                MenuItem cachemenu_items = (MenuItem) cache.get(menu_itemsItem);
                if (cachemenu_items != null) {
                    menu_itemsRealmList.add(cachemenu_items);
                } else {
                    menu_itemsRealmList.add(MenuItemRealmProxy.copyOrUpdate(realm, menu_itemsList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged Restaurant, reusing or refilling cached copies by depth in the same way
     * as RestaurantItemRealmProxy.createDetachedCopy. At maxDepth both lists are set to null
     * instead of being followed. Below it, new standalone lists are filled with detached copies of
     * each element at the next depth, sharing the same cache. Example: maxDepth 0 yields only the
     * scalar fields with null lists, while maxDepth 1 also copies every item and menu item.
     */
    public static Restaurant createDetachedCopy(Restaurant realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        Restaurant standaloneObject;
        CacheData<Restaurant> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // A copy made at the same or a shallower depth already reached at least as far down,
            // so it is returned as is.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new Restaurant();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.set_id(realmObject.get_id());
        standaloneObject.setOnline(realmObject.isOnline());
        standaloneObject.setLat(realmObject.getLat());
        standaloneObject.setLng(realmObject.getLng());
        if (currentDepth == maxDepth) {
            standaloneObject.setItems(null);
        } else {
            RealmList<RestaurantItem> managedlist = realmObject.getItems();
            RealmList<RestaurantItem> standalonelist = new RealmList<RestaurantItem>();
            // The fresh list is attached to the copy before it is filled, and elements are
            // appended in the managed list's order.
            standaloneObject.setItems(standalonelist);
            int nextDepth = currentDepth + 1;
            int size = managedlist.size();
            for (int i = 0; i < size; i++) {
                RestaurantItem item = RestaurantItemRealmProxy.createDetachedCopy(managedlist.get(i), nextDepth, maxDepth, cache);
                standalonelist.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            // The same depth cut-off applies to menu_items.
            standaloneObject.setMenu_items(null);
        } else {
            RealmList<MenuItem> managedlist = realmObject.getMenu_items();
            RealmList<MenuItem> standalonelist = new RealmList<MenuItem>();
            standaloneObject.setMenu_items(standalonelist);
            int nextDepth = currentDepth + 1;
            int size = managedlist.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = MenuItemRealmProxy.createDetachedCopy(managedlist.get(i), nextDepth, maxDepth, cache);
                standalonelist.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Overwrites online, lat and lng and leaves _id unchanged. Both lists are cleared and rebuilt
     * from newObject in order. Elements not already in the cache are copied or updated with update
     * forced to true, so an element whose _id matches an existing row overwrites that row. A null
     * list leaves the links empty.
     */
    static Restaurant update(Realm realm, Restaurant realmObject, Restaurant newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setOnline(newObject.isOnline());
        realmObject.setLat(newObject.getLat());
        realmObject.setLng(newObject.getLng());
        RealmList<RestaurantItem> itemsList = newObject.getItems();
        RealmList<RestaurantItem> itemsRealmList = realmObject.getItems();
        // Cleared before the null check, so a null list on newObject removes every existing link.
        itemsRealmList.clear();
        if (itemsList != null) {
            for (int i = 0; i < itemsList.size(); i++) {
                RestaurantItem itemsItem = itemsList.get(i);
                RestaurantItem cacheitems = (RestaurantItem) cache.get(itemsItem);
                if (cacheitems != null) {
                    itemsRealmList.add(cacheitems);
                } else {
                    itemsRealmList.add(RestaurantItemRealmProxy.copyOrUpdate(realm, itemsList.get(i), true, cache));
                }
            }
        }
        RealmList<MenuItem> menu_itemsList = newObject.getMenu_items();
        RealmList<MenuItem> menu_itemsRealmList = realmObject.getMenu_items();
        // Cleared in the same way, before its null check.
        menu_itemsRealmList.clear();
        if (menu_itemsList != null) {
            for (int i = 0; i < menu_itemsList.size(); i++) {
                MenuItem menu_itemsItem = menu_itemsList.get(i);
                MenuItem cachemenu_items = (MenuItem) cache.get(menu_itemsItem);
                if (cachemenu_items != null) {
                    menu_itemsRealmList.add(cachemenu_items);
                } else {
                    menu_itemsRealmList.add(MenuItemRealmProxy.copyOrUpdate(realm, menu_itemsList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An object whose row is no longer valid prints a fixed marker instead of reading its
        // columns.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Restaurant = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{online:");
        stringBuilder.append(isOnline());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lat:");
        stringBuilder.append(getLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lng:");
        stringBuilder.append(getLng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{items:");
        // Lists are shown only by their size, such as RealmList<RestaurantItem>[3]; the elements
        // themselves are not printed.
        stringBuilder.append("RealmList<RestaurantItem>[").append(getItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{menu_items:");
        stringBuilder.append("RealmList<MenuItem>[").append(getMenu_items().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and row index, consistent with equals. The long index is
     * folded into an int by XOR-ing its high and low halves, so index 5 adds 5.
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
     * Two proxies are equal only when they are the same class and point at the same row index, in
     * the same table, in a Realm with the same path. Neither field values nor list contents are
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RestaurantRealmProxy aRestaurant = (RestaurantRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRestaurant.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRestaurant.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRestaurant.row.getIndex()) return false;

        return true;
    }

}
