/*
 * Builds the index list 1, 3, 4, 5, 6 on the first call, then returns that same cached static list
 * on every later call.
 */
package com.drabeto.vpn.drawer;

import java.util.ArrayList;
import java.util.List;

public class IndexList {

    private static List<Integer> indexes;

    public static List<Integer> getIndexes() {
        if (indexes != null) {
            return indexes;
        }
        indexes = new ArrayList<>();
        indexes.add(1);
        indexes.add(3);
        indexes.add(4);
        indexes.add(5);
        indexes.add(6);
        return indexes;
    }
}
