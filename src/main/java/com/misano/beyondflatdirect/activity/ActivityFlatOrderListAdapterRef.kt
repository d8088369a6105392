/*
 * Bound mutable property reference to an ActivityFlat's orderListAdapter; get and set read and
 * write that property on the activity held as receiver.
 */
package com.misano.beyondflatdirect.activity

import com.misano.beyondflatdirect.adapter.OrderItemAdapter

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ActivityFlatOrderListAdapterRef(flat: ActivityFlat) : MutablePropertyReference0Impl(
        flat,
        ActivityFlat::class.java,
        "orderListAdapter",
        "getOrderListAdapter()Lcom/misano/beyondflatdirect/adapter/OrderItemAdapter;",
        0
) {
    override fun get(): Any? {
        return (this.receiver as ActivityFlat).orderListAdapter
    }

    /**
     * Null or a value that is not an OrderItemAdapter fails the cast and throws.
     */
    override fun set(value: Any?) {
        (this.receiver as ActivityFlat).orderListAdapter = (value as OrderItemAdapter)
    }
}
