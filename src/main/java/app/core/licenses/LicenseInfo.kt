package app.core.licenses

/**
 * A licence read from the open source licences XML: its name and the address of its text.
 */
class LicenseInfo {
    var name: String? = null
    var url: String? = null
}
