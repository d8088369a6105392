/*
 * Bound mutable property reference to an ActivityFlat's selectParentItem; get and set read and
 * write that ContentValues property on the activity held as receiver.
 */
package com.misano.beyondflatdirect.activity

import android.content.ContentValues

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ActivityFlatSelectParentItemRef(flat: ActivityFlat) : MutablePropertyReference0Impl(
        flat,
        ActivityFlat::class.java,
        "selectParentItem",
        "getSelectParentItem()Landroid/content/ContentValues;",
        0
) {
    override fun get(): Any? {
        return (this.receiver as ActivityFlat).selectParentItem
    }

    /**
     * Null or a value that is not ContentValues fails the cast and throws.
     */
    override fun set(value: Any?) {
        (this.receiver as ActivityFlat).selectParentItem = (value as ContentValues)
    }
}
