// Stand-in for the 0.8x io.realm @PrimaryKey; the proxies set the key themselves.
package io.realm.annotations;

public @interface PrimaryKey {
}
