/*
 * Realm-persisted record holding only the primary key of the driver linked to an order.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The driver assigned to an order.
 */
public class Driver extends RealmObject {
    @PrimaryKey
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
