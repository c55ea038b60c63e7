/*
 * Keeps an Order model object in a row of the "class_Order" table. Every accessor checks that the
 * owning Realm is valid, then reads or writes a column through an index held in OrderColumnInfo.
 * The static initTable builds that table, and validateTable checks an existing one against the
 * expected nineteen columns and returns the index set that the proxy constructor needs. Other
 * static paths fill a managed Order from a JSONObject, a streaming JsonReader or a standalone
 * Order, recursing into the Restaurant, User, Driver, OrderItem and OrderMenuItem proxies, and
 * createDetachedCopy goes the other way. A cache passed through the copy paths lets repeated
 * source objects reuse one result.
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
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obtelio.mlkmanrestaurant.model.Driver;
import obtelio.mlkmanrestaurant.model.Order;
import obtelio.mlkmanrestaurant.model.OrderItem;
import obtelio.mlkmanrestaurant.model.OrderMenuItem;
import obtelio.mlkmanrestaurant.model.Restaurant;
import obtelio.mlkmanrestaurant.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The getters and setters here never touch Order's own fields. They go straight to the row held in
 * the inherited row field, so each read is taken fresh from the table and each write lands there
 * at once.
 */
public class OrderRealmProxy extends Order
    implements RealmObjectProxy {

    /**
     * Holds the indices of the nineteen Order columns, resolved once by name, so that accessors
     * use a plain long instead of looking up a column name on every call.
     */
    static final class OrderColumnInfo extends ColumnInfo {

        /**
         * Index of the string primary-key column. Each field below holds the index of one
         * persisted property in the same way.
         */
        public final long _idIndex;
        public final long restaurant_idIndex;
        public final long user_idIndex;
        public final long driverIndex;
        public final long addressIndex;
        public final long itemsIndex;
        public final long menu_itemsIndex;
        public final long statusIndex;
        public final long deliver_etaIndex;
        public final long pickup_etaIndex;
        public final long delay_pickupIndex;
        public final long addedIndex;
        public final long receivedIndex;
        public final long confirmedIndex;
        public final long picked_upIndex;
        public final long deliveredIndex;
        public final long suburbIndex;
        public final long latIndex;
        public final long lngIndex;

        /**
         * Looks up each column of the given table by its property name and stores the index twice:
         * in a final field and in a name-to-index map. The map is presized to 19, the number of
         * entries put into it. The path argument is passed along with every lookup.
         */
        OrderColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(19);
            this._idIndex = getValidColumnIndex(path, table, "Order", "_id");
            indicesMap.put("_id", this._idIndex);
            this.restaurant_idIndex = getValidColumnIndex(path, table, "Order", "restaurant_id");
            indicesMap.put("restaurant_id", this.restaurant_idIndex);
            this.user_idIndex = getValidColumnIndex(path, table, "Order", "user_id");
            indicesMap.put("user_id", this.user_idIndex);
            this.driverIndex = getValidColumnIndex(path, table, "Order", "driver");
            indicesMap.put("driver", this.driverIndex);
            this.addressIndex = getValidColumnIndex(path, table, "Order", "address");
            indicesMap.put("address", this.addressIndex);
            this.itemsIndex = getValidColumnIndex(path, table, "Order", "items");
            indicesMap.put("items", this.itemsIndex);
            this.menu_itemsIndex = getValidColumnIndex(path, table, "Order", "menu_items");
            indicesMap.put("menu_items", this.menu_itemsIndex);
            this.statusIndex = getValidColumnIndex(path, table, "Order", "status");
            indicesMap.put("status", this.statusIndex);
            this.deliver_etaIndex = getValidColumnIndex(path, table, "Order", "deliver_eta");
            indicesMap.put("deliver_eta", this.deliver_etaIndex);
            this.pickup_etaIndex = getValidColumnIndex(path, table, "Order", "pickup_eta");
            indicesMap.put("pickup_eta", this.pickup_etaIndex);
            this.delay_pickupIndex = getValidColumnIndex(path, table, "Order", "delay_pickup");
            indicesMap.put("delay_pickup", this.delay_pickupIndex);
            this.addedIndex = getValidColumnIndex(path, table, "Order", "added");
            indicesMap.put("added", this.addedIndex);
            this.receivedIndex = getValidColumnIndex(path, table, "Order", "received");
            indicesMap.put("received", this.receivedIndex);
            this.confirmedIndex = getValidColumnIndex(path, table, "Order", "confirmed");
            indicesMap.put("confirmed", this.confirmedIndex);
            this.picked_upIndex = getValidColumnIndex(path, table, "Order", "picked_up");
            indicesMap.put("picked_up", this.picked_upIndex);
            this.deliveredIndex = getValidColumnIndex(path, table, "Order", "delivered");
            indicesMap.put("delivered", this.deliveredIndex);
            this.suburbIndex = getValidColumnIndex(path, table, "Order", "suburb");
            indicesMap.put("suburb", this.suburbIndex);
            this.latIndex = getValidColumnIndex(path, table, "Order", "lat");
            indicesMap.put("lat", this.latIndex);
            this.lngIndex = getValidColumnIndex(path, table, "Order", "lng");
            indicesMap.put("lng", this.lngIndex);

            // Hands the map to the base class only after all 19 entries are in place.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices received at construction; every accessor takes its column index from here.
     */
    private final OrderColumnInfo columnInfo;
    /**
     * Wrapper over the items link list, built on the first getItems call and returned by every
     * later one. menu_itemsRealmList below works the same way for menu_items.
     */
    private RealmList<OrderItem> itemsRealmList;
    private RealmList<OrderMenuItem> menu_itemsRealmList;

    /**
     * Persisted property names, in the same order in which initTable adds the columns, so position
     * n here matches column n of a freshly built table. getFieldNames hands out this unmodifiable
     * list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        fieldNames.add("restaurant_id");
        fieldNames.add("user_id");
        fieldNames.add("driver");
        fieldNames.add("address");
        fieldNames.add("items");
        fieldNames.add("menu_items");
        fieldNames.add("status");
        fieldNames.add("deliver_eta");
        fieldNames.add("pickup_eta");
        fieldNames.add("delay_pickup");
        fieldNames.add("added");
        fieldNames.add("received");
        fieldNames.add("confirmed");
        fieldNames.add("picked_up");
        fieldNames.add("delivered");
        fieldNames.add("suburb");
        fieldNames.add("lat");
        fieldNames.add("lng");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be an OrderColumnInfo, or the cast throws ClassCastException. The caller
     * must still set realm and row before any accessor is used, as createOrUpdateUsingJsonObject
     * and copyOrUpdate do right after construction.
     */
    OrderRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (OrderColumnInfo) columnInfo;
    }

    @Override
    public String get_id() {
        // Every accessor runs this validity check on the owning Realm before it touches the row.
        realm.checkIfValid();
        return row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // _id is the primary key and its column is created non-nullable, so null is refused here
        // rather than passed on to the row.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field _id to null.");
        }
        row.setString(columnInfo._idIndex, value);
    }

    @Override
    public Restaurant getRestaurant_id() {
        realm.checkIfValid();
        // A null link returns null. Otherwise the stored row index is turned back into a managed
        // Restaurant from this same Realm.
        return row.isNullLink(columnInfo.restaurant_idIndex)
            ? null
            : realm.get(Restaurant.class, row.getLink(columnInfo.restaurant_idIndex));
    }

    @Override
    public void setRestaurant_id(Restaurant value) {
        realm.checkIfValid();
        // Null clears the link instead of failing, unlike set_id.
        if (value == null) {
            row.nullifyLink(columnInfo.restaurant_idIndex);
            return;
        }
        // Only a managed, still-valid object can be linked, because the link stores the target's
        // row index, which is read from value.row below.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }

        // Realms are compared by reference, so an object from a different Realm instance is
        // refused even if that instance was opened on the same file.
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }

        // The link records only the target's row index within its own table.
        row.setLink(columnInfo.restaurant_idIndex, value.row.getIndex());
    }

    @Override
    public User getUser_id() {
        realm.checkIfValid();
        return row.isNullLink(columnInfo.user_idIndex)
            ? null
            : realm.get(User.class, row.getLink(columnInfo.user_idIndex));
    }

    @Override
    public void setUser_id(User value) {
        // Applies the same null, validity and same-Realm rules as setRestaurant_id, here to the
        // user_id link.
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.user_idIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }

        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }

        row.setLink(columnInfo.user_idIndex, value.row.getIndex());
    }

    @Override
    public Driver getDriver() {
        realm.checkIfValid();
        return row.isNullLink(columnInfo.driverIndex)
            ? null
            : realm.get(Driver.class, row.getLink(columnInfo.driverIndex));
    }

    @Override
    public void setDriver(Driver value) {
        // Applies the same rules again, to the driver link.
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.driverIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }

        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }

        row.setLink(columnInfo.driverIndex, value.row.getIndex());
    }

    @Override
    public String getAddress() {
        // Reads the nullable address column directly, without the explicit isNull test that the
        // Date getters use.
        realm.checkIfValid();
        return row.getString(columnInfo.addressIndex);
    }

    @Override
    public void setAddress(String value) {
        realm.checkIfValid();
        // Null is stored as a column null, not as an empty string; setSuburb below does the same.
        if (value == null) {
            row.setNull(columnInfo.addressIndex);
            return;
        }
        row.setString(columnInfo.addressIndex, value);
    }

    @Override
    public RealmList<OrderItem> getItems() {
        realm.checkIfValid();
        // use the cached value if available
        if (itemsRealmList != null) {
            return itemsRealmList;
        } else {
            // On the first call, wraps the row's link list in a RealmList bound to OrderItem and
            // this Realm. The wrapper is kept in itemsRealmList, so every later call returns the
            // same instance.
            LinkView linkView = row.getLinkList(columnInfo.itemsIndex);
            itemsRealmList = new RealmList<OrderItem>(OrderItem.class, linkView, realm);
            return itemsRealmList;
        }
    }

    @Override
    public void setItems(RealmList<OrderItem> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.itemsIndex);
        // The existing links are cleared first, so the new list replaces the old one instead of
        // appending to it. A null value therefore leaves the list empty, not null.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            // Elements are checked one at a time as they are added. If one fails, the elements
            // before it stay linked and the rest are not added.
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed " +
                    "object.");
            }

            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }

            // Each element is added as a row index, so a source list that holds the same object
            // twice yields two links to the same row.
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<OrderMenuItem> getMenu_items() {
        realm.checkIfValid();
        // use the cached value if available
        if (menu_itemsRealmList != null) {
            return menu_itemsRealmList;
        } else {
            // Same lazy wrapping as getItems, over the menu_items link list with OrderMenuItem as
            // the element class.
            LinkView linkView = row.getLinkList(columnInfo.menu_itemsIndex);
            menu_itemsRealmList = new RealmList<OrderMenuItem>(OrderMenuItem.class, linkView, realm);
            return menu_itemsRealmList;
        }
    }

    @Override
    public void setMenu_items(RealmList<OrderMenuItem> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.menu_itemsIndex);
        // Works like setItems: clear first, then validate and append each element. The same
        // partial result remains if an element fails.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed " +
                    "object.");
            }

            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }

            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public int getStatus() {
        realm.checkIfValid();
        // The column stores a long, and the cast keeps only its low 32 bits, so a stored
        // 4294967297 would come back as 1. Values written through setStatus always fit, because
        // they start out as an int.
        return (int) row.getLong(columnInfo.statusIndex);
    }

    @Override
    public void setStatus(int value) {
        realm.checkIfValid();
        // The int is widened to long without loss; negative values keep their sign.
        row.setLong(columnInfo.statusIndex, (long) value);
    }

    @Override
    public Date getDeliver_eta() {
        realm.checkIfValid();
        // Date columns are nullable, so null is checked before a date is read. Every Date getter
        // below follows this pattern for its own column.
        if (row.isNull(columnInfo.deliver_etaIndex)) {
            return null;
        }

        return row.getDate(columnInfo.deliver_etaIndex);
    }

    @Override
    public void setDeliver_eta(Date value) {
        realm.checkIfValid();
        // Null clears the column; any other Date is stored through setDate. The Date setters below
        // work the same way.
        if (value == null) {
            row.setNull(columnInfo.deliver_etaIndex);
            return;
        }
        row.setDate(columnInfo.deliver_etaIndex, value);
    }

    @Override
    public Date getPickup_eta() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.pickup_etaIndex)) {
            return null;
        }

        return row.getDate(columnInfo.pickup_etaIndex);
    }

    @Override
    public void setPickup_eta(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.pickup_etaIndex);
            return;
        }
        row.setDate(columnInfo.pickup_etaIndex, value);
    }

    @Override
    public Date getDelay_pickup() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.delay_pickupIndex)) {
            return null;
        }

        return row.getDate(columnInfo.delay_pickupIndex);
    }

    @Override
    public void setDelay_pickup(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.delay_pickupIndex);
            return;
        }
        row.setDate(columnInfo.delay_pickupIndex, value);
    }

    @Override
    public Date getAdded() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.addedIndex)) {
            return null;
        }

        return row.getDate(columnInfo.addedIndex);
    }

    @Override
    public void setAdded(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.addedIndex);
            return;
        }
        row.setDate(columnInfo.addedIndex, value);
    }

    @Override
    public Date getReceived() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.receivedIndex)) {
            return null;
        }

        return row.getDate(columnInfo.receivedIndex);
    }

    @Override
    public void setReceived(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.receivedIndex);
            return;
        }
        row.setDate(columnInfo.receivedIndex, value);
    }

    @Override
    public Date getConfirmed() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.confirmedIndex)) {
            return null;
        }

        return row.getDate(columnInfo.confirmedIndex);
    }

    @Override
    public void setConfirmed(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.confirmedIndex);
            return;
        }
        row.setDate(columnInfo.confirmedIndex, value);
    }

    @Override
    public Date getPicked_up() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.picked_upIndex)) {
            return null;
        }

        return row.getDate(columnInfo.picked_upIndex);
    }

    @Override
    public void setPicked_up(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.picked_upIndex);
            return;
        }
        row.setDate(columnInfo.picked_upIndex, value);
    }

    @Override
    public Date getDelivered() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.deliveredIndex)) {
            return null;
        }

        return row.getDate(columnInfo.deliveredIndex);
    }

    @Override
    public void setDelivered(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.deliveredIndex);
            return;
        }
        row.setDate(columnInfo.deliveredIndex, value);
    }

    @Override
    public String getSuburb() {
        realm.checkIfValid();
        return row.getString(columnInfo.suburbIndex);
    }

    @Override
    public void setSuburb(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.suburbIndex);
            return;
        }
        row.setString(columnInfo.suburbIndex, value);
    }

    @Override
    public double getLat() {
        realm.checkIfValid();
        // lat and lng are non-nullable double columns, so their getters return the stored value
        // with no null handling.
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
     * Creates the Order table with all its columns if it does not exist yet. If it does exist, the
     * table is returned unchanged and its contents are not checked; validateTable does that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_Order")) {
            // Columns are added in the order of FIELD_NAMES, so in a new table _id gets index 0
            // and lng gets index 18. The boolean argument marks whether a column accepts null.
            table = transaction.getTable("class_Order");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            // A link column needs its target table, so each linked class's table is built first
            // when it is missing. The hasTable test keeps an existing target table from being
            // initialised again.
            if (!transaction.hasTable("class_Restaurant")) {
                RestaurantRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "restaurant_id",
                transaction.getTable("class_Restaurant"));
            if (!transaction.hasTable("class_User")) {
                UserRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "user_id", transaction.getTable("class_User"));
            if (!transaction.hasTable("class_Driver")) {
                DriverRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "driver", transaction.getTable("class_Driver"));
            table.addColumn(RealmFieldType.STRING, "address", true);
            if (!transaction.hasTable("class_OrderItem")) {
                OrderItemRealmProxy.initTable(transaction);
            }
            // items and menu_items are LIST links, each holding any number of row references. The
            // three link columns before them are OBJECT links, each holding at most one.
            table.addColumnLink(RealmFieldType.LIST, "items", transaction.getTable("class_OrderItem"));
            if (!transaction.hasTable("class_OrderMenuItem")) {
                OrderMenuItemRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "menu_items",
                transaction.getTable("class_OrderMenuItem"));
            // status, lat and lng are created non-nullable to match their primitive Java types.
            // The date, address and suburb columns accept null.
            table.addColumn(RealmFieldType.INTEGER, "status", false);
            table.addColumn(RealmFieldType.DATE, "deliver_eta", true);
            table.addColumn(RealmFieldType.DATE, "pickup_eta", true);
            table.addColumn(RealmFieldType.DATE, "delay_pickup", true);
            table.addColumn(RealmFieldType.DATE, "added", true);
            table.addColumn(RealmFieldType.DATE, "received", true);
            table.addColumn(RealmFieldType.DATE, "confirmed", true);
            table.addColumn(RealmFieldType.DATE, "picked_up", true);
            table.addColumn(RealmFieldType.DATE, "delivered", true);
            table.addColumn(RealmFieldType.STRING, "suburb", true);
            table.addColumn(RealmFieldType.DOUBLE, "lat", false);
            table.addColumn(RealmFieldType.DOUBLE, "lng", false);
            // The search index on _id is added before _id is declared the primary key;
            // validateTable later requires both.
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_Order");
        }
        return table;
    }

    /**
     * Checks an existing Order table against this class and returns the resolved column indices.
     * Any mismatch throws RealmMigrationNeededException carrying the Realm path, and a missing
     * table fails at the very first check.
     */
    public static OrderColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Order")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Order class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Order");
        // The column count must be exactly 19, so an extra column fails just like a missing one.
        // For example, a table with 20 columns reports "expected 19 but was 20".
        if (table.getColumnCount() != 19) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 19 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map from column positions 0 through 18. This relies on the count
        // check above: a table that passed it has exactly these positions.
        for (long i = 0; i < 19; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved by name before the per-field checks, because several checks, such
        // as nullability and link target, need a column index.
        final OrderColumnInfo columnInfo = new OrderColumnInfo(transaction.getPath(), table);

        // Each field's checks run in a fixed order: the field is present, then it has the right
        // type, then its nullability or link target matches. The first failing check decides the
        // message.
        if (!columnTypes.containsKey("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_id' in existing Realm file.");
        }
        // _id must be non-nullable, must be the primary key and must be indexed, matching what
        // initTable sets up.
        if (table.isColumnNullable(columnInfo._idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The primary key is compared as a column index, so the key column must be _id itself, not
        // just any key column.
        if (table.getPrimaryKey() != table.getColumnIndex("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field '_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field '_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("restaurant_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'restaurant_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("restaurant_id") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Restaurant' for field 'restaurant_id'");
        }
        // For a link field, the target class table must exist, and hasSameSchema must match it
        // against the table the link column points at. The same three checks repeat for user_id,
        // driver, items and menu_items.
        if (!transaction.hasTable("class_Restaurant")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Restaurant' for field 'restaurant_id'");
        }
        Table table_1 = transaction.getTable("class_Restaurant");
        if (!table.getLinkTarget(columnInfo.restaurant_idIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'restaurant_id': '" + table.getLinkTarget(columnInfo.restaurant_idIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("user_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'user_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("user_id") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'User' for field 'user_id'");
        }
        if (!transaction.hasTable("class_User")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_User' for field 'user_id'");
        }
        Table table_2 = transaction.getTable("class_User");
        if (!table.getLinkTarget(columnInfo.user_idIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'user_id': '" + table.getLinkTarget(columnInfo.user_idIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("driver")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'driver' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("driver") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Driver' for field 'driver'");
        }
        if (!transaction.hasTable("class_Driver")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Driver' for field 'driver'");
        }
        Table table_3 = transaction.getTable("class_Driver");
        if (!table.getLinkTarget(columnInfo.driverIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'driver': '" + table.getLinkTarget(columnInfo.driverIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("address")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'address' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("address") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'address' in existing Realm file.");
        }
        // The nullability test is reversed from _id: address must accept null, so a non-nullable
        // address column fails.
        if (!table.isColumnNullable(columnInfo.addressIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'address' is required. Either set @Required to field 'address' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // items and menu_items give a shorter missing-field message but otherwise get the same
        // checks as the single links, with LIST as the expected type.
        if (!columnTypes.containsKey("items")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'items'");
        }
        if (columnTypes.get("items") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'OrderItem' for field 'items'");
        }
        if (!transaction.hasTable("class_OrderItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_OrderItem' for field 'items'");
        }
        Table table_4 = transaction.getTable("class_OrderItem");
        if (!table.getLinkTarget(columnInfo.itemsIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'items': '" + table.getLinkTarget(columnInfo.itemsIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("menu_items")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'menu_items'");
        }
        if (columnTypes.get("menu_items") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'OrderMenuItem' for field 'menu_items'");
        }
        if (!transaction.hasTable("class_OrderMenuItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_OrderMenuItem' for field 'menu_items'");
        }
        Table table_5 = transaction.getTable("class_OrderMenuItem");
        if (!table.getLinkTarget(columnInfo.menu_itemsIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'menu_items': '" + table.getLinkTarget(columnInfo.menu_itemsIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'status' in existing Realm file.");
        }
        // status must not accept null because its Java type is int; lat and lng below follow the
        // same rule for double.
        if (table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'status' does support null values in the existing Realm file. Use corresponding boxed type for field 'status' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("deliver_eta")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'deliver_eta' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliver_eta") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'deliver_eta' in existing Realm file.");
        }
        // Every Date field must accept null, matching the getters that return null for an empty
        // column.
        if (!table.isColumnNullable(columnInfo.deliver_etaIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'deliver_eta' is required. Either set @Required to field 'deliver_eta' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("pickup_eta")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pickup_eta' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickup_eta") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'pickup_eta' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pickup_etaIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pickup_eta' is required. Either set @Required to field 'pickup_eta' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("delay_pickup")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'delay_pickup' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("delay_pickup") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'delay_pickup' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.delay_pickupIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'delay_pickup' is required. Either set @Required to field 'delay_pickup' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("added")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'added' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("added") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'added' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.addedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'added' is required. Either set @Required to field 'added' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("received")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'received' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("received") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'received' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.receivedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'received' is required. Either set @Required to field 'received' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("confirmed")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'confirmed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("confirmed") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'confirmed' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.confirmedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'confirmed' is required. Either set @Required to field 'confirmed' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("picked_up")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'picked_up' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("picked_up") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'picked_up' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.picked_upIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'picked_up' is required. Either set @Required to field 'picked_up' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("delivered")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'delivered' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("delivered") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'delivered' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.deliveredIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'delivered' is required. Either set @Required to field 'delivered' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("suburb")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'suburb' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("suburb") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'suburb' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.suburbIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'suburb' is required. Either set @Required to field 'suburb' or migrate using io.realm.internal.Table.convertColumnToNullable().");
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
        // Reaching this line means all 19 fields matched; the returned object is the one the proxy
        // constructor receives.
        return columnInfo;
    }

    public static String getTableName() {
        // Table names are the class name with a class_ prefix, the same string used throughout
        // initTable and validateTable.
        return "class_Order";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Fills an Order from a JSONObject. With update true it reuses the row whose _id matches;
     * otherwise it creates a new row. A key absent from the JSON leaves its field untouched. A key
     * present with null clears a nullable field or throws for a non-nullable one.
     */
    public static Order createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Order obj = null;
        if (update) {
            Table table = realm.getTable(Order.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The row lookup happens only when _id is present and not null. findFirstString
            // returns -1 when no row holds that key, and a new object is then created below.
            if (!json.isNull("_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                if (rowIndex != -1L) {
                    // The proxy is wired by hand to the found row, using column info taken from
                    // the schema, so it reads and writes that existing row.
                    obj = new OrderRealmProxy(realm.schema.getColumnInfo(Order.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // When no row was reused, the object is created with the JSON _id as its primary key when
        // one is given. Without an _id key, createObject is called with no key argument at all.
        if (obj == null) {
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    obj = realm.createObject(Order.class, null);
                } else {
                    obj = realm.createObject(Order.class, json.getString("_id"));
                }
            } else {
                obj = realm.createObject(Order.class);
            }
        }
        // _id is then written through set_id, which repeats the key already on the row and refuses
        // null.
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        if (json.has("restaurant_id")) {
            if (json.isNull("restaurant_id")) {
                obj.setRestaurant_id(null);
            } else {
                // Nested objects are built by the linked class's own JSON helper with the same
                // update flag, so a nested object whose key already exists may update that row
                // rather than add a new one.
                Restaurant restaurant_idObj = RestaurantRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("restaurant_id"), update);
                obj.setRestaurant_id(restaurant_idObj);
            }
        }
        if (json.has("user_id")) {
            if (json.isNull("user_id")) {
                obj.setUser_id(null);
            } else {
                User user_idObj = UserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("user_id"), update);
                obj.setUser_id(user_idObj);
            }
        }
        if (json.has("driver")) {
            if (json.isNull("driver")) {
                obj.setDriver(null);
            } else {
                Driver driverObj = DriverRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("driver"), update);
                obj.setDriver(driverObj);
            }
        }
        if (json.has("address")) {
            if (json.isNull("address")) {
                obj.setAddress(null);
            } else {
                obj.setAddress(json.getString("address"));
            }
        }
        if (json.has("items")) {
            if (json.isNull("items")) {
                obj.setItems(null);
            } else {
                // A present items array replaces the whole list: the list is cleared, then each
                // element is parsed and appended in array order. An empty array leaves the list
                // empty.
                obj.getItems().clear();
                JSONArray array = json.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    OrderItem item = OrderItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getItems().add(item);
                }
            }
        }
        if (json.has("menu_items")) {
            if (json.isNull("menu_items")) {
                obj.setMenu_items(null);
            } else {
                obj.getMenu_items().clear();
                JSONArray array = json.getJSONArray("menu_items");
                for (int i = 0; i < array.length(); i++) {
                    OrderMenuItem item = OrderMenuItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getMenu_items().add(item);
                }
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                // status is an int, so a JSON null has nothing to map to and is rejected with
                // IllegalArgumentException. lat and lng below are handled the same way.
                throw new IllegalArgumentException("Trying to set non-nullable field status to null.");
            } else {
                obj.setStatus(json.getInt("status"));
            }
        }
        if (json.has("deliver_eta")) {
            if (json.isNull("deliver_eta")) {
                obj.setDeliver_eta(null);
            } else {
                // A date accepts two shapes. A string goes through JsonUtils.stringToDate, and any
                // other value is read as a long of milliseconds since the epoch, so 1000 becomes
                // one second after it. Every date field below repeats this rule.
                Object timestamp = json.get("deliver_eta");
                if (timestamp instanceof String) {
                    obj.setDeliver_eta(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setDeliver_eta(new Date(json.getLong("deliver_eta")));
                }
            }
        }
        if (json.has("pickup_eta")) {
            if (json.isNull("pickup_eta")) {
                obj.setPickup_eta(null);
            } else {
                Object timestamp = json.get("pickup_eta");
                if (timestamp instanceof String) {
                    obj.setPickup_eta(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setPickup_eta(new Date(json.getLong("pickup_eta")));
                }
            }
        }
        if (json.has("delay_pickup")) {
            if (json.isNull("delay_pickup")) {
                obj.setDelay_pickup(null);
            } else {
                Object timestamp = json.get("delay_pickup");
                if (timestamp instanceof String) {
                    obj.setDelay_pickup(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setDelay_pickup(new Date(json.getLong("delay_pickup")));
                }
            }
        }
        if (json.has("added")) {
            if (json.isNull("added")) {
                obj.setAdded(null);
            } else {
                Object timestamp = json.get("added");
                if (timestamp instanceof String) {
                    obj.setAdded(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setAdded(new Date(json.getLong("added")));
                }
            }
        }
        if (json.has("received")) {
            if (json.isNull("received")) {
                obj.setReceived(null);
            } else {
                Object timestamp = json.get("received");
                if (timestamp instanceof String) {
                    obj.setReceived(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setReceived(new Date(json.getLong("received")));
                }
            }
        }
        if (json.has("confirmed")) {
            if (json.isNull("confirmed")) {
                obj.setConfirmed(null);
            } else {
                Object timestamp = json.get("confirmed");
                if (timestamp instanceof String) {
                    obj.setConfirmed(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setConfirmed(new Date(json.getLong("confirmed")));
                }
            }
        }
        if (json.has("picked_up")) {
            if (json.isNull("picked_up")) {
                obj.setPicked_up(null);
            } else {
                Object timestamp = json.get("picked_up");
                if (timestamp instanceof String) {
                    obj.setPicked_up(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setPicked_up(new Date(json.getLong("picked_up")));
                }
            }
        }
        if (json.has("delivered")) {
            if (json.isNull("delivered")) {
                obj.setDelivered(null);
            } else {
                Object timestamp = json.get("delivered");
                if (timestamp instanceof String) {
                    obj.setDelivered(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setDelivered(new Date(json.getLong("delivered")));
                }
            }
        }
        if (json.has("suburb")) {
            if (json.isNull("suburb")) {
                obj.setSuburb(null);
            } else {
                obj.setSuburb(json.getString("suburb"));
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
        return obj;
    }

    /**
     * Streams one JSON object into a newly created Order, applying each key as it is read. A key
     * that appears twice overwrites the earlier value. The reader must be positioned at the start
     * of an object, and it is left just past that object's end.
     */
    public static Order createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created before any key is read and without a primary-key argument, so _id
        // is set only if the stream contains it.
        Order obj = realm.createObject(Order.class);
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys are matched by exact, case-sensitive name; any key not listed below falls
            // through to skipValue.
            String name = reader.nextName();
            if (name.equals("_id")) {
                // A null token must still be consumed with skipValue, or the next nextName call
                // would find a value where it expects a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.set_id(null);
                } else {
                    obj.set_id(reader.nextString());
                }
            } else if (name.equals("restaurant_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRestaurant_id(null);
                } else {
                    // The nested object is read from the same reader, which consumes all of it
                    // before control returns here.
                    Restaurant restaurant_idObj = RestaurantRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setRestaurant_id(restaurant_idObj);
                }
            } else if (name.equals("user_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUser_id(null);
                } else {
                    User user_idObj = UserRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setUser_id(user_idObj);
                }
            } else if (name.equals("driver")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDriver(null);
                } else {
                    Driver driverObj = DriverRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setDriver(driverObj);
                }
            } else if (name.equals("address")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAddress(null);
                } else {
                    obj.setAddress(reader.nextString());
                }
            } else if (name.equals("items")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setItems(null);
                } else {
                    // Array elements are read one by one and appended to whatever the new object's
                    // items list already holds.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OrderItem item = OrderItemRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getItems().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("menu_items")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMenu_items(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OrderMenuItem item = OrderMenuItemRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getMenu_items().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // A null status is rejected, as in the JSONObject path; the null token is
                    // consumed first.
                    throw new IllegalArgumentException("Trying to set non-nullable field status to null.");
                } else {
                    obj.setStatus(reader.nextInt());
                }
            } else if (name.equals("deliver_eta")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDeliver_eta(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setDeliver_eta(new Date(timestamp));
                    }
                } else {
                    obj.setDeliver_eta(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("pickup_eta")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPickup_eta(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setPickup_eta(new Date(timestamp));
                    }
                } else {
                    obj.setPickup_eta(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("delay_pickup")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDelay_pickup(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setDelay_pickup(new Date(timestamp));
                    }
                } else {
                    obj.setDelay_pickup(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("added")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAdded(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setAdded(new Date(timestamp));
                    }
                } else {
                    obj.setAdded(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("received")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setReceived(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setReceived(new Date(timestamp));
                    }
                } else {
                    obj.setReceived(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("confirmed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setConfirmed(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setConfirmed(new Date(timestamp));
                    }
                } else {
                    obj.setConfirmed(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("picked_up")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPicked_up(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setPicked_up(new Date(timestamp));
                    }
                } else {
                    obj.setPicked_up(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("delivered")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDelivered(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setDelivered(new Date(timestamp));
                    }
                } else {
                    obj.setDelivered(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("suburb")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSuburb(null);
                } else {
                    obj.setSuburb(reader.nextString());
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
            } else {
                // An unknown key is skipped together with its whole value, nested or not.
                reader.skipValue();
            }
        }
        // Closing the object leaves the reader positioned for whatever follows, such as the next
        // element when this method is called from an array loop.
        reader.endObject();
        return obj;
    }

    /**
     * Brings a standalone or foreign Order into this Realm. An object already bound to a Realm at
     * the same path is returned as is. With update true, the row with the same _id is reused and
     * overwritten. In every other case a new row is copied in.
     */
    public static Order copyOrUpdate(Realm realm, Order object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Paths are compared, not Realm instances, so an object from another instance opened on
        // the same file is returned without copying.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Order realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Order.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Updating needs a key to search by, so a null _id throws before any lookup.
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new OrderRealmProxy(realm.schema.getColumnInfo(Order.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached against the existing row before update runs, so any later
                // cache lookup of the same source object during this copy resolves to this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row holds this key, so control falls through to copy. The original update
                // flag is still passed on, so the linked objects can be updated.
                canUpdate = false;
            }
        }
        // Only one of the two paths runs: update for a found row, copy otherwise.
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's _id, then copies every field across. Linked objects
     * are turned into managed ones either from the cache or through their own class's
     * copyOrUpdate.
     */
    public static Order copy(Realm realm, Order newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        Order realmObject = realm.createObject(Order.class, newObject.get_id());
        // The new object is cached before its links are followed, so a link cycle that leads back
        // to this source finds the managed copy instead of creating another row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.set_id(newObject.get_id());
        Restaurant restaurant_idObj = newObject.getRestaurant_id();
        // A linked object already handled in this copy is reused from the cache; otherwise it is
        // copied or updated with the same update flag. A null link stays null.
        if (restaurant_idObj != null) {
            Restaurant cacherestaurant_id = (Restaurant) cache.get(restaurant_idObj);
            if (cacherestaurant_id != null) {
                realmObject.setRestaurant_id(cacherestaurant_id);
            } else {
                realmObject.setRestaurant_id(RestaurantRealmProxy.copyOrUpdate(realm, restaurant_idObj, update, cache));
            }
        } else {
            realmObject.setRestaurant_id(null);
        }
        User user_idObj = newObject.getUser_id();
        if (user_idObj != null) {
            User cacheuser_id = (User) cache.get(user_idObj);
            if (cacheuser_id != null) {
                realmObject.setUser_id(cacheuser_id);
            } else {
                realmObject.setUser_id(UserRealmProxy.copyOrUpdate(realm, user_idObj, update, cache));
            }
        } else {
            realmObject.setUser_id(null);
        }
        Driver driverObj = newObject.getDriver();
        if (driverObj != null) {
            Driver cachedriver = (Driver) cache.get(driverObj);
            if (cachedriver != null) {
                realmObject.setDriver(cachedriver);
            } else {
                realmObject.setDriver(DriverRealmProxy.copyOrUpdate(realm, driverObj, update, cache));
            }
        } else {
            realmObject.setDriver(null);
        }
        realmObject.setAddress(newObject.getAddress());
        RealmList<OrderItem> itemsList = newObject.getItems();
        // A null source list adds nothing. Otherwise each element is resolved through the cache or
        // copyOrUpdate and appended, in order, to the new object's list.
        if (itemsList != null) {
            RealmList<OrderItem> itemsRealmList = realmObject.getItems();
            for (int i = 0; i < itemsList.size(); i++) {
                OrderItem itemsItem = itemsList.get(i);
                OrderItem cacheitems = (OrderItem) cache.get(itemsItem);
                if(cacheitems != null) {
                    itemsRealmList.add(cacheitems);
                } else {
                    itemsRealmList.add(OrderItemRealmProxy.copyOrUpdate(realm, itemsList.get(i), update, cache));
                }
            }
        }
        RealmList<OrderMenuItem> menu_itemsList = newObject.getMenu_items();
        if (menu_itemsList != null) {
            RealmList<OrderMenuItem> menu_itemsRealmList = realmObject.getMenu_items();
            for (int i = 0; i < menu_itemsList.size(); i++) {
                OrderMenuItem menu_itemsItem = menu_itemsList.get(i);
                OrderMenuItem cachemenu_items = (OrderMenuItem) cache.get(menu_itemsItem);
                if(cachemenu_items != null) {
                    menu_itemsRealmList.add(cachemenu_items);
                } else {
                    menu_itemsRealmList.add(OrderMenuItemRealmProxy.copyOrUpdate(realm, menu_itemsList.get(i), update, cache));
                }
            }
        }
        // Scalar and date fields are copied directly; null dates and strings go through setters
        // that clear the column.
        realmObject.setStatus(newObject.getStatus());
        realmObject.setDeliver_eta(newObject.getDeliver_eta());
        realmObject.setPickup_eta(newObject.getPickup_eta());
        realmObject.setDelay_pickup(newObject.getDelay_pickup());
        realmObject.setAdded(newObject.getAdded());
        realmObject.setReceived(newObject.getReceived());
        realmObject.setConfirmed(newObject.getConfirmed());
        realmObject.setPicked_up(newObject.getPicked_up());
        realmObject.setDelivered(newObject.getDelivered());
        realmObject.setSuburb(newObject.getSuburb());
        realmObject.setLat(newObject.getLat());
        realmObject.setLng(newObject.getLng());
        return realmObject;
    }

    /**
     * Builds a standalone Order from a managed one, following links down to maxDepth. A null
     * input, or a depth past maxDepth, returns null.
     */
    public static Order createDetachedCopy(Order realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        Order standaloneObject;
        CacheData<Order> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy already made at the same or a shallower depth reached at least as far, so
                // it is returned as is. For example, an object first cached at depth 1 and met
                // again at depth 2 is returned directly.
                return cachedObject.object;
            } else {
                // An object met again at a shallower depth is refilled. For example, one first
                // cached at depth 3 and met at depth 1 keeps the same standalone object but has
                // its links followed two levels further, and its recorded minDepth drops to 1.
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new Order();
            // The copy is cached before its fields are filled, so a cycle back to this object
            // returns the cached object instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // _id and the scalar fields are always copied. Each single link below is handed to its own
        // class's detached-copy method at depth currentDepth + 1.
        standaloneObject.set_id(realmObject.get_id());

        // Restaurant
        standaloneObject.setRestaurant_id(RestaurantRealmProxy.createDetachedCopy(realmObject.getRestaurant_id(), currentDepth + 1, maxDepth, cache));

        // User
        standaloneObject.setUser_id(UserRealmProxy.createDetachedCopy(realmObject.getUser_id(), currentDepth + 1, maxDepth, cache));

        // Driver
        standaloneObject.setDriver(DriverRealmProxy.createDetachedCopy(realmObject.getDriver(), currentDepth + 1, maxDepth, cache));
        standaloneObject.setAddress(realmObject.getAddress());

        // items
        if (currentDepth == maxDepth) {
            // At maxDepth the lists are not followed, so the standalone object ends up with a null
            // list rather than an empty one.
            standaloneObject.setItems(null);
        } else {
            RealmList<OrderItem> managedlist = realmObject.getItems();
            RealmList<OrderItem> standalonelist = new RealmList<OrderItem>();
            // The new list is attached before it is filled. Each element is then copied at the
            // next depth and appended in order, so the standalone list keeps the managed list's
            // size.
            standaloneObject.setItems(standalonelist);
            int nextDepth = currentDepth + 1;
            int size = managedlist.size();
            for (int i = 0; i < size; i++) {
                OrderItem item = OrderItemRealmProxy.createDetachedCopy(managedlist.get(i), nextDepth, maxDepth, cache);
                standalonelist.add(item);
            }
        }

        // menu_items
        if (currentDepth == maxDepth) {
            standaloneObject.setMenu_items(null);
        } else {
            RealmList<OrderMenuItem> managedlist = realmObject.getMenu_items();
            RealmList<OrderMenuItem> standalonelist = new RealmList<OrderMenuItem>();
            standaloneObject.setMenu_items(standalonelist);
            int nextDepth = currentDepth + 1;
            int size = managedlist.size();
            for (int i = 0; i < size; i++) {
                OrderMenuItem item = OrderMenuItemRealmProxy.createDetachedCopy(managedlist.get(i), nextDepth, maxDepth, cache);
                standalonelist.add(item);
            }
        }
        standaloneObject.setStatus(realmObject.getStatus());
        standaloneObject.setDeliver_eta(realmObject.getDeliver_eta());
        standaloneObject.setPickup_eta(realmObject.getPickup_eta());
        standaloneObject.setDelay_pickup(realmObject.getDelay_pickup());
        standaloneObject.setAdded(realmObject.getAdded());
        standaloneObject.setReceived(realmObject.getReceived());
        standaloneObject.setConfirmed(realmObject.getConfirmed());
        standaloneObject.setPicked_up(realmObject.getPicked_up());
        standaloneObject.setDelivered(realmObject.getDelivered());
        standaloneObject.setSuburb(realmObject.getSuburb());
        standaloneObject.setLat(realmObject.getLat());
        standaloneObject.setLng(realmObject.getLng());

        return standaloneObject;
    }

    /**
     * Overwrites an existing managed Order with the values of newObject. _id is left as it is,
     * because the row was found by that key. Linked objects not yet in the cache are copied or
     * updated with update forced to true.
     */
    static Order update(Realm realm, Order realmObject, Order newObject, Map<RealmObject, RealmObjectProxy> cache) {
        Restaurant restaurant_idObj = newObject.getRestaurant_id();
        if (restaurant_idObj != null) {
            Restaurant cacherestaurant_id = (Restaurant) cache.get(restaurant_idObj);
            if (cacherestaurant_id != null) {
                realmObject.setRestaurant_id(cacherestaurant_id);
            } else {
                realmObject.setRestaurant_id(RestaurantRealmProxy.copyOrUpdate(realm, restaurant_idObj, true, cache));
            }
        } else {
            realmObject.setRestaurant_id(null);
        }
        User user_idObj = newObject.getUser_id();
        if (user_idObj != null) {
            User cacheuser_id = (User) cache.get(user_idObj);
            if (cacheuser_id != null) {
                realmObject.setUser_id(cacheuser_id);
            } else {
                realmObject.setUser_id(UserRealmProxy.copyOrUpdate(realm, user_idObj, true, cache));
            }
        } else {
            realmObject.setUser_id(null);
        }
        Driver driverObj = newObject.getDriver();
        if (driverObj != null) {
            Driver cachedriver = (Driver) cache.get(driverObj);
            if (cachedriver != null) {
                realmObject.setDriver(cachedriver);
            } else {
                realmObject.setDriver(DriverRealmProxy.copyOrUpdate(realm, driverObj, true, cache));
            }
        } else {
            realmObject.setDriver(null);
        }
        realmObject.setAddress(newObject.getAddress());
        RealmList<OrderItem> itemsList = newObject.getItems();
        RealmList<OrderItem> itemsRealmList = realmObject.getItems();
        // The managed list is cleared even when newObject's list is null, so a null source leaves
        // the stored list empty.
        itemsRealmList.clear();
        if (itemsList != null) {
            for (int i = 0; i < itemsList.size(); i++) {
                OrderItem itemsItem = itemsList.get(i);
                OrderItem cacheitems = (OrderItem) cache.get(itemsItem);
                if(cacheitems != null) {
                    itemsRealmList.add(cacheitems);
                } else {
                    itemsRealmList.add(OrderItemRealmProxy.copyOrUpdate(realm, itemsList.get(i), true, cache));
                }
            }
        }
        RealmList<OrderMenuItem> menu_itemsList = newObject.getMenu_items();
        RealmList<OrderMenuItem> menu_itemsRealmList = realmObject.getMenu_items();
        // Works like items: clear, then append each resolved element in source order.
        menu_itemsRealmList.clear();
        if (menu_itemsList != null) {
            for (int i = 0; i < menu_itemsList.size(); i++) {
                OrderMenuItem menu_itemsItem = menu_itemsList.get(i);
                OrderMenuItem cachemenu_items = (OrderMenuItem) cache.get(menu_itemsItem);
                if(cachemenu_items != null) {
                    menu_itemsRealmList.add(cachemenu_items);
                } else {
                    menu_itemsRealmList.add(OrderMenuItemRealmProxy.copyOrUpdate(realm, menu_itemsList.get(i), true, cache));
                }
            }
        }
        // Every scalar field is overwritten, nulls included, so this is a full replace, not a
        // merge.
        realmObject.setStatus(newObject.getStatus());
        realmObject.setDeliver_eta(newObject.getDeliver_eta());
        realmObject.setPickup_eta(newObject.getPickup_eta());
        realmObject.setDelay_pickup(newObject.getDelay_pickup());
        realmObject.setAdded(newObject.getAdded());
        realmObject.setReceived(newObject.getReceived());
        realmObject.setConfirmed(newObject.getConfirmed());
        realmObject.setPicked_up(newObject.getPicked_up());
        realmObject.setDelivered(newObject.getDelivered());
        realmObject.setSuburb(newObject.getSuburb());
        realmObject.setLat(newObject.getLat());
        realmObject.setLng(newObject.getLng());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object reports only that it is invalid and reads no columns.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Order = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{restaurant_id:");
        // A link is shown as its class name or as null, without recursing into the linked object.
        stringBuilder.append(getRestaurant_id() != null ? "Restaurant" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user_id:");
        stringBuilder.append(getUser_id() != null ? "User" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{driver:");
        stringBuilder.append(getDriver() != null ? "Driver" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(getAddress() != null ? getAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{items:");
        // A list shows only its size, for example RealmList<OrderItem>[3] for three items.
        stringBuilder.append("RealmList<OrderItem>[").append(getItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{menu_items:");
        stringBuilder.append("RealmList<OrderMenuItem>[").append(getMenu_items().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliver_eta:");
        stringBuilder.append(getDeliver_eta() != null ? getDeliver_eta() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickup_eta:");
        stringBuilder.append(getPickup_eta() != null ? getPickup_eta() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{delay_pickup:");
        stringBuilder.append(getDelay_pickup() != null ? getDelay_pickup() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{added:");
        stringBuilder.append(getAdded() != null ? getAdded() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{received:");
        stringBuilder.append(getReceived() != null ? getReceived() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{confirmed:");
        stringBuilder.append(getConfirmed() != null ? getConfirmed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picked_up:");
        stringBuilder.append(getPicked_up() != null ? getPicked_up() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{delivered:");
        stringBuilder.append(getDelivered() != null ? getDelivered() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{suburb:");
        stringBuilder.append(getSuburb() != null ? getSuburb() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lat:");
        stringBuilder.append(getLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lng:");
        stringBuilder.append(getLng());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash is built from the Realm path, the table name and the row index, the same three
     * values equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Starting at 17, the running value is multiplied by 31 before each part is added; a null
        // part adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its two halves. A row index of 5
        // contributes 5, and 4294967296, whose high half is 1 and low half is 0, contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index, in the same-named table, in a
     * Realm at the same path, even if they are different proxy instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, only another OrderRealmProxy can match; a standalone Order
        // never equals a managed one.
        if (o == null || getClass() != o.getClass()) return false;

        OrderRealmProxy aOrder = (OrderRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aOrder.realm.getPath();
        // Paths count as equal when both are null, or when both are equal strings; the table-name
        // check below uses the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aOrder.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aOrder.row.getIndex()) return false;

        return true;
    }

}
