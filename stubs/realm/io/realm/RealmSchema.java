// Stand-in for the 0.8x io.realm RealmSchema: one per store, holding its tables, the proxies'
// column indices and the open instances; written for this app's calls.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmSchema {
    final ImplicitTransaction tx;
    final Map<Class<?>, ColumnInfo> infos = new HashMap<Class<?>, ColumnInfo>();
    final List<Realm> realms = new ArrayList<Realm>();
    // The schema version the store was made or last migrated at; -1 while it holds nothing.
    long version = -1;

    RealmSchema(ImplicitTransaction tx) {
        this.tx = tx;
    }

    public RealmObjectSchema get(String className) {
        synchronized (tx) {
            String name = "class_" + className;
            return tx.hasTable(name) ? new RealmObjectSchema(this, tx.getTable(name)) : null;
        }
    }

    // Makes the class's table on first use, through its proxy.
    ColumnInfo getColumnInfo(Class<? extends RealmObject> clazz) {
        synchronized (tx) {
            ColumnInfo info = infos.get(clazz);
            if (info == null) {
                Class<?>[] types = {ImplicitTransaction.class};
                Realm.proxy(clazz, "initTable", types, tx);
                info = (ColumnInfo) Realm.proxy(clazz, "validateTable", types, tx);
                infos.put(clazz, info);
            }
            return info;
        }
    }
}
