package app.booking.operations

/**
 * Whether [operation] can be done now: the usage offers it (its operations name it) and no
 * operation is running.
 */
class OperationFilter(private val operation: String) : (List<String>?, Boolean?) -> Boolean {
    override fun invoke(operations: List<String>?, inProgress: Boolean?): Boolean =
        inProgress != true && operations?.contains(operation) == true
}
