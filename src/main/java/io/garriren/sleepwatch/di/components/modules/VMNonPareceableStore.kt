package io.garriren.sleepwatch.di.components.modules

/**
 * This is an in-memory only k-v store for use cases where we explicitly do not want to serialize
 * or write stuff to disk. Instead, we want stuff stored and accessed to only live for the duration
 * we hold it in memory here.
 */
interface VMNonPareceableStore {
    /**
     * Retrieve the object associated with this key.
     * If none is found, you may get back null
     */
    fun getObject(key: String): Any?

    /**
     * Puts the object in the map under this key.
     * Null can be used as a value. If an object was previously there it is replaced
     */
    fun putObject(key: String, thing: Any?)

    /**
     * TransactionHelper keeps pending restedness values only in memory, so they are lost when it
     * is discarded.
     */
    val transactionHelper: TransactionHelper
}
