package io.garriren.sleepwatch.di.components.modules

/**
 * This class is used to return a receipt whenever we make a refresh request for data
 */
class RefreshReceipt(val startedSystemTimeMillis: Long)
