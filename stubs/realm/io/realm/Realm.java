// Stand-in for the 0.8x io.realm Realm: an in-memory store per configuration path, shared by all
// its instances in the process, one writer at a time; written for this app's calls.
package io.realm;

import android.os.Handler;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class Realm extends DynamicRealm {
    private static final Map<String, RealmSchema> stores = new HashMap<String, RealmSchema>();
    private static RealmConfiguration defaultConfiguration;

    // Guarded by schema.tx; a null Handler means the listener is called on the committing thread.
    final Map<RealmChangeListener, Handler> listeners = new LinkedHashMap<RealmChangeListener, Handler>();
    volatile boolean closed;
    private boolean inTransaction;
    private long startVersion;

    private Realm(RealmSchema schema) {
        super(schema);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    // A store kept at an older schema version is brought up to date by the configuration's
    // migration, and can't be opened without one.
    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call builds a new instance. Realm instead hands back the one cached for the calling
        // thread and counts references, so close() only frees it on the last close.
        Realm realm = new Realm(store(configuration));
        synchronized (realm.schema.tx) {
            long version = realm.schema.version;
            if (version != -1 && version < configuration.schemaVersion) {
                if (configuration.migration == null) {
                    throw new RealmMigrationNeededException(configuration.path, "Schema version " + version
                            + " needs a migration to " + configuration.schemaVersion);
                }
                configuration.migration.migrate(new DynamicRealm(realm.schema), version, configuration.schemaVersion);
            }
            realm.schema.version = Math.max(version, configuration.schemaVersion);
            realm.schema.realms.add(realm);
        }
        return realm;
    }

    /**
     * Open instances don't stop the clearing here, and nothing is returned. Realm's deleteRealm
     * throws IllegalStateException while an instance of the store is open, and returns a boolean.
     */
    public static void deleteRealm(RealmConfiguration configuration) {
        RealmSchema schema = store(configuration);
        synchronized (schema.tx) {
            schema.tx.clear();
            schema.infos.clear();
            schema.version = -1;
        }
    }

    private static RealmSchema store(RealmConfiguration configuration) {
        synchronized (stores) {
            RealmSchema schema = stores.get(configuration.path);
            if (schema == null) {
                schema = new RealmSchema(new ImplicitTransaction(configuration.path));
                stores.put(configuration.path, schema);
            }
            return schema;
        }
    }

    // Calls a static method (or, with a null name, the constructor) of the model's generated proxy.
    static Object proxy(Class<?> model, String method, Class<?>[] types, Object... args) {
        try {
            Class<?> proxy = Class.forName("io.realm." + model.getSimpleName() + "RealmProxy");
            return method == null ? proxy.getDeclaredConstructor(types).newInstance(args)
                    : proxy.getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public String getPath() {
        return schema.tx.getPath();
    }

    /**
     * Returns the store's change counter, the value commitTransaction compares to detect a change.
     * Realm's getVersion returns the schema version, which this stub keeps in schema.version
     * instead.
     */
    public long getVersion() {
        return schema.tx.getVersion();
    }

    /**
     * Only closing is checked here. Realm also throws IllegalStateException when an instance is
     * used from a thread other than the one that opened it.
     */
    void checkIfValid() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed.");
    }

    // A transaction this instance left open goes on; it ends at the next commit or at close().
    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) return;
        schema.tx.beginWrite();
        inTransaction = true;
        startVersion = schema.tx.getVersion();
    }

    // Puts back what the transaction changed and ends it.
    public void cancelTransaction() {
        checkIfValid();
        inTransaction = false;
        schema.tx.rollbackWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        inTransaction = false;
        boolean changed = schema.tx.getVersion() != startVersion;
        schema.tx.endWrite();
        if (changed) notifyListeners();
    }

    // Listeners of every open instance of the store, each on the looper it was added on.
    private void notifyListeners() {
        List<Runnable> direct = new ArrayList<Runnable>();
        synchronized (schema.tx) {
            for (final Realm realm : schema.realms) {
                for (Map.Entry<RealmChangeListener, Handler> entry : realm.listeners.entrySet()) {
                    final RealmChangeListener listener = entry.getKey();
                    Runnable call = new Runnable() {
                        @Override
                        public void run() {
                            if (!realm.closed) listener.onChange();
                        }
                    };
                    if (entry.getValue() == null) {
                        direct.add(call);
                    } else {
                        entry.getValue().post(call);
                    }
                }
            }
        }
        for (Runnable call : direct) {
            call.run();
        }
    }

    public void close() {
        if (inTransaction) commitTransaction();
        closed = true;
        synchronized (schema.tx) {
            schema.realms.remove(this);
        }
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        schema.getColumnInfo(clazz);
        return schema.tx.getTable("class_" + clazz.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        E object = (E) proxy(clazz, null, new Class<?>[] {ColumnInfo.class}, schema.getColumnInfo(clazz));
        object.realm = this;
        object.row = getTable(clazz).getUncheckedRow(rowIndex);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Works without an open write transaction. Realm throws IllegalStateException for a write
     * outside one, and this holds for clear below too.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        return get(clazz, getTable(clazz).addEmptyRow());
    }

    // The app's primary keys are all Strings.
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        Table table = getTable(clazz);
        long column = table.getPrimaryKey();
        if (primaryKey != null && table.findFirstString(column, (String) primaryKey) != -1) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
        }
        E object = createObject(clazz);
        if (primaryKey != null) object.row.setString(column, (String) primaryKey);
        return object;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        checkIfValid();
        return (E) proxy(clazz, "createOrUpdateUsingJsonObject",
                new Class<?>[] {Realm.class, JSONObject.class, boolean.class}, this, json, true);
    }

    public void clear(Class<? extends RealmObject> clazz) {
        checkIfValid();
        getTable(clazz).clear();
    }
}
