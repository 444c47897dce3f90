/*
 * Declares a sleep-info entry with two nullable Int properties whose accessors switch between a
 * plain field and a native Realm store. Each getter and setter first fetches the object reference,
 * and when it is null the object is unmanaged and the backing field is used. Once a reference is
 * attached, reads look up the value by property key and narrow the stored integer to Int. Writes
 * widen to Long, refuse the primary key, wrap the value in a transport from a per-call tracking
 * allocator and pass it to RealmObjectHelper.setValueTransportByKey. The year accessors repeat the
 * lengthOfMonth logic with only the property name changed.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.internal.ObjectIdImpl
import io.realm.kotlin.internal.RealmAnyImpl
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.realmAnyConverter
import io.realm.kotlin.internal.schema.ClassMetadata
import io.realm.kotlin.internal.schema.PropertyMetadata
import io.realm.kotlin.types.MutableRealmInt
import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

// Realm-backed accessors for the lengthOfMonth and year properties: they read and
// write through the object reference when the object is managed, and use the
// backing field otherwise.
@Suppress(
    "LongParameterList", "MagicNumber", "TooManyFunctions", "WildcardImport",
    "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "SpreadOperator", "FunctionName"
)
class SleepInfoDbEntry : RealmObject, RealmObjectInternal {
    /**
     * Null while the object is unmanaged; both properties test this reference on every access, so
     * values written before it is set live only in the backing fields.
     */
    private var io_realm_kotlin_objectReference: RealmObjectReference<SleepInfoDbEntry>? = null

    /**
     * Nullable on both paths: an unmanaged entry starts at null, and a managed entry reports null
     * when the store holds a null value.
     */
    var lengthOfMonth: Int? = null
        get() {
            // The reference is fetched again on each call rather than cached, so an entry that
            // becomes managed switches to the store on its next access.
            val objRef = getIo_realm_kotlin_objectReference()
            return if (objRef == null) {
                field
            } else {
                // Only the read path uses this allocator, and nothing here frees it.
                val allocator: MemAllocator = JvmMemAllocator
                // propertyInfoOrThrow resolves the name "lengthOfMonth" to its key in the object's
                // class schema, so a schema without that property makes the read fail instead of
                // returning null.
                val transport: RealmValue = RealmInterop.realm_get_value(
                    allocator,
                    objRef.objectPointer,
                    objRef.propertyInfoOrThrow("lengthOfMonth").key
                )
                // A stored null comes back as a value of type RLM_TYPE_NULL
                val realmValue: RealmValue? =
                    if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport
                // The store keeps the integer as a Long, and toInt keeps its low 32 bits: a stored
                // 31 reads back as 31, and any value written through this setter round-trips
                // unchanged.
                realmValue?.value?.integer?.toInt()
            }
        }
        set(value) {
            // Unmanaged writes only touch the backing field and do no validity or primary-key
            // checks.
            val objRef = getIo_realm_kotlin_objectReference()
            if (objRef == null) {
                field = value
            } else {
                // Widening Int to Long is lossless, so 28 becomes 28L, and the when below takes
                // the Long branch, or the null branch for a null value.
                val realmValueArgument: Any? = value?.toLong()
                // Checked before any key or metadata lookup, so a write to an object that is no
                // longer valid fails before anything is allocated.
                objRef.checkValid()
                val propertyKey: PropertyKey = objRef.propertyInfoOrThrow("lengthOfMonth").key
                val metadata: ClassMetadata = objRef.metadata
                val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                val primaryKey: PropertyKey? = primaryKeyProperty?.key
                // Writing to the primary key of a managed object is rejected; with a class named
                // SleepInfoDbEntry the message would read "Cannot update primary key property
                // 'SleepInfoDbEntry.<name>'".
                if (primaryKey != null && propertyKey == primaryKey) {
                    val propertyName: String = metadata[primaryKey]!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${objRef.className}.$propertyName'")
                }
                // A fresh tracking allocator per write owns the memory behind the transport built
                // below, so it must outlive the setValueTransportByKey call and is released only
                // afterwards.
                val fieldAllocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                try {
                RealmObjectHelper.setValueTransportByKey(
                    objRef,
                    propertyKey,
                    when (realmValueArgument) {
                        // The order of the is-checks matters only where types overlap; each branch
                        // maps one Kotlin or BSON type to its matching transport.
                        null -> fieldAllocator.nullTransport()
                        is kotlin.String -> fieldAllocator.stringTransport(realmValueArgument)
                        is kotlin.ByteArray -> fieldAllocator.byteArrayTransport(realmValueArgument)
                        is kotlin.Long -> fieldAllocator.longTransport(realmValueArgument)
                        is kotlin.Boolean -> fieldAllocator.booleanTransport(realmValueArgument)
                        is Timestamp -> fieldAllocator.timestampTransport(realmValueArgument)
                        is kotlin.Float -> fieldAllocator.floatTransport(realmValueArgument)
                        is kotlin.Double -> fieldAllocator.doubleTransport(realmValueArgument)
                        is BsonDecimal128 -> fieldAllocator.decimal128Transport(realmValueArgument)
                        is BsonObjectId -> fieldAllocator.objectIdTransport(realmValueArgument.toByteArray())
                        is ObjectId -> fieldAllocator.objectIdTransport((realmValueArgument as ObjectIdImpl).bytes)
                        is RealmUUID -> fieldAllocator.uuidTransport(realmValueArgument.bytes)
                        is RealmObjectInterop -> fieldAllocator.realmObjectTransport(realmValueArgument)
                        is MutableRealmInt -> fieldAllocator.longTransport(realmValueArgument.get())
                        is RealmAny -> {
                            // RealmAny values pick a converter by what they wrap: object values
                            // holding a dynamic or dynamic mutable class get extra true flags, and
                            // every other case uses the default converter.
                            when (realmValueArgument.type) {
                                RealmAny.Type.OBJECT -> {
                                    when ((realmValueArgument as RealmAnyImpl<*>).clazz) {
                                        DynamicRealmObject::class -> realmAnyConverter(objRef.mediator, objRef.owner, true)
                                        DynamicMutableRealmObject::class -> realmAnyConverter(objRef.mediator, objRef.owner, true, true)
                                        else -> realmAnyConverter(objRef.mediator, objRef.owner)
                                    }
                                }
                                else -> realmAnyConverter(objRef.mediator, objRef.owner)
                            }.publicToRealmValue(fieldAllocator, realmValueArgument)
                        }
                        else -> throw IllegalArgumentException("Unsupported value for transport: $realmValueArgument")
                    }
                )
                } finally {
                    // Freed in finally so the transport memory is released even when the write or
                    // the conversion throws.
                    fieldAllocator.free()
                }
            }
        }

    /**
     * Same rules as lengthOfMonth: null when unmanaged and unset, and null when the stored value
     * is null.
     */
    var year: Int? = null
        get() {
            // As with lengthOfMonth, the managed check runs on every access.
            val objRef = getIo_realm_kotlin_objectReference()
            return if (objRef == null) {
                field
            } else {
                val allocator: MemAllocator = JvmMemAllocator
                val transport: RealmValue = RealmInterop.realm_get_value(
                    allocator,
                    objRef.objectPointer,
                    objRef.propertyInfoOrThrow("year").key
                )
                // A stored null comes back as a value of type RLM_TYPE_NULL
                val realmValue: RealmValue? =
                    if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport
                // A stored 2024L reads back as 2024; a stored null has already been turned into
                // null above.
                realmValue?.value?.integer?.toInt()
            }
        }
        set(value) {
            val objRef = getIo_realm_kotlin_objectReference()
            if (objRef == null) {
                field = value
            } else {
                // A year of 2024 becomes 2024L and is written through the Long branch below.
                val realmValueArgument: Any? = value?.toLong()
                objRef.checkValid()
                val propertyKey: PropertyKey = objRef.propertyInfoOrThrow("year").key
                val metadata: ClassMetadata = objRef.metadata
                val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                val primaryKey: PropertyKey? = primaryKeyProperty?.key
                // Rejects the write when "year" is the class's primary key, using the same check
                // as lengthOfMonth.
                if (primaryKey != null && propertyKey == primaryKey) {
                    val propertyName: String = metadata[primaryKey]!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${objRef.className}.$propertyName'")
                }
                // Scoped to this single write and released in the finally block below.
                val fieldAllocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                try {
                RealmObjectHelper.setValueTransportByKey(
                    objRef,
                    propertyKey,
                    when (realmValueArgument) {
                        // A null year clears the stored value through a null transport instead of
                        // being skipped.
                        null -> fieldAllocator.nullTransport()
                        is kotlin.String -> fieldAllocator.stringTransport(realmValueArgument)
                        is kotlin.ByteArray -> fieldAllocator.byteArrayTransport(realmValueArgument)
                        is kotlin.Long -> fieldAllocator.longTransport(realmValueArgument)
                        is kotlin.Boolean -> fieldAllocator.booleanTransport(realmValueArgument)
                        is Timestamp -> fieldAllocator.timestampTransport(realmValueArgument)
                        is kotlin.Float -> fieldAllocator.floatTransport(realmValueArgument)
                        is kotlin.Double -> fieldAllocator.doubleTransport(realmValueArgument)
                        is BsonDecimal128 -> fieldAllocator.decimal128Transport(realmValueArgument)
                        is BsonObjectId -> fieldAllocator.objectIdTransport(realmValueArgument.toByteArray())
                        is ObjectId -> fieldAllocator.objectIdTransport((realmValueArgument as ObjectIdImpl).bytes)
                        is RealmUUID -> fieldAllocator.uuidTransport(realmValueArgument.bytes)
                        is RealmObjectInterop -> fieldAllocator.realmObjectTransport(realmValueArgument)
                        is MutableRealmInt -> fieldAllocator.longTransport(realmValueArgument.get())
                        is RealmAny -> {
                            when (realmValueArgument.type) {
                                RealmAny.Type.OBJECT -> {
                                    when ((realmValueArgument as RealmAnyImpl<*>).clazz) {
                                        DynamicRealmObject::class -> realmAnyConverter(objRef.mediator, objRef.owner, true)
                                        DynamicMutableRealmObject::class -> realmAnyConverter(objRef.mediator, objRef.owner, true, true)
                                        else -> realmAnyConverter(objRef.mediator, objRef.owner)
                                    }
                                }
                                else -> realmAnyConverter(objRef.mediator, objRef.owner)
                            }.publicToRealmValue(fieldAllocator, realmValueArgument)
                        }
                        else -> throw IllegalArgumentException("Unsupported value for transport: $realmValueArgument")
                    }
                )
                } finally {
                    // Runs whether or not setValueTransportByKey succeeded, so no transport memory
                    // outlives the call.
                    fieldAllocator.free()
                }
            }
        }
}
