package com.cyvator.cp.peldanex

import com.gartano.cp.webservice.bean.SimpleResponseResult

/** Outcome of a seat apply ([index]: the seat asked for, null for any) or of its cancel. */
sealed class ApplyEvent {
    data class Apply(val result: SimpleResponseResult, val index: Int?) : ApplyEvent()
    data class Cancel(val result: SimpleResponseResult) : ApplyEvent()
}
