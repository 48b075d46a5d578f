/*
 * Base for chat item payloads; subclasses may pin tagLinkType, which defaults to 0 here.
 */
package com.elnoro.app.room.chat

import androidx.annotation.Keep

@Keep
open class ItemType {
    open var tagLinkType: Int = 0
}
