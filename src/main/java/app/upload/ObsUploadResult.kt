/*
 * Bundles a list of uploaded files, whose entries may be null, with an optional FileInfo.
 */
package app.upload

data class ObsUploadResult(
    val list: List<ObsUploadFile?>,
    val fileInfo: FileInfo?= null
)
