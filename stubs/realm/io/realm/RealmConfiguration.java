// Stand-in for the 0.8x io.realm RealmConfiguration: names a store by a path in the app's files
// directory, written for this app's calls.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        private final String path;

        public Builder(Context context) {
            path = new File(context.getFilesDir(), "default.realm").getPath();
        }

        // The in-memory store has one schema, so the version is not kept.
        public Builder schemaVersion(long version) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(path);
        }
    }
}
