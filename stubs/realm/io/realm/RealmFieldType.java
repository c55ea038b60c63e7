// Stand-in for the 0.8x io.realm RealmFieldType: the column types the proxies use.
package io.realm;

public enum RealmFieldType {
    /**
     * RealmFieldType also has BINARY.
     */
    INTEGER, BOOLEAN, STRING, FLOAT, DOUBLE, DATE, OBJECT, LIST
}
