// The accessors below call Realm's internal object API directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.ObjectIdImpl
import io.realm.kotlin.internal.RealmAnyImpl
import io.realm.kotlin.internal.RealmInstantImpl
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.RealmValueConverter
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.asLink
import io.realm.kotlin.internal.interop.asTimestamp
import io.realm.kotlin.internal.realmAnyConverter
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.schema.ClassMetadata
import io.realm.kotlin.internal.schema.PropertyMetadata
import io.realm.kotlin.internal.toRealmObject
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.MutableRealmInt
import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

// Realm-backed property accessors: they read and write through the managed object reference
// when one is present and otherwise use the plain backing fields.
open class SleepInfoDbEntry : RealmObject, RealmObjectInternal {
    /**
     * Holds the handle to the stored object. While it is null, every accessor below uses its
     * Kotlin backing field. Once it is set, each get and set goes through the native object
     * instead, so values kept in the backing fields are no longer read.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference<out BaseRealmObject>? = null

    /**
     * A nullable instant. On a managed object it is stored natively as a timestamp, and null is
     * kept as a native null value.
     */
    var lastConfirmedTimestamp: RealmInstant? = null
        get() {
            val ref = io_realm_kotlin_objectReference
            return if (ref == null) {
                field
            } else {
                // Reads use the shared allocator. The setter instead creates a tracking allocator
                // and frees it once the write is done.
                val allocator: MemAllocator = JvmMemAllocator
                val realmValue = with(RealmInterop) {
                    // Looks up the property's column key by its name in the object's metadata,
                    // then fetches the raw native value at that key.
                    allocator.realm_get_value(ref.objectPointer, ref.propertyInfoOrThrow("lastConfirmedTimestamp").key)
                }
                // Compares the value's type tag with the null tag before converting. A native null
                // therefore comes back as Kotlin null instead of going through asTimestamp.
                if (realmValue.value.type == ValueType.RLM_TYPE_NULL.nativeValue) {
                    null
                } else {
                    // Wraps the native seconds and nanoseconds in a RealmInstantImpl, so callers
                    // see the public RealmInstant type.
                    RealmInstantImpl(realmValue.asTimestamp())
                }
            }
        }
        set(value) {
            val ref = io_realm_kotlin_objectReference
            if (ref == null) {
                field = value
            } else {
                // Checks that the reference is still valid before anything is looked up or
                // written.
                ref.checkValid()
                val key = ref.propertyInfoOrThrow("lastConfirmedTimestamp").key
                val metadata: ClassMetadata = ref.metadata
                val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                val primaryKey: PropertyKey? = primaryKeyProperty?.key
                // Refuses to overwrite the property the schema marks as primary key. That only
                // happens here if the key resolved for "lastConfirmedTimestamp" equals the primary
                // key's key. The error message then names the class and the property.
                if (primaryKey != null && key == primaryKey) {
                    val name = metadata[primaryKey]!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${ref.className}.$name'")
                }
                // Each transport allocated below is recorded by this allocator, so the single
                // free() in the finally block releases all of them.
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                try {
                // Picks the transport matching the runtime type of the value.
                val transportValue: Any? = value
                // Branches are tested from top to bottom and the first type that matches wins. For
                // example, a BsonObjectId is caught by its own branch before the ObjectId branch
                // is reached. A null value clears the stored value.
                when (transportValue) {
                    // The native null written here is what the getter's type-tag check later reads
                    // back as null.
                    null -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.nullTransport())
                    is String -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.stringTransport(transportValue))
                    is ByteArray -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.byteArrayTransport(transportValue))
                    is Long -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.longTransport(transportValue))
                    is Boolean -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.booleanTransport(transportValue))
                    is Timestamp -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.timestampTransport(transportValue))
                    is Float -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.floatTransport(transportValue))
                    is Double -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.doubleTransport(transportValue))
                    is BsonDecimal128 -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.decimal128Transport(transportValue))
                    is BsonObjectId -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.objectIdTransport(transportValue.toByteArray()))
                    is ObjectId -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.objectIdTransport((transportValue as ObjectIdImpl).bytes))
                    is RealmUUID -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.uuidTransport(transportValue.bytes))
                    is RealmObjectInterop -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.realmObjectTransport(transportValue))
                    is MutableRealmInt -> RealmObjectHelper.setValueTransportByKey(ref, key, allocator.longTransport(transportValue.get()))
                    else -> {
                        // Any value that matches none of the types above and is not a RealmAny
                        // ends in an exception, so nothing is written for it.
                        if (transportValue !is RealmAny) {
                            throw IllegalArgumentException("Unsupported value for transport: $transportValue")
                        }
                        // Only RealmAny values that hold an object look at the wrapped class.
                        // Dynamic and dynamic-mutable objects get converters built with extra
                        // flags. Every other case uses the default converter for this object's
                        // mediator and owner.
                        val converter: RealmValueConverter<RealmAny> = if (transportValue.type == RealmAny.Type.OBJECT) {
                            when ((transportValue as RealmAnyImpl<*>).clazz) {
                                DynamicRealmObject::class -> realmAnyConverter(ref.mediator, ref.owner, true)
                                DynamicMutableRealmObject::class -> realmAnyConverter(ref.mediator, ref.owner, true, true)
                                else -> realmAnyConverter(ref.mediator, ref.owner)
                            }
                        } else {
                            realmAnyConverter(ref.mediator, ref.owner)
                        }
                        // The converter builds the native value from the same tracking allocator,
                        // so that memory is also released by the finally block.
                        RealmObjectHelper.setValueTransportByKey(ref, key, with(converter) { allocator.publicToRealmValue(transportValue) })
                    }
                }
                } finally {
                // This runs whether or not the write succeeds. It frees the transports allocated above.
                allocator.free()
                }
            }
        }

    /**
     * A link to another stored object. On a managed object, reads and writes go through the native
     * link, not the backing field.
     */
    var sleepWatchScore: SleepWatchScoreDbEntry? = null
        get() {
            val ref = io_realm_kotlin_objectReference
            return if (ref == null) {
                field
            } else {
                // The getter checks validity before reading, unlike the timestamp getter above.
                ref.checkValid()
                val key = ref.propertyInfoOrThrow("sleepWatchScore").key
                val allocator: MemAllocator = JvmMemAllocator
                // Reads the raw value once, only to test for the null tag. An unset link returns
                // null without any conversion.
                if (with(RealmInterop) { allocator.realm_get_value(ref.objectPointer, key) }.value.type == ValueType.RLM_TYPE_NULL.nativeValue) {
                    null
                } else {
                    // Reads the value again, treats it as a link, and builds a
                    // SleepWatchScoreDbEntry attached to the same mediator and owner as this
                    // object.
                    with(RealmInterop) { allocator.realm_get_value(ref.objectPointer, key) }.asLink()
                        .toRealmObject(SleepWatchScoreDbEntry::class, ref.mediator, ref.owner)
                }
            }
        }
        set(value) {
            val ref = io_realm_kotlin_objectReference
            if (ref == null) {
                field = value
            } else {
                // This policy only matters when the new value is unmanaged and has to be copied in
                // by copyToRealm below.
                val policy = UpdatePolicy.ALL
                // A fresh, empty map is passed to this one copyToRealm call, so no copies are
                // shared between separate assignments.
                val cache: MutableMap<BaseRealmObject, BaseRealmObject> = LinkedHashMap()
                ref.checkValid()
                val key = ref.propertyInfoOrThrow("sleepWatchScore").key
                ref.checkValid()
                val mediator: Mediator = ref.mediator
                val owner: RealmReference = ref.owner
                var obj: BaseRealmObject? = value
                if (obj != null) {
                    val objectReference = obj.realmObjectReference
                    if (objectReference != null) {
                        // A managed value must belong to the same owner as this object. A value
                        // from any other owner is rejected, and the message asks the caller to use
                        // findLatest first.
                        if (objectReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        // Unmanaged objects are copied into the realm before being linked.
                        obj = copyToRealm(mediator, owner.asValidLiveRealmReference(), obj, policy, cache)
                    }
                }
                // A null value gives a null reference here, and that null link is what gets
                // written. A non-null value is by now always a managed object, either as passed in
                // or as just copied.
                val linkedReference = obj?.realmObjectReference
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                // Writes the link through the tracking allocator, which is freed on the next line.
                RealmObjectHelper.setValueTransportByKey(ref, key, allocator.realmObjectTransport(linkedReference))
                allocator.free()
            }
        }

    /**
     * A second link, handled the same way as sleepWatchScore but resolved to ComparisonsDbEntry.
     */
    var comparisons: ComparisonsDbEntry? = null
        get() {
            val ref = io_realm_kotlin_objectReference
            return if (ref == null) {
                field
            } else {
                ref.checkValid()
                val key = ref.propertyInfoOrThrow("comparisons").key
                val allocator: MemAllocator = JvmMemAllocator
                // Tests the raw value for the null tag, so an unset link returns null before any
                // conversion.
                if (with(RealmInterop) { allocator.realm_get_value(ref.objectPointer, key) }.value.type == ValueType.RLM_TYPE_NULL.nativeValue) {
                    null
                } else {
                    // Re-reads the value and converts the link into a ComparisonsDbEntry that
                    // shares this object's mediator and owner.
                    with(RealmInterop) { allocator.realm_get_value(ref.objectPointer, key) }.asLink()
                        .toRealmObject(ComparisonsDbEntry::class, ref.mediator, ref.owner)
                }
            }
        }
        set(value) {
            val ref = io_realm_kotlin_objectReference
            if (ref == null) {
                field = value
            } else {
                // Used only when an unmanaged value is copied in, in the same way as for
                // sleepWatchScore.
                val policy = UpdatePolicy.ALL
                val cache: MutableMap<BaseRealmObject, BaseRealmObject> = LinkedHashMap()
                ref.checkValid()
                val key = ref.propertyInfoOrThrow("comparisons").key
                ref.checkValid()
                val mediator: Mediator = ref.mediator
                val owner: RealmReference = ref.owner
                var obj: BaseRealmObject? = value
                if (obj != null) {
                    val objectReference = obj.realmObjectReference
                    if (objectReference != null) {
                        // Assigning a managed value from a different owner fails here, before
                        // anything is written.
                        if (objectReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        // Unmanaged objects are copied into the realm before being linked.
                        obj = copyToRealm(mediator, owner.asValidLiveRealmReference(), obj, policy, cache)
                    }
                }
                // The reference of the managed value, or null to clear the link. It is passed on
                // to the object transport.
                val linkedReference = obj?.realmObjectReference
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                // Stores the link on this object's comparisons property.
                RealmObjectHelper.setValueTransportByKey(ref, key, allocator.realmObjectTransport(linkedReference))
                allocator.free()
            }
        }
}
