/*
 * Returns true only when both nullable flags are true; null counts as false.
 */
package app.coroutine.util

internal object BooleanAndReducer : Function2<Boolean?, Boolean?, Boolean> {
    override fun invoke(
        p1: Boolean?,
        p2: Boolean?): kotlin.Boolean {
        return p1 == true && p2 == true
    }

}
