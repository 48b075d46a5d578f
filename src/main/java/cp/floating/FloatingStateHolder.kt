/*
 * Holds the floating window's UI state, seeded with the base info's logo as the avatar.
 */
package cp.floating

import com.gartano.cp.peldanex.PeldaNexBaseInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class FloatingStateHolder(
    private val scope: CoroutineScope,
    peldaNexBaseInfo: PeldaNexBaseInfo,
) {
    private val _state = MutableStateFlow(FloatingUiState(avatar = peldaNexBaseInfo.logo))
    /**
     * Returns the mutable flow itself, so callers can update state as well as observe it.
     */
    val state: MutableStateFlow<FloatingUiState>
        get() = _state
}
