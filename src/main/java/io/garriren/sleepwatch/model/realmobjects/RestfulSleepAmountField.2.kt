/*
 * Wraps restfulSleepAmount of MonthlySleepAggregation as a mutable property reference with direct
 * read and write.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] restful sleep amount
 */
internal object RestfulSleepAmountField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "restfulSleepAmount",
        "getRestfulSleepAmount()D",
        0,
    ) {
    /**
     * Because the receiver is cast, other object types throw here.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).restfulSleepAmount }

    /**
     * Accepts any Number and stores its Double value; a String such as "3" is not parsed and fails
     * the cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).restfulSleepAmount = (value as Number).toDouble()
    }
}
