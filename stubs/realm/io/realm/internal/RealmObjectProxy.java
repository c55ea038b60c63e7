// Stand-in for the 0.8x io.realm RealmObjectProxy: marks the proxies and holds their copy cache
// entry, written for this app's calls.
package io.realm.internal;

public interface RealmObjectProxy {
    class CacheData<E> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
