/*
 * Realm-persisted option of a menu item, keyed by _id and carrying a display name.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A menu item's option, e.g. "Size".
 */
public class ItemOptions extends RealmObject {
    /**
     * Realm primary key, so at most one stored option has a given _id.
     */
    @PrimaryKey
    private String _id;

    private String name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
