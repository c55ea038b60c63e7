// Stand-in for the 0.8x io.realm RealmMigration, written for this app's calls.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
