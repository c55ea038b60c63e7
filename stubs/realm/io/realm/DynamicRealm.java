// Stand-in for the 0.8x io.realm DynamicRealm: here the base of Realm, giving a migration the
// store's schema; written for this app's calls.
package io.realm;

public class DynamicRealm {
    final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
