package model

/**
 * A plain title row in a mixed result list (the search list's "语音"/"用户" section headers).
 */
data class CustomizeItem(val title: String)
