package app.core.licenses

/**
 * Orders libraries by name, ignoring case, for the licence list.
 */
class LibraryComparator : Comparator<LibraryInfo> {

    override fun compare(left: LibraryInfo, right: LibraryInfo): Int {
        return left.name.compareTo(right.name, ignoreCase = true)
    }

    companion object {
        @JvmField
        val instance = LibraryComparator()
    }
}
