/*
 * Event that pairs an activity, a behaviour id and a vararg array of handlers, with equality and
 * hashing that compare the handler array by contents.
 */
package app.core

import android.app.Activity

class BehaviourEvent(
    val activity: Activity,
    val behaviourId: Long,
    vararg val rules: BehaviourHandler
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BehaviourEvent

        if (activity != other.activity) return false
        if (behaviourId != other.behaviourId) return false
        // Array equality in Kotlin compares references, so contentEquals is needed for two events
        // built with the same handlers in the same order to be equal.
        if (!rules.contentEquals(other.rules)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = activity.hashCode()
        result = 31 * result + behaviourId.hashCode()
        result = 31 * result + rules.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "BehaviourEvent(activity=${activity.javaClass.simpleName}, behaviourId=$behaviourId, rules=${rules.contentToString()})"
    }
}
