/*
 * Realm-persisted customer record keyed by _id, with first name, last name and mobile number
 * strings. Each one is exposed through a plain getter and setter.
 */
package obtelio.mlkmanrestaurant.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The customer who placed an order.
 */
public class User extends RealmObject {
    /**
     * Realm primary key, so at most one stored User has a given _id.
     */
    @PrimaryKey
    private String _id;

    private String firstname;
    private String lastname;
    private String mobile;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
