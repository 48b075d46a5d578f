/*
 * Pairs an upload url with an optional UploadPayload, both defaulted when omitted.
 */
package app.upload

data class ObsUploadFile (
    val url: String = "",
    val payload: UploadPayload?= null
)
