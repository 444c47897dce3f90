/*
 * Stores one sleep record in a Realm database: an optional link to a ThisDateComparisonsDbEntry
 * and two optional instants for the start and end of primary sleep. All three accessors branch on
 * io_realm_kotlin_objectReference. When it is null they use the Kotlin backing field. When it is
 * set they resolve the property key by name and read it through RealmInterop.realm_get_value, or
 * write a native transport through RealmObjectHelper.setValueTransportByKey. Each write builds its
 * transport with a JvmMemTrackingAllocator and frees it in a finally block, so native memory is
 * released even if the write throws.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.internal.ObjectIdImpl
import io.realm.kotlin.internal.RealmAnyImpl
import io.realm.kotlin.internal.RealmInstantImpl
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmValueConverter
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmAnyConverter
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.toRealmObject
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.asLink
import io.realm.kotlin.internal.interop.asTimestamp
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.MutableRealmInt
import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

// Realm-backed accessors: while the object is unmanaged the backing fields are used,
// once managed the values are read from and written to the Realm.
public class SleepInfoDbEntry() : RealmObject, RealmObjectInternal {
    /**
     * Null means the object is unmanaged. Values assigned before it is set live only in the
     * backing fields, and the accessors never read those fields back once a reference is present.
     */
    public override var io_realm_kotlin_objectReference: RealmObjectReference<SleepInfoDbEntry>? =
        null

    public var thisDateComparisons: ThisDateComparisonsDbEntry? = null
        get() {
            val objectReference = io_realm_kotlin_objectReference ?: return field
            // Fails early if the managed object is no longer valid, before its native pointer is
            // dereferenced.
            objectReference.checkValid()
            val key = objectReference.propertyInfoOrThrow("thisDateComparisons").key
            val value = RealmInterop.realm_get_value(JvmMemAllocator, objectReference.objectPointer, key)
            // A missing link comes back as RLM_TYPE_NULL and maps to Kotlin null. Otherwise the
            // link is resolved with this object's mediator and owner, so the returned entry
            // belongs to the same Realm version.
            return if (value.getType() == ValueType.RLM_TYPE_NULL) {
                null
            } else {
                value.asLink().toRealmObject(
                    ThisDateComparisonsDbEntry::class,
                    objectReference.mediator,
                    objectReference.owner
                )
            }
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
                return
            }
            // Passed to copyToRealm so that objects already copied while importing the value are
            // tracked during this one assignment.
            val cache = mutableMapOf<BaseRealmObject, BaseRealmObject>()
            objectReference.checkValid()
            val key = objectReference.propertyInfoOrThrow("thisDateComparisons").key
            objectReference.checkValid()
            val mediator = objectReference.mediator
            val owner = objectReference.owner
            // Unmanaged objects are copied into the Realm first; managed ones must belong to this version
            val realmObject: BaseRealmObject? = value?.let { obj ->
                val reference = obj.realmObjectReference
                if (reference != null) {
                    // A managed value from a different owner is rejected rather than linked,
                    // because its Realm version does not match this object's.
                    if (reference.owner != owner) {
                        throw IllegalArgumentException(
                            "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                        )
                    }
                    obj
                } else {
                    // With UpdatePolicy.ALL, an unmanaged object whose primary key already exists
                    // updates that row instead of failing.
                    copyToRealm(mediator, owner.asValidLiveRealmReference(), obj, UpdatePolicy.ALL, cache)
                }
            }
            // The transport holds native memory that only lives until the write completes, so it
            // is freed in the finally block below.
            val allocator = JvmMemTrackingAllocator()
            try {
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.realmObjectReference as RealmObjectInterop?)
                )
            } finally {
                allocator.free()
            }
        }

    public var primarySleepStartTime: RealmInstant? = null
        get() {
            val objectReference = io_realm_kotlin_objectReference ?: return field
            val value = RealmInterop.realm_get_value(
                JvmMemAllocator,
                objectReference.objectPointer,
                objectReference.propertyInfoOrThrow("primarySleepStartTime").key
            )
            // Stored timestamps are wrapped in RealmInstantImpl; a null cell gives null, matching
            // the nullable property type.
            return if (value.getType() == ValueType.RLM_TYPE_NULL) {
                null
            } else {
                RealmInstantImpl(value.asTimestamp())
            }
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
                return
            }
            objectReference.checkValid()
            val key = objectReference.propertyInfoOrThrow("primarySleepStartTime").key
            val metadata = objectReference.metadata
            val primaryKey = metadata.primaryKeyProperty?.key
            // Writes to the primary-key property are refused. The check only throws if
            // primarySleepStartTime is the schema's primary key; otherwise execution falls through
            // to the generic transport.
            if (primaryKey != null && key == primaryKey) {
                val property = metadata[primaryKey]!!
                throw IllegalArgumentException(
                    "Cannot update primary key property '${objectReference.className}.${property.name}'"
                )
            }
            val allocator = JvmMemTrackingAllocator()
            // Picks the transport matching the runtime type of the value
            val transport = when (val any: Any? = value) {
                // Assigning null writes a null transport, which clears the stored instant.
                null -> allocator.nullTransport()
                is String -> allocator.stringTransport(any)
                is ByteArray -> allocator.byteArrayTransport(any)
                is Long -> allocator.longTransport(any)
                is Boolean -> allocator.booleanTransport(any)
                is Timestamp -> allocator.timestampTransport(any)
                is Float -> allocator.floatTransport(any)
                is Double -> allocator.doubleTransport(any)
                is BsonDecimal128 -> allocator.decimal128Transport(any)
                is BsonObjectId -> allocator.objectIdTransport(any.toByteArray())
                is ObjectId -> allocator.objectIdTransport((any as ObjectIdImpl).bytes)
                is RealmUUID -> allocator.uuidTransport(any.bytes)
                is RealmObjectInterop -> allocator.realmObjectTransport(any)
                is MutableRealmInt -> allocator.longTransport(any.get())
                is RealmAny -> {
                    // The two boolean flags given to realmAnyConverter depend on the wrapped
                    // object's class. DynamicRealmObject gives true and false,
                    // DynamicMutableRealmObject gives true and true, and any other class gives
                    // false and false.
                    val converter: RealmValueConverter<RealmAny> = if (any.type == RealmAny.Type.OBJECT) {
                        when ((any as RealmAnyImpl<*>).clazz) {
                            DynamicRealmObject::class -> realmAnyConverter(
                                objectReference.mediator, objectReference.owner, true, false
                            )
                            DynamicMutableRealmObject::class -> realmAnyConverter(
                                objectReference.mediator, objectReference.owner, true, true
                            )
                            else -> realmAnyConverter(
                                objectReference.mediator, objectReference.owner, false, false
                            )
                        }
                    } else {
                        // Non-object RealmAny values, such as strings or numbers, always use the
                        // converter with both flags false.
                        realmAnyConverter(objectReference.mediator, objectReference.owner, false, false)
                    }
                    converter.publicToRealmValue(allocator, any)
                }
                else -> throw IllegalArgumentException("Unsupported value for transport: $any")
            }
            // The write happens only after a transport was built; the allocator is then freed
            // whether or not the write succeeds.
            try {
                RealmObjectHelper.setValueTransportByKey(objectReference, key, transport)
            } finally {
                allocator.free()
            }
        }

    public var primarySleepEndTime: RealmInstant? = null
        get() {
            val objectReference = io_realm_kotlin_objectReference ?: return field
            val value = RealmInterop.realm_get_value(
                JvmMemAllocator,
                objectReference.objectPointer,
                objectReference.propertyInfoOrThrow("primarySleepEndTime").key
            )
            // Same read path as the start time: a null cell maps to null, and otherwise the native
            // timestamp is wrapped in a RealmInstantImpl.
            return if (value.getType() == ValueType.RLM_TYPE_NULL) {
                null
            } else {
                RealmInstantImpl(value.asTimestamp())
            }
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
                return
            }
            // Unlike the start-time setter, this setter does not check for a primary key and does
            // not dispatch on the value's type; it goes straight to a null or timestamp transport.
            objectReference.checkValid()
            val key = objectReference.propertyInfoOrThrow("primarySleepEndTime").key
            val allocator = JvmMemTrackingAllocator()
            // Allocation happens inside the try here, so memory from a failed cast or transport
            // build is still freed.
            try {
                val transport = if (value == null) {
                    allocator.nullTransport()
                } else {
                    // The cast requires the RealmInstant instance to also implement Timestamp; any
                    // other implementation throws ClassCastException here.
                    allocator.timestampTransport(value as Timestamp)
                }
                RealmObjectHelper.setValueTransportByKey(objectReference, key, transport)
            } finally {
                allocator.free()
            }
        }
}
