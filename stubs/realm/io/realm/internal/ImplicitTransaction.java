// Stand-in for the 0.8x io.realm internal group: the in-memory tables of one store, its write
// lock and its change count, written for this app's calls. Its monitor guards the tables; a read
// from another thread waits for an open write transaction to end, so it sees committed data.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ImplicitTransaction {
    private final ReentrantLock writeLock = new ReentrantLock();
    private final String path;
    private final Map<String, Table> tables = new HashMap<String, Table>();
    private long version;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public void beginWrite() {
        writeLock.lock();
    }

    public synchronized void endWrite() {
        writeLock.unlock();
        notifyAll();
    }

    // Called under this monitor before each read of rows.
    void await() {
        while (writeLock.isLocked() && !writeLock.isHeldByCurrentThread()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public synchronized long getVersion() {
        return version;
    }

    public synchronized void clear() {
        for (Table table : tables.values()) {
            table.rows.clear();
        }
        tables.clear();
        version++;
    }

    // Called under this monitor before each write.
    void changed() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        version++;
    }
}
