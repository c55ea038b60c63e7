// Stand-in for the 0.8x io.realm RealmObject: a model object, managed when bound to a row,
// written for this app's calls.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {
    protected Realm realm;
    protected Row row;

    public boolean isValid() {
        return realm != null && !realm.closed && row.isAttached();
    }

    public void removeFromRealm() {
        realm.checkIfValid();
        row.getTable().remove(row.getIndex());
    }
}
