package app.upload

// 资源info
open class FileInfo(
    var name: String = "",
    var size: Long = 0,
    var md5: String = "",
    var extension: String = "",
    var filePath: String = "",
)
