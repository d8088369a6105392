/*
 * Bound mutable property reference to an ActivityFlat's cartListAdapter; get and set read and
 * write that property on the activity held as receiver.
 */
package com.misano.beyondflatdirect.activity

import com.misano.beyondflatdirect.adapter.CartItemAdapter

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ActivityFlatCartListAdapterRef(flat: ActivityFlat) : MutablePropertyReference0Impl(
        flat,
        ActivityFlat::class.java,
        "cartListAdapter",
        "getCartListAdapter()Lcom/misano/beyondflatdirect/adapter/CartItemAdapter;",
        0
) {
    override fun get(): Any? {
        return (this.receiver as ActivityFlat).cartListAdapter
    }

    /**
     * Null or a value that is not a CartItemAdapter fails the cast and throws.
     */
    override fun set(value: Any?) {
        (this.receiver as ActivityFlat).cartListAdapter = (value as CartItemAdapter)
    }
}
