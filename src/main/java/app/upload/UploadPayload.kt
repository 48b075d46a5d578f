/*
 * Holds three optional, mutable strings named large, origin and thumb, all null by default.
 */
package app.upload

data class UploadPayload(
    var large: String? = null,
    var origin: String? = null,
    var thumb: String? = null,
)
