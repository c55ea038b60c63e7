// Stand-in for the 0.8x io.realm RealmQuery: conditions joined by and, groups joined by or(),
// written for this app's calls.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    final Class<E> clazz;
    private final Table table;
    // Each condition is {column, lessThan, value}; integers are compared as Long.
    private final List<List<Object[]>> groups = new ArrayList<List<Object[]>>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        table = realm.getTable(clazz);
        or();
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, false, value);
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return add(field, false, (long) value);
    }

    public RealmQuery<E> lessThan(String field, int value) {
        return add(field, true, (long) value);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Object[]>());
        return this;
    }

    private RealmQuery<E> add(String field, boolean lessThan, Object value) {
        groups.get(groups.size() - 1).add(new Object[] {table.getColumnIndex(field), lessThan, value});
        return this;
    }

    List<Long> find() {
        List<Long> found = new ArrayList<Long>();
        synchronized (realm.schema.tx) {
            for (long index : table.getRowIndices()) {
                Row row = table.getUncheckedRow(index);
                for (List<Object[]> group : groups) {
                    if (matches(row, group)) {
                        found.add(index);
                        break;
                    }
                }
            }
        }
        return found;
    }

    private static boolean matches(Row row, List<Object[]> conditions) {
        for (Object[] condition : conditions) {
            Object value = row.getValue((Long) condition[0]);
            if ((Boolean) condition[1] ? (Long) value >= (Long) condition[2] : !condition[2].equals(value)) {
                return false;
            }
        }
        return true;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(this, false);
    }

    /**
     * Nothing runs in the background: the rows are read on the first use of the results. Realm's
     * async results start out empty until loaded, and must be created on a Looper thread.
     */
    public RealmResults<E> findAllAsync() {
        realm.checkIfValid();
        return new RealmResults<E>(this, true);
    }

    public E findFirst() {
        realm.checkIfValid();
        List<Long> found = find();
        return found.isEmpty() ? null : realm.get(clazz, found.get(0));
    }
}
