// Stand-in for the 0.8x io.realm LinkView: the ordered row ids of one list field, skipping rows
// that were removed, written for this app's calls.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class LinkView {
    private final Table target;
    final List<Long> rows = new ArrayList<Long>();

    LinkView(Table target) {
        this.target = target;
    }

    private List<Long> live() {
        target.group.await();
        rows.retainAll(target.rows.keySet());
        return rows;
    }

    public long size() {
        synchronized (target.group) {
            return live().size();
        }
    }

    public long getTargetRowIndex(long position) {
        synchronized (target.group) {
            return live().get((int) position);
        }
    }

    public void add(long row) {
        synchronized (target.group) {
            target.group.changed();
            rows.add(row);
        }
    }

    public void clear() {
        synchronized (target.group) {
            target.group.changed();
            rows.clear();
        }
    }
}
