/*
 * Maps one stored ad click record (a guid, two string ids and a numeric clickValue) onto a Realm
 * object whose properties can live either in plain Kotlin fields or in the native database. Each
 * property accessor checks io_realm_kotlin_objectReference: while it is null the backing field is
 * used, and once Realm attaches a reference every read and write goes through readValue or
 * writeValue against the native object. The companion gives the Realm runtime the class name,
 * schema, field map, primary key and a factory, so it can register the class and build instances.
 * Equality, hashing and text output are delegated to RealmObjectHelper.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

class AdClickEntry : RealmObject, RealmObjectInternal {
    /**
     * guid is the primary key, so it must be set before the object is stored; after that its
     * setter fails in writeValue.
     */
    @PrimaryKey
    var guid: String = ""
        get() {
            // An unmanaged object answers from the backing field; a managed one ignores that field
            // and reads the stored value, so the two can differ after attachment.
            val objectReference = io_realm_kotlin_objectReference ?: return field
            return readValue(objectReference, "guid").getString()
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                // For guid this branch always throws IllegalArgumentException, because the schema
                // below names guid as the primary key and writeValue rejects writes to that key.
                writeValue(objectReference, "guid") { stringTransport(value) }
            }
        }

    var advertiserId: String = ""
        get() {
            val objectReference = io_realm_kotlin_objectReference ?: return field
            return readValue(objectReference, "advertiserId").getString()
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                writeValue(objectReference, "advertiserId") { stringTransport(value) }
            }
        }

    var orderId: String = ""
        get() {
            val objectReference = io_realm_kotlin_objectReference ?: return field
            return readValue(objectReference, "orderId").getString()
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                writeValue(objectReference, "orderId") { stringTransport(value) }
            }
        }

    /**
     * Stored as the schema's RLM_PROPERTY_TYPE_INT and moved through getLong and longTransport, so
     * the full Long range is kept.
     */
    var clickValue: Long = 0L
        get() {
            val objectReference = io_realm_kotlin_objectReference ?: return field
            return readValue(objectReference, "clickValue").getLong()
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                writeValue(objectReference, "clickValue") { longTransport(value) }
            }
        }

    // Reads the stored value of a property of a managed object
    private fun readValue(objectReference: RealmObjectReference<AdClickEntry>, propertyName: String): RealmValue {
        return with(RealmInterop) {
            // The property name is resolved to a key through the object's metadata;
            // propertyInfoOrThrow throws if the name is not part of the class, so the names used
            // by the accessors must match the schema strings exactly.
            JvmMemAllocator.realm_get_value(
                objectReference.objectPointer,
                objectReference.propertyInfoOrThrow(propertyName).key
            )
        }
    }

    // Writes a property of a managed object; the primary key cannot be changed once managed
    private inline fun writeValue(
        objectReference: RealmObjectReference<AdClickEntry>,
        propertyName: String,
        transport: MemTrackingAllocator.() -> RealmValue
    ) {
        // Validity is checked first, so a deleted or closed object fails before any key lookup or
        // native write.
        objectReference.checkValid()
        val key = objectReference.propertyInfoOrThrow(propertyName).key
        val metadata = objectReference.metadata
        // primaryKeyProperty may be null for classes without a primary key, in which case no
        // property is protected.
        val primaryKey = metadata.primaryKeyProperty?.key
        if (primaryKey != null && primaryKey == key) {
            val name = metadata[primaryKey]!!.name
            throw IllegalArgumentException(
                "Cannot update primary key property '" + objectReference.className + "." + name + "'"
            )
        }
        // The transport lambda builds its RealmValue in this allocator's native memory, which is
        // released only after setValueTransportByKey has consumed the value.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.transport())
        allocator.free()
    }

    /**
     * Static description of the class that the Realm runtime reads when it opens a realm and maps
     * objects.
     */
    companion object : RealmObjectCompanion {
        override val `io_realm_kotlin_className`: String
            get() {
                return "AdClickEntry"
            }
        @Suppress("UNCHECKED_CAST")
        override val `io_realm_kotlin_fields`: Map<String, KMutableProperty1<RealmObject, Any?>>
            get() {
                // Keys here must equal the schema property names so the runtime can reach each
                // Kotlin property by its stored name.
                return mapOf(
                    "guid" to AdClickEntry::guid,
                    "advertiserId" to AdClickEntry::advertiserId,
                    "orderId" to AdClickEntry::orderId,
                    "clickValue" to AdClickEntry::clickValue,
                ) as Map<String, KMutableProperty1<RealmObject, Any?>>
            }
        override fun `io_realm_kotlin_schema`(): Any {
            // The class info names guid as the primary key and carries 4L, which agrees with the
            // four property entries listed after it, so adding or removing a property means
            // changing both. The guid entry differs from the others only in its eighth argument
            // being true, the one that lines up with that primary key.
            return RealmClassImpl(
                ClassInfo.create("AdClickEntry", "guid", 4L, false, false),
                listOf(
                    createPropertyInfo(
                        "guid",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_STRING,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        true,
                        false,
                        false
                    ),
                    createPropertyInfo(
                        "advertiserId",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_STRING,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ),
                    createPropertyInfo(
                        "orderId",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_STRING,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ),
                    createPropertyInfo(
                        "clickValue",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_INT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ),
                ),
            )
        }
        @Suppress("UNCHECKED_CAST")
        override val `io_realm_kotlin_primaryKey`: KMutableProperty1<AdClickEntry, Any?>
            get() {
                // Must name the same property as the primary key given in the class info above.
                return AdClickEntry::guid as KMutableProperty1<AdClickEntry, Any?>
            }
        /**
         * Returns an unmanaged instance with default field values; it only becomes managed once a
         * reference is assigned.
         */
        override fun `io_realm_kotlin_newInstance`(): Any {
            return AdClickEntry()
        }
        override val `io_realm_kotlin_class`: KClass<AdClickEntry>
            get() {
                return AdClickEntry::class
            }
        override val `io_realm_kotlin_classKind`: RealmClassKind
            get() {
                // STANDARD marks a top-level class with its own objects, as opposed to embedded or
                // asymmetric kinds.
                return RealmClassKind.STANDARD
            }
    }

    /**
     * Null means unmanaged; this single field decides which branch every getter and setter takes.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference<AdClickEntry>? = null
    /**
     * Equality and hashCode both come from RealmObjectHelper, which keeps the pair consistent for
     * hashed collections.
     */
    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)
    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)
    override fun toString(): String {
        return RealmObjectHelper.realmToString(this)
    }
}
