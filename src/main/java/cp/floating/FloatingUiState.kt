/*
 * Immutable floating-window state; an empty avatar makes render skip image loading.
 */
package cp.floating

data class FloatingUiState(
    val avatar: String = ""
)
