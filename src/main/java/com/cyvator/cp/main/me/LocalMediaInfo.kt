package com.cyvator.cp.main.me

import com.luck.picture.lib.entity.LocalMedia

/** The file to upload for a picked media: the processed copy when there is one, else the original. */
fun getMediaPath(media: LocalMedia): String = media.availablePath ?: media.realPath ?: media.path

/** One log line describing a picked media. */
fun describeMedia(media: LocalMedia): String =
    "path:${media.path}, realPath:${media.realPath}, availablePath:${media.availablePath}, " +
        "mimeType:${media.mimeType}, width:${media.width}, height:${media.height}, size:${media.size}"
