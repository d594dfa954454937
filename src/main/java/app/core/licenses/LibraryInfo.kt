package app.core.licenses

/**
 * A library listed in the open source licences XML, with the licence it is under. When
 * checkDependency is set, the library is listed only if the app uses it, with the version it uses.
 */
class LibraryInfo {
    var name: String = ""
    var version: String? = null
    var checkDependency: Boolean = false
    lateinit var license: LicenseInfo
}
