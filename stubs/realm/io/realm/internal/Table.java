// Stand-in for the 0.8x io.realm Table: an in-memory table of typed columns whose rows are kept by
// an id that is never reused, written for this app's calls.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory table in one group: columns kept as a list, rows as cell lists keyed by an id that
 * only grows; reads wait on the group for another thread's open write, and row changes pass the
 * group's change check first.
 */
public class Table {
    final ImplicitTransaction group;
    final Map<Long, List<Object>> rows = new LinkedHashMap<Long, List<Object>>();
    private final String name;
    private final List<Column> columns = new ArrayList<Column>();
    private long nextRow;
    private String primaryKey;

    private static final class Column {
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        final Table target;
        boolean indexed;

        Column(String name, RealmFieldType type, boolean nullable, Table target) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
            this.target = target;
        }
    }

    Table(ImplicitTransaction group, String name) {
        this.group = group;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives no column index back, unlike Realm, whose addColumn returns the new column's index.
     */
    public void addColumn(RealmFieldType type, String name, boolean nullable) {
        add(new Column(name, type, nullable, null));
    }

    public void addColumnLink(RealmFieldType type, String name, Table target) {
        add(new Column(name, type, true, target));
    }

    private void add(Column column) {
        synchronized (group) {
            columns.add(column);
            for (List<Object> row : rows.values()) {
                row.add(initial(column));
            }
        }
    }

    public void removeColumn(long index) {
        synchronized (group) {
            columns.remove((int) index);
            for (List<Object> row : rows.values()) {
                row.remove((int) index);
            }
        }
    }

    // Dates are kept as epoch millis, links as the target row's id.
    private static Object initial(Column column) {
        if (column.type == RealmFieldType.LIST) return new LinkView(column.target);
        if (column.nullable) return null;
        switch (column.type) {
            case STRING: return "";
            case BOOLEAN: return false;
            case FLOAT: return 0f;
            case DOUBLE: return 0d;
            default: return 0L;
        }
    }

    private Column column(long index) {
        synchronized (group) {
            return columns.get((int) index);
        }
    }

    public long getColumnCount() {
        synchronized (group) {
            return columns.size();
        }
    }

    public long getColumnIndex(String name) {
        synchronized (group) {
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).name.equals(name)) return i;
            }
            return -1;
        }
    }

    public String getColumnName(long index) {
        return column(index).name;
    }

    public RealmFieldType getColumnType(long index) {
        return column(index).type;
    }

    public boolean isColumnNullable(long index) {
        return column(index).nullable;
    }

    public Table getLinkTarget(long index) {
        return column(index).target;
    }

    /**
     * Compares table names only, where Realm compares the columns of both tables.
     */
    public boolean hasSameSchema(Table other) {
        return name.equals(other.name);
    }

    public void addSearchIndex(long index) {
        column(index).indexed = true;
    }

    public boolean hasSearchIndex(long index) {
        return column(index).indexed;
    }

    public void setPrimaryKey(String field) {
        primaryKey = field;
    }

    public long getPrimaryKey() {
        return getColumnIndex(primaryKey);
    }

    /**
     * The id returned stays with the row when other rows are removed, unlike Realm's row index,
     * which is a position in the table.
     */
    public long addEmptyRow() {
        synchronized (group) {
            group.changed();
            List<Object> row = new ArrayList<Object>();
            for (Column column : columns) {
                row.add(initial(column));
            }
            rows.put(nextRow, row);
            return nextRow++;
        }
    }

    public Row getUncheckedRow(long index) {
        return new Row(this, index);
    }

    public List<Long> getRowIndices() {
        synchronized (group) {
            group.await();
            return new ArrayList<Long>(rows.keySet());
        }
    }

    public long findFirstString(long column, String value) {
        synchronized (group) {
            group.await();
            for (Map.Entry<Long, List<Object>> row : rows.entrySet()) {
                if (value.equals(row.getValue().get((int) column))) return row.getKey();
            }
            return -1;
        }
    }

    // A copy of the rows for a rollback; each list field's row ids go into links.
    Map<Long, List<Object>> copyRows(Map<LinkView, List<Long>> links) {
        Map<Long, List<Object>> copy = new LinkedHashMap<Long, List<Object>>();
        for (Map.Entry<Long, List<Object>> row : rows.entrySet()) {
            copy.put(row.getKey(), new ArrayList<Object>(row.getValue()));
            for (Object cell : row.getValue()) {
                if (cell instanceof LinkView) links.put((LinkView) cell, new ArrayList<Long>(((LinkView) cell).rows));
            }
        }
        return copy;
    }

    public void remove(long index) {
        synchronized (group) {
            group.changed();
            rows.remove(index);
        }
    }

    public void clear() {
        synchronized (group) {
            group.changed();
            rows.clear();
        }
    }
}
