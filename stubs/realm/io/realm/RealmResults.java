// Stand-in for the 0.8x io.realm RealmResults: a live query result, run again when the store has
// changed since it was last read (an async one only after its listeners have been told, dropping
// removed rows meanwhile); written for this app's calls.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<Long> rows;
    private long version = -1;
    private final boolean async;

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        this.async = async;
    }

    private List<Long> rows() {
        query.realm.checkIfValid();
        synchronized (query.realm.schema.tx) {
            long current = query.realm.schema.tx.getVersion();
            if (rows == null || !async && version != current) {
                rows = query.find();
                version = current;
            } else if (async) {
                rows.retainAll(query.realm.getTable(query.clazz).getRowIndices());
            }
            return rows;
        }
    }

    // Iteration works on a copy, so changes made meanwhile don't disturb it.
    private List<E> objects() {
        List<E> objects = new ArrayList<E>();
        for (long row : rows()) {
            objects.add(query.realm.get(query.clazz, row));
        }
        return objects;
    }

    @Override
    public E get(int location) {
        return query.realm.get(query.clazz, rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return objects().iterator();
    }

    @Override
    public ListIterator<E> listIterator() {
        return objects().listIterator();
    }

    public E first() {
        return get(0);
    }

    public void addChangeListener(final RealmChangeListener listener) {
        Looper looper = Looper.myLooper();
        RealmChangeListener call = !async ? listener : new RealmChangeListener() {
            @Override
            public void onChange() {
                listener.onChange();
                rows = null;
            }
        };
        synchronized (query.realm.schema.tx) {
            // Without a Looper the listener runs on the committing thread, unlike Realm, which
            // throws IllegalStateException.
            query.realm.listeners.put(call, looper == null ? null : new Handler(looper));
        }
    }
}
