// Stand-in for the 0.8x io.realm Row: one row of an in-memory Table, read and written by the
// proxies, written for this app's calls.
package io.realm.internal;

import java.util.Date;
import java.util.List;

/**
 * One row of a Table, addressed by its row id; reads wait on the group for another thread's open
 * write to end, writes go through the group's change check, and reading or setting a cell of a
 * removed row throws IllegalStateException.
 */
public class Row {
    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public boolean isAttached() {
        synchronized (table.group) {
            table.group.await();
            return table.rows.containsKey(index);
        }
    }

    private List<Object> cells() {
        List<Object> cells = table.rows.get(index);
        if (cells == null) throw new IllegalStateException("The object has been removed from the Realm.");
        return cells;
    }

    public Object getValue(long column) {
        synchronized (table.group) {
            table.group.await();
            return cells().get((int) column);
        }
    }

    private void set(long column, Object value) {
        synchronized (table.group) {
            table.group.changed();
            cells().set((int) column, value);
        }
    }

    public String getString(long column) {
        return (String) getValue(column);
    }

    public long getLong(long column) {
        return (Long) getValue(column);
    }

    public double getDouble(long column) {
        return (Double) getValue(column);
    }

    public float getFloat(long column) {
        return (Float) getValue(column);
    }

    public boolean getBoolean(long column) {
        return (Boolean) getValue(column);
    }

    public Date getDate(long column) {
        return new Date((Long) getValue(column));
    }

    public boolean isNull(long column) {
        return getValue(column) == null;
    }

    public long getLink(long column) {
        return (Long) getValue(column);
    }

    // A link to a removed row reads as null.
    public boolean isNullLink(long column) {
        synchronized (table.group) {
            Long target = (Long) getValue(column);
            return target == null || !table.getLinkTarget(column).rows.containsKey(target);
        }
    }

    public LinkView getLinkList(long column) {
        return (LinkView) getValue(column);
    }

    public void setString(long column, String value) {
        set(column, value);
    }

    public void setLong(long column, long value) {
        set(column, value);
    }

    public void setDouble(long column, double value) {
        set(column, value);
    }

    public void setFloat(long column, float value) {
        set(column, value);
    }

    public void setBoolean(long column, boolean value) {
        set(column, value);
    }

    public void setDate(long column, Date value) {
        set(column, value.getTime());
    }

    public void setNull(long column) {
        set(column, null);
    }

    public void setLink(long column, long value) {
        set(column, value);
    }

    public void nullifyLink(long column) {
        set(column, null);
    }
}
