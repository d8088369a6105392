package com.misano.beyondflatdirect.activity

import android.content.ContentValues
import java.util.Comparator

// Orders media entries ascending by MM_ORDERBY
internal object MediaOrderComparator : Comparator<ContentValues> {
    override fun compare(o1: ContentValues, o2: ContentValues): Int {
        val order1 = o1.getAsInteger("MM_ORDERBY")
        val order2 = o2.getAsInteger("MM_ORDERBY")

        // Returns 1, 0 or -1; for example, orders 5 and 3 give 1, so sorting puts the entry with 3
        // first.
        return if (order1 > order2) 1
        else if (o1.getAsInteger("MM_ORDERBY") == o2.getAsInteger("MM_ORDERBY")) 0
        else -1
    }
}
