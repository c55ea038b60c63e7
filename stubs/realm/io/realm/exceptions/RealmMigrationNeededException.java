// Stand-in for the 0.8x io.realm RealmMigrationNeededException, written for this app's calls.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String detail) {
        super(detail + " (" + path + ")");
    }
}
