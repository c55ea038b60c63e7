// Stand-in for the 0.8x io.realm RealmConfiguration: names a store by a path in the app's files
// directory, written for this app's calls.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(String path, long schemaVersion, RealmMigration migration) {
        this.path = path;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public static class Builder {
        private final String path;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder(Context context) {
            path = new File(context.getFilesDir(), "default.realm").getPath();
        }

        /**
         * A negative version is accepted here, while Realm's builder throws
         * IllegalArgumentException for it.
         */
        public Builder schemaVersion(long version) {
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(path, schemaVersion, migration);
        }
    }
}
