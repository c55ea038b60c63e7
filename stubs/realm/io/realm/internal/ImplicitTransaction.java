// Stand-in for the 0.8x io.realm internal group: the in-memory tables of one store, its write
// lock and its change count, written for this app's calls. Its monitor guards the tables; a read
// from another thread waits for an open write transaction to end, so it sees committed data.
package io.realm.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ImplicitTransaction {
    private final ReentrantLock writeLock = new ReentrantLock();
    private final String path;
    private final Map<String, Table> tables = new HashMap<String, Table>();
    private long version;
    // The tables' rows and the lists' row ids as they were before the open write's first change.
    private Map<Table, Map<Long, List<Object>>> savedRows;
    private Map<LinkView, List<Long>> savedLinks;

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
        savedRows = null;
        savedLinks = null;
        writeLock.unlock();
        notifyAll();
    }

    // Puts back the rows and lists saved at the write's first change, then ends the write.
    public synchronized void rollbackWrite() {
        if (savedRows != null) {
            for (Table table : tables.values()) {
                Map<Long, List<Object>> saved = savedRows.get(table);
                table.rows.clear();
                table.rows.putAll(saved == null ? Collections.<Long, List<Object>>emptyMap() : saved);
            }
            for (Map.Entry<LinkView, List<Long>> link : savedLinks.entrySet()) {
                link.getKey().rows.clear();
                link.getKey().rows.addAll(link.getValue());
            }
            version++;
        }
        endWrite();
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
        if (savedRows == null) {
            savedRows = new HashMap<Table, Map<Long, List<Object>>>();
            savedLinks = new HashMap<LinkView, List<Long>>();
            for (Table table : tables.values()) {
                savedRows.put(table, table.copyRows(savedLinks));
            }
        }
        version++;
    }
}
