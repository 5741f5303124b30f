package com.lanvovia.fj.mobileclient.ui.callback;

import com.lanvovia.fj.mobileclient.model.ArrayFloorEntity;

import java.util.Comparator;

/**
 * Not null-safe for ordering: any null element compares equal to everything.
 */
class FloorComparator2 implements Comparator<ArrayFloorEntity> {
    @Override
    public int compare(ArrayFloorEntity lhs, ArrayFloorEntity rhs) {
        if (lhs != null && rhs != null) {
            // Subtraction can overflow when sort values are far apart, e.g. Integer.MAX_VALUE
            // minus -1 wraps negative.
            return lhs.getSort() - rhs.getSort();
        }

        return 0;
    }

}
