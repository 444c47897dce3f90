/*
 * Finds the first stored pending user info and hands it back through the reference, which is null
 * when none exists. It then stamps that record's upload time with the current instant.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.PendingUserInfo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.Ref

class MarkUserInfoAsUploadedBlock(
    private val userInfo: Ref.ObjectRef<PendingUserInfo?>
) : (MutableRealm) -> Unit? {
    override fun invoke(writeBlocking: MutableRealm) =
        writeBlocking.query<PendingUserInfo>("TRUEPREDICATE")
            .first().find().also { userInfo.element = it }?.let { info ->
                info.uploadedAt = RealmInstant.now()
            }
}
