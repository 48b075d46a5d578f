package com.gartano.cp.room.comperemanager

import com.cyvator.cp.R

/** String ids of the compere search sheet: the search field's hint and the result list's title. */
object MeUiState {
    val searchHint: Int = R.string.compere_search_hint
    val listTitle: Int = R.string.compere_search_list_title
}
