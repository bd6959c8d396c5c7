/*
 * Holds the attributes of a linked external account, with equals and hashCode written by hand
 * because one property is an array.
 */
package com.dradatro.android.network.externals.data.connections

import com.dradatro.android.network.base.data.Attributes

data class UserConnectionAdidasAttributes(
    var externalAccountId: String,
    var provider: String,
    var createdAt: Long,
    var disconnectedAt: Long?,
    var scopes: Array<String>
) : Attributes() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match rather than an is-check, so a subclass instance never equals this one.
        if (javaClass != other?.javaClass) return false

        other as UserConnectionAdidasAttributes

        if (externalAccountId != other.externalAccountId) return false
        if (provider != other.provider) return false
        if (createdAt != other.createdAt) return false
        if (disconnectedAt != other.disconnectedAt) return false
        if (!scopes.contentEquals(other.scopes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = externalAccountId.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + createdAt.hashCode()
        // A null disconnectedAt adds 0, which is consistent with equals treating two nulls as
        // equal.
        result = 31 * result + (disconnectedAt?.hashCode() ?: 0)
        // contentHashCode agrees with contentEquals, so objects with equal scopes produce equal
        // hashes.
        result = 31 * result + scopes.contentHashCode()
        return result
    }
}
