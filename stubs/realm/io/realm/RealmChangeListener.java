// Stand-in for the 0.8x io.realm RealmChangeListener, written for this app's calls.
package io.realm;

public interface RealmChangeListener {
    void onChange();
}
