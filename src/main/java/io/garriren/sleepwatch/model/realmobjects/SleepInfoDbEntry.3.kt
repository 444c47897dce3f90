/*
 * Declares a Realm object with two nullable Int properties, dayOfYear and weekYear, whose
 * accessors work in one of two modes. When io_realm_kotlin_objectReference is null the object is
 * unmanaged, and each accessor only reads or writes its Kotlin backing field. Once a reference is
 * attached, getters read the column through RealmInterop and setters send a native transport
 * through RealmObjectHelper. Both properties follow the same steps: look up the column key by
 * name, reject writes to the primary key, build a transport, write it, then free the transport
 * memory.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.internal.ObjectIdImpl
import io.realm.kotlin.internal.RealmAnyImpl
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmValueConverter
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.realmAnyConverter
import io.realm.kotlin.types.MutableRealmInt
import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID

import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

class SleepInfoDbEntry : RealmObject, RealmObjectInternal {
    /**
     * Day of the year. Read from and written to Realm when the object is managed,
     * otherwise kept in the backing field.
     */
    var dayOfYear: Int? = null
        get() {
            // A null reference means the object is not yet managed, so the value in the backing
            // field is returned and no native call is made.
            val objectReference = io_realm_kotlin_objectReference ?: return field
            // Reading uses the non-tracking JvmMemAllocator, and no free call follows; only the
            // setters use a tracking allocator that they release themselves.
            val allocator: MemAllocator = JvmMemAllocator
            val transport = with(RealmInterop) {
                allocator.realm_get_value(
                    objectReference.objectPointer,
                    objectReference.propertyInfoOrThrow("dayOfYear").key
                )
            }
            // A stored null comes back as a transport tagged RLM_TYPE_NULL rather than as a Kotlin
            // null, so the tag is checked first and the property yields null.
            val realmValue: RealmValue? = when (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) {
                true -> null
                false -> transport
            }
            // Realm stores the value as a 64-bit integer
            return realmValue?.value?.integer?.toInt()
        }
        set(value) {
            // Before the object is managed, assignments only update the backing field, so no
            // checks or native calls happen.
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
                return
            }
            // The Int is widened to Long because integer columns are written as 64-bit values, so
            // a non-null value always matches the Long branch below. For example, 42 becomes 42L
            // and goes to longTransport, and null goes to nullTransport.
            val rawValue: Any? = value?.toLong()
            // Checks that the managed object can still be written before any column lookup or
            // allocation happens.
            objectReference.checkValid()
            val key = objectReference.propertyInfoOrThrow("dayOfYear").key
            val metadata = objectReference.metadata
            val primaryKey = metadata.primaryKeyProperty?.key
            // Writes to the primary key column are refused with an exception naming the class and
            // property. The check runs before any allocation, so nothing has to be freed when it
            // throws.
            if (primaryKey != null && key == primaryKey) {
                val name = metadata[primaryKey]!!.name
                throw IllegalArgumentException("Cannot update primary key property '${objectReference.className}.$name'")
            }
            // This tracking allocator owns the native memory behind the transport built next, and
            // it is released in the finally block below.
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            // Pick the native transport matching the runtime type of the value
            val transport = when (rawValue) {
                // A null transport clears the column, so assigning null to a managed object stores
                // a database null.
                null -> allocator.nullTransport()
                is String -> allocator.stringTransport(rawValue)
                is ByteArray -> allocator.byteArrayTransport(rawValue)
                is Long -> allocator.longTransport(rawValue)
                is Boolean -> allocator.booleanTransport(rawValue)
                is Timestamp -> allocator.timestampTransport(rawValue)
                is Float -> allocator.floatTransport(rawValue)
                is Double -> allocator.doubleTransport(rawValue)
                is BsonDecimal128 -> allocator.decimal128Transport(rawValue)
                is BsonObjectId -> allocator.objectIdTransport(rawValue.toByteArray())
                is ObjectId -> allocator.objectIdTransport((rawValue as ObjectIdImpl).bytes)
                is RealmUUID -> allocator.uuidTransport(rawValue.bytes)
                is RealmObjectInterop -> allocator.realmObjectTransport(rawValue)
                is MutableRealmInt -> allocator.longTransport(rawValue.get())
                is RealmAny -> {
                    val converter: RealmValueConverter<RealmAny> = if (rawValue.type == RealmAny.Type.OBJECT) {
                        when ((rawValue as RealmAnyImpl<*>).clazz) {
                            DynamicRealmObject::class ->
                                realmAnyConverter(objectReference.mediator, objectReference.owner, true)
                            DynamicMutableRealmObject::class ->
                                realmAnyConverter(objectReference.mediator, objectReference.owner, true, true)
                            else ->
                                realmAnyConverter(objectReference.mediator, objectReference.owner)
                        }
                    } else {
                        realmAnyConverter(objectReference.mediator, objectReference.owner)
                    }
                    with(converter) { allocator.publicToRealmValue(rawValue) }
                }
                else -> throw IllegalArgumentException("Unsupported value for transport: $rawValue")
            }
            // The write runs inside try so that allocator.free() happens even when
            // setValueTransportByKey throws. Without it, a failed write would leak the transport
            // memory.
            try {
                RealmObjectHelper.setValueTransportByKey(objectReference, key, transport)
            } finally {
                allocator.free()
            }
        }

    /**
     * Week of the year. Read from and written to Realm when the object is managed,
     * otherwise kept in the backing field.
     */
    var weekYear: Int? = null
        get() {
            // Same unmanaged shortcut as dayOfYear. Getting or setting one property never touches
            // the other's field or column.
            val objectReference = io_realm_kotlin_objectReference ?: return field
            // Reads need no tracking allocator, because the returned transport is used right away
            // and then dropped.
            val allocator: MemAllocator = JvmMemAllocator
            val transport = with(RealmInterop) {
                allocator.realm_get_value(
                    objectReference.objectPointer,
                    objectReference.propertyInfoOrThrow("weekYear").key
                )
            }
            // A NULL tag becomes a Kotlin null. Any other value is taken from the integer slot and
            // narrowed with toInt. Values written by this setter come from an Int, so for them the
            // round trip, such as 7 to 7L to 7, loses nothing.
            val realmValue: RealmValue? = when (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) {
                true -> null
                false -> transport
            }
            // Realm stores the value as a 64-bit integer
            return realmValue?.value?.integer?.toInt()
        }
        set(value) {
            // Without a reference, the value goes only to the backing field.
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
                return
            }
            // Widening to Long means the integer column receives a 64-bit value. For example, 52
            // is sent as 52L through longTransport.
            val rawValue: Any? = value?.toLong()
            // The object must still be valid before its metadata and keys are read.
            objectReference.checkValid()
            val key = objectReference.propertyInfoOrThrow("weekYear").key
            val metadata = objectReference.metadata
            val primaryKey = metadata.primaryKeyProperty?.key
            // Only the primary key column is refused here. weekYear passes this check unless the
            // schema makes it the primary key.
            if (primaryKey != null && key == primaryKey) {
                val name = metadata[primaryKey]!!.name
                throw IllegalArgumentException("Cannot update primary key property '${objectReference.className}.$name'")
            }
            // A fresh tracking allocator is made for each assignment and freed at the end of it,
            // so no allocator state carries over between writes.
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            // Pick the native transport matching the runtime type of the value
            val transport = when (rawValue) {
                null -> allocator.nullTransport()
                is String -> allocator.stringTransport(rawValue)
                is ByteArray -> allocator.byteArrayTransport(rawValue)
                is Long -> allocator.longTransport(rawValue)
                is Boolean -> allocator.booleanTransport(rawValue)
                is Timestamp -> allocator.timestampTransport(rawValue)
                is Float -> allocator.floatTransport(rawValue)
                is Double -> allocator.doubleTransport(rawValue)
                is BsonDecimal128 -> allocator.decimal128Transport(rawValue)
                is BsonObjectId -> allocator.objectIdTransport(rawValue.toByteArray())
                is ObjectId -> allocator.objectIdTransport((rawValue as ObjectIdImpl).bytes)
                is RealmUUID -> allocator.uuidTransport(rawValue.bytes)
                is RealmObjectInterop -> allocator.realmObjectTransport(rawValue)
                is MutableRealmInt -> allocator.longTransport(rawValue.get())
                is RealmAny -> {
                    val converter: RealmValueConverter<RealmAny> = if (rawValue.type == RealmAny.Type.OBJECT) {
                        when ((rawValue as RealmAnyImpl<*>).clazz) {
                            DynamicRealmObject::class ->
                                realmAnyConverter(objectReference.mediator, objectReference.owner, true)
                            DynamicMutableRealmObject::class ->
                                realmAnyConverter(objectReference.mediator, objectReference.owner, true, true)
                            else ->
                                realmAnyConverter(objectReference.mediator, objectReference.owner)
                        }
                    } else {
                        realmAnyConverter(objectReference.mediator, objectReference.owner)
                    }
                    with(converter) { allocator.publicToRealmValue(rawValue) }
                }
                else -> throw IllegalArgumentException("Unsupported value for transport: $rawValue")
            }
            // The transport is written by column key, and the memory it points to is freed in
            // finally whether or not the write succeeds.
            try {
                RealmObjectHelper.setValueTransportByKey(objectReference, key, transport)
            } finally {
                allocator.free()
            }
        }
}
