/*
 * Abstract holder that copies the constructor map into its own mutable attribute map and bases
 * equality, hashing and toString on that map. Two instances are equal only when they have the same
 * concrete class and equal contents.
 */
package app.core

abstract class CrmAttributes(
    attr: Map<String, Any?> = LinkedHashMap()
) : BaseAttributes()
{

    @JvmField
    val attributes: MutableMap<String, Any?> = mutableMapOf()

    init {
        attributes.putAll(attr)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (null == other || javaClass != other.javaClass) false else {
            val that = other as CrmAttributes
            attributes == that.attributes
        }
    }

    override fun hashCode(): Int {
        return attributes.hashCode()
    }

    override fun toString(): String {
        return javaClass.simpleName + " " + attributes.toString()
    }

    /**
     * Entries from attr overwrite entries here that have the same key, and this instance is
     * changed and returned for chaining.
     */
    fun merge(attr: CrmAttributes): CrmAttributes {
        attributes.putAll(attr.attributes)
        return this
    }

    companion object {
        fun toUtcDateString(timeInMillis: Long): String = CrmDateUtil.toUtcDateString(timeInMillis)
    }
}
