/*
 * Bound mutable property reference to an ActivityFlat's categoryListAdapter; get and set read and
 * write that property on the activity held as receiver.
 */
package com.misano.beyondflatdirect.activity

import com.misano.beyondflatdirect.adapter.FlatCategoryAdapter

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ActivityFlatCategoryListAdapterRef(flat: ActivityFlat) : MutablePropertyReference0Impl(
        flat,
        ActivityFlat::class.java,
        "categoryListAdapter",
        "getCategoryListAdapter()Lcom/misano/beyondflatdirect/adapter/FlatCategoryAdapter;",
        0
) {
    override fun get(): Any? {
        return (this.receiver as ActivityFlat).categoryListAdapter
    }

    /**
     * Null or a value that is not a FlatCategoryAdapter fails the cast and throws.
     */
    override fun set(value: Any?) {
        (this.receiver as ActivityFlat).categoryListAdapter = (value as FlatCategoryAdapter)
    }
}
