/*
 * Backs the OrderItemOptions model with a row in the Realm table "class_OrderItemOptions", so
 * every getter and setter reads or writes that row through column indices held in
 * OrderItemOptionsColumnInfo. initTable builds the table, and validateTable checks an existing
 * table against the expected three columns and returns the column info that the constructor casts
 * and stores. The JSON import, copyOrUpdate/copy/update and createDetachedCopy paths move object
 * graphs into or out of a Realm. They pass one shared identity cache down to the linked
 * ItemOptions and OptionChoice proxies, so each source object maps to a single result. Each
 * accessor first calls realm.checkIfValid, so every row access goes through the Realm's validity
 * check.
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

import obtelio.mlkmanrestaurant.model.ItemOptions;
import obtelio.mlkmanrestaurant.model.OptionChoice;
import obtelio.mlkmanrestaurant.model.OrderItemOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemOptionsRealmProxy extends OrderItemOptions
    implements RealmObjectProxy {

    /**
     * Field names in table column order. getFieldNames hands out this list, and the unmodifiable
     * wrapper keeps callers from altering the shared static copy.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("_id");
        fieldNames.add("option");
        fieldNames.add("choices");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices resolved by validateTable. The constructor downcasts, so passing the
     * ColumnInfo of another model class fails with ClassCastException at construction.
     */
    private final OrderItemOptionsColumnInfo columnInfo;
    /**
     * Lazily built wrapper over the choices link list. It is kept so that later getChoices calls
     * return the same RealmList instance.
     */
    private RealmList<OptionChoice> choicesRealmList;

    OrderItemOptionsRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (OrderItemOptionsColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String get_id() {
        realm.checkIfValid();
        // Reads the string straight from the backing row. No field value is cached in the proxy.
        return (java.lang.String) row.getString(columnInfo._idIndex);
    }

    @Override
    public void set_id(String value) {
        realm.checkIfValid();
        // The _id column is created non-nullable and validateTable requires it to stay so, so null
        // is refused here before it reaches the row.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field _id to null.");
        }
        row.setString(columnInfo._idIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public ItemOptions getOption() {
        realm.checkIfValid();
        // An empty link is reported as null. Otherwise the stored row index is turned into an
        // ItemOptions proxy through realm.get.
        if (row.isNullLink(columnInfo.optionIndex)) {
            return null;
        }
        return (ItemOptions) realm.get(ItemOptions.class, row.getLink(columnInfo.optionIndex));
    }

    @Override
    public void setOption(ItemOptions value) {
        realm.checkIfValid();
        if (value == null) {
            // Only the reference is cleared. The previously linked ItemOptions row stays in its
            // table.
            row.nullifyLink(columnInfo.optionIndex);
            return;
        }
        // A link stores only a row index, so the value must be a valid object managed by this same
        // Realm. Its row index is then written into the link column.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.optionIndex, value.row.getIndex());
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<OptionChoice> getChoices() {
        realm.checkIfValid();
        // The first call builds the RealmList over the row's LinkView, and later calls return that
        // same instance.
        if (choicesRealmList != null) {
            return choicesRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.choicesIndex);
            choicesRealmList = new RealmList<OptionChoice>(OptionChoice.class, linkView, realm);
            return choicesRealmList;
        }
    }

    @Override
    public void setChoices(RealmList<OptionChoice> value) {
        realm.checkIfValid();
        // Existing links are cleared before the new value is examined, so passing null leaves the
        // list empty.
        LinkView links = row.getLinkList(columnInfo.choicesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element is checked like setOption's value, because only its row index is added to
        // the link list. A repeated element is added again, so one OptionChoice row can appear
        // more than once.
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the columns in the order _id, option, choices, which matches FIELD_NAMES and the
     * count of 3 that validateTable expects. An existing table is returned as it is, without any
     * column check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_OrderItemOptions")) {
            table = transaction.getTable("class_OrderItemOptions");
            table.addColumn(RealmFieldType.STRING, "_id", false);
            // A link column needs its target table, so the ItemOptions and OptionChoice tables are
            // built first when they are missing.
            if (!transaction.hasTable("class_ItemOptions")) {
                ItemOptionsRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "option", transaction.getTable("class_ItemOptions"));
            if (!transaction.hasTable("class_OptionChoice")) {
                OptionChoiceRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "choices", transaction.getTable("class_OptionChoice"));
            // _id gets a search index and becomes the primary key. validateTable requires both,
            // and the findFirstString lookups in the JSON and copy paths search this column.
            table.addSearchIndex(table.getColumnIndex("_id"));
            table.setPrimaryKey("_id");
        } else {
            table = transaction.getTable("class_OrderItemOptions");
        }
        return table;
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch: a missing table, a column count
     * other than 3, or a field with the wrong name, type, nullability, key, index or link target.
     * On success it returns the column indices the proxies use.
     */
    public static OrderItemOptionsColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_OrderItemOptions")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The OrderItemOptions class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_OrderItemOptions");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        // Maps each column name to its type, so the checks below find fields by name rather than
        // by position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks. Its constructor resolves each column index by name.
        final OrderItemOptionsColumnInfo columnInfo = new OrderItemOptionsColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo._idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Comparing indices rejects a table keyed on another column or on no column.
        if (table.getPrimaryKey() != table.getColumnIndex("_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field '_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field '_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("option")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'option' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("option") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ItemOptions' for field 'option'");
        }
        if (!transaction.hasTable("class_ItemOptions")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ItemOptions' for field 'option'");
        }
        Table table_1 = transaction.getTable("class_ItemOptions");
        // The option column must point to a table with the same schema as class_ItemOptions. The
        // choices column below is checked the same way against class_OptionChoice.
        if (!table.getLinkTarget(columnInfo.optionIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'option': '" + table.getLinkTarget(columnInfo.optionIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("choices")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'choices'");
        }
        if (columnTypes.get("choices") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'OptionChoice' for field 'choices'");
        }
        if (!transaction.hasTable("class_OptionChoice")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_OptionChoice' for field 'choices'");
        }
        Table table_2 = transaction.getTable("class_OptionChoice");
        if (!table.getLinkTarget(columnInfo.choicesIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'choices': '" + table.getLinkTarget(columnInfo.choicesIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_OrderItemOptions";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Finds or creates the object, then copies onto it each key present in json, so keys that are
     * absent leave the current values as they are. Nested option and choices objects go through
     * the same method on their own proxies, with the same update flag.
     */
    public static OrderItemOptions createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        OrderItemOptions obj = null;
        if (update) {
            Table table = realm.getTable(OrderItemOptions.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("_id")) {
                // Example: json {"_id":"a1"} with an existing row whose _id is "a1" reuses that
                // row. findFirstString returns -1 when no row matches, and a new object is then
                // created below with that _id as its primary key value.
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("_id"));
                if (rowIndex != -1L) {
                    obj = new OrderItemOptionsRealmProxy(realm.schema.getColumnInfo(OrderItemOptions.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("_id")) {
                if (json.isNull("_id")) {
                    obj = realm.createObject(OrderItemOptions.class, null);
                } else {
                    obj = realm.createObject(OrderItemOptions.class, json.getString("_id"));
                }
            } else {
                obj = realm.createObject(OrderItemOptions.class);
            }
        }
        // _id is written again after the object is found or created. For a reused row it is the
        // same value that was just searched for.
        if (json.has("_id")) {
            if (json.isNull("_id")) {
                obj.set_id(null);
            } else {
                obj.set_id(json.getString("_id"));
            }
        }
        if (json.has("option")) {
            if (json.isNull("option")) {
                obj.setOption(null);
            } else {
                ItemOptions optionObj = ItemOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("option"), update);
                obj.setOption(optionObj);
            }
        }
        if (json.has("choices")) {
            if (json.isNull("choices")) {
                obj.setChoices(null);
            } else {
                // A non-null array replaces the whole list. The list is cleared, then each element
                // is created or updated and appended in array order, so an array of two objects
                // gives a list of two links.
                obj.getChoices().clear();
                JSONArray array = json.getJSONArray("choices");
                for (int i = 0; i < array.length(); i++) {
                    OptionChoice item = OptionChoiceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getChoices().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Each call creates a new object first, with no primary-key lookup, so no existing row is
     * reused. Fields are read in the order the stream gives them, and unknown names are skipped so
     * extra keys do not break parsing.
     */
    public static OrderItemOptions createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        OrderItemOptions obj = realm.createObject(OrderItemOptions.class);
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
            } else if (name.equals("option")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOption(null);
                } else {
                    ItemOptions optionObj = ItemOptionsRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setOption(optionObj);
                }
            } else if (name.equals("choices")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setChoices(null);
                } else {
                    // Each element is parsed by the OptionChoice proxy from the same reader and
                    // appended in stream order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OptionChoice item = OptionChoiceRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getChoices().add(item);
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
     * Returns object unchanged when it already belongs to a Realm at the same path. Otherwise,
     * when update is true, it looks up the row by _id: a match is updated in place and no match
     * falls back to copy. The cache maps source objects to managed ones, so an object shared
     * within a graph is stored only once.
     */
    public static OrderItemOptions copyOrUpdate(Realm realm, OrderItemOptions object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        OrderItemOptions realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(OrderItemOptions.class);
            long pkColumnIndex = table.getPrimaryKey();
            // In update mode _id is the lookup key, so a null value is rejected before the search.
            if (object.get_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.get_id());
            if (rowIndex != -1L) {
                realmObject = new OrderItemOptionsRealmProxy(realm.schema.getColumnInfo(OrderItemOptions.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The found proxy is cached before update runs, so a link that leads back to this
                // object resolves to the same row instead of recursing.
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

    public static OrderItemOptions copy(Realm realm, OrderItemOptions newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Creates a row keyed by the source _id and caches it at once, so nested copies that link
        // back here reuse it. The option link and each choice are taken from the cache when
        // present; otherwise they are copied or updated through their proxies with the caller's
        // update flag.
        OrderItemOptions realmObject = realm.createObject(OrderItemOptions.class, newObject.get_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.set_id(newObject.get_id());
        ItemOptions optionObj = newObject.getOption();
        if (optionObj != null) {
            ItemOptions cacheoption = (ItemOptions) cache.get(optionObj);
            if (cacheoption != null) {
                realmObject.setOption(cacheoption);
            } else {
                realmObject.setOption(ItemOptionsRealmProxy.copyOrUpdate(realm, optionObj, update, cache));
            }
        } else {
            realmObject.setOption(null);
        }
        RealmList<OptionChoice> choicesList = newObject.getChoices();
        // A source with a null choices list adds no choices to the new object.
        if (choicesList != null) {
            RealmList<OptionChoice> choicesRealmList = realmObject.getChoices();
            for (int i = 0; i < choicesList.size(); i++) {
                OptionChoice choicesItem = choicesList.get(i);
                OptionChoice cachechoices = (OptionChoice) cache.get(choicesItem);
                if (cachechoices != null) {
                    choicesRealmList.add(cachechoices);
                } else {
                    choicesRealmList.add(OptionChoiceRealmProxy.copyOrUpdate(realm, choicesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged OrderItemOptions from a managed one, following links down to maxDepth,
     * and returns null past maxDepth or for null input. The cache keeps, for each managed object,
     * its copy and the smallest depth at which it was reached. Meeting the object again at an
     * equal or greater depth reuses the copy, while meeting it at a shallower depth refills the
     * copy so it holds the extra levels reachable from there.
     */
    public static OrderItemOptions createDetachedCopy(OrderItemOptions realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<OrderItemOptions> cachedObject = (CacheData) cache.get(realmObject);
        OrderItemOptions standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            }
            standaloneObject = cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new OrderItemOptions();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, standaloneObject));
        }
        standaloneObject.set_id(realmObject.get_id());
        standaloneObject.setOption(ItemOptionsRealmProxy.createDetachedCopy(realmObject.getOption(), currentDepth + 1, maxDepth, cache));
        // At maxDepth, choices is set to null rather than to an empty list. option is still
        // requested one level deeper and comes back null from the depth check. Example: maxDepth 0
        // gives _id only, with option and choices both null.
        if (currentDepth == maxDepth) {
            standaloneObject.setChoices(null);
        } else {
            RealmList<OptionChoice> managedchoicesList = realmObject.getChoices();
            RealmList<OptionChoice> standalonechoicesList = new RealmList<OptionChoice>();
            standaloneObject.setChoices(standalonechoicesList);
            // Children are copied one level deeper.
            currentDepth = currentDepth + 1;
            int size = managedchoicesList.size();
            for (int i = 0; i < size; i++) {
                OptionChoice item = OptionChoiceRealmProxy.createDetachedCopy(managedchoicesList.get(i), currentDepth, maxDepth, cache);
                standalonechoicesList.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Overwrites the option link and the choices list of the existing row from newObject. _id is
     * the lookup key and is not rewritten. Nested objects come from the cache or from copyOrUpdate
     * with update forced to true, and the list is cleared first, so a null source list leaves the
     * row with no choices.
     */
    static OrderItemOptions update(Realm realm, OrderItemOptions realmObject, OrderItemOptions newObject, Map<RealmObject, RealmObjectProxy> cache) {
        ItemOptions optionObj = newObject.getOption();
        if (optionObj != null) {
            ItemOptions cacheoption = (ItemOptions) cache.get(optionObj);
            if (cacheoption != null) {
                realmObject.setOption(cacheoption);
            } else {
                realmObject.setOption(ItemOptionsRealmProxy.copyOrUpdate(realm, optionObj, true, cache));
            }
        } else {
            realmObject.setOption(null);
        }
        RealmList<OptionChoice> choicesList = newObject.getChoices();
        RealmList<OptionChoice> choicesRealmList = realmObject.getChoices();
        choicesRealmList.clear();
        if (choicesList != null) {
            for (int i = 0; i < choicesList.size(); i++) {
                OptionChoice choicesItem = choicesList.get(i);
                OptionChoice cachechoices = (OptionChoice) cache.get(choicesItem);
                if (cachechoices != null) {
                    choicesRealmList.add(cachechoices);
                } else {
                    choicesRealmList.add(OptionChoiceRealmProxy.copyOrUpdate(realm, choicesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A removed or closed object reports "Invalid object" and does not touch its row. A linked
        // object is shown only by type name or "null", and the list only by its size, e.g.
        // "OrderItemOptions = [{_id:a1},{option:null},{choices:RealmList<OptionChoice>[2]}]".
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("OrderItemOptions = [");
        stringBuilder.append("{_id:");
        stringBuilder.append(get_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{option:");
        stringBuilder.append(getOption() != null ? "ItemOptions" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{choices:");
        stringBuilder.append("RealmList<OptionChoice>[").append(getChoices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity is the Realm path, the table name and the row index, the same three values that
        // equals compares, so two proxies for one row are equal and hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means only another OrderItemOptionsRealmProxy can be equal. An
        // unmanaged OrderItemOptions never is.
        if (o == null || getClass() != o.getClass()) return false;

        OrderItemOptionsRealmProxy aOrderItemOptions = (OrderItemOptionsRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aOrderItemOptions.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aOrderItemOptions.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aOrderItemOptions.row.getIndex()) return false;

        return true;
    }

    /**
     * Holds each field's column index for one table, resolved by name so that the proxies do not
     * depend on column order. The same name-to-index map is passed to the base class through
     * setIndicesMap.
     */
    static final class OrderItemOptionsColumnInfo extends ColumnInfo {

        public final long _idIndex;
        public final long optionIndex;
        public final long choicesIndex;

        OrderItemOptionsColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this._idIndex = getValidColumnIndex(path, table, "OrderItemOptions", "_id");
            indicesMap.put("_id", this._idIndex);
            this.optionIndex = getValidColumnIndex(path, table, "OrderItemOptions", "option");
            indicesMap.put("option", this.optionIndex);
            this.choicesIndex = getValidColumnIndex(path, table, "OrderItemOptions", "choices");
            indicesMap.put("choices", this.choicesIndex);

            setIndicesMap(indicesMap);
        }
    }
}
