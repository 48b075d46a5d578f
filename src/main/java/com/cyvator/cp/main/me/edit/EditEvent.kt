package com.cyvator.cp.main.me.edit

import com.gartano.cp.webservice.bean.SimpleResponseResult

/** What an edit page hears back from [EditViewModel]. */
sealed class EditEvent {
    /** A save finished, with its outcome and message. */
    data class SaveResult(val response: SimpleResponseResult) : EditEvent()
}
