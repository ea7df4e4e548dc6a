/*
 * Orders trip destinations by update time as formatted by TimeFormatUtil2. A formatted value of @
 * puts an entry ahead of the other and # puts it behind, so those entries take the first and last
 * places. All other pairs compare rhs against lhs, which gives descending string order.
 */
package com.fenmerex.navi.viewer.widget.multitrip;

import com.fenmerex.navi.model.MultiStTripDest;
import com.fenmerex.navi.utils.TimeFormatUtil2;

import java.util.Comparator;

public class TripDestDateComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDates((MultiStTripDest) lhs, (MultiStTripDest) rhs);
    }

    public int compareDates(MultiStTripDest lhs, MultiStTripDest rhs) {
        if (TimeFormatUtil2.formatDateTime(lhs.getSttripDest().getUpdatetime()).equals("@") || TimeFormatUtil2.formatDateTime(rhs.getSttripDest().getUpdatetime()).equals("#")) {
            return -1;
        } else if (TimeFormatUtil2.formatDateTime(lhs.getSttripDest().getUpdatetime()).equals("#") || TimeFormatUtil2.formatDateTime(rhs.getSttripDest().getUpdatetime()).equals("@")) {
            return 1;
        } else {
            return TimeFormatUtil2.formatDateTime(rhs.getSttripDest().getUpdatetime()).compareTo(TimeFormatUtil2.formatDateTime(lhs.getSttripDest().getUpdatetime()));
        }

    }
}
