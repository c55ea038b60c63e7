// Stand-in for the 0.8x io.realm RealmList: a plain list when unmanaged, else a view over a row's
// link list; written for this app's calls.
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> {
    private final List<E> items = new ArrayList<E>();
    private final Class<E> clazz;
    private final LinkView view;
    private final Realm realm;

    public RealmList() {
        this(null, null, null);
    }

    public RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    @Override
    public E get(int location) {
        return view == null ? items.get(location) : realm.get(clazz, view.getTargetRowIndex(location));
    }

    @Override
    public int size() {
        return view == null ? items.size() : (int) view.size();
    }

    @Override
    public boolean add(E object) {
        // Takes null here, unlike RealmList, which rejects null elements.
        if (view == null) return items.add(object);
        view.add(object.row.getIndex());
        return true;
    }

    @Override
    public void clear() {
        if (view == null) {
            items.clear();
        } else {
            view.clear();
        }
    }
}
