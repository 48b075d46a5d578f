package com.cyvator.cp.peldanex.sync

import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.sync.SyncKey
import com.gartano.cp.sync.SyncValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The room's synced values (p_room, p_user, p_game_hat, ...) as the room's sync messages bring
 * them: the newest version of each key; an older version arriving late is ignored.
 */
class RoomSync(values: Flow<SyncValue>, scope: CoroutineScope) {

    private val latest = MutableStateFlow<Map<String, SyncValue>>(emptyMap())

    init {
        scope.launch {
            values.collect { value ->
                latest.update { map ->
                    val known = map[value.key]
                    if (known != null && known.v > value.v) map else map + (value.key to value)
                }
            }
        }
    }

    /** The values of [key]: the newest one known, then each newer one. */
    fun i(key: SyncKey): Flow<SyncValue> = latest.mapNotNull { it[key.type] }.distinctUntilChanged()
}

/** Each value as its bean ([beanEnum]'s class); a value that no longer exists gives no bean. */
@Suppress("UNCHECKED_CAST")
fun <T : SyncBean> Flow<SyncValue>.mapBeanWrapper(beanEnum: SyncBeanEnum): Flow<SyncBeanWrapper<T>> = map {
    if (it.exists) SyncBeanWrapper(true, GsonUtils.fromJson<Any>(it.data, beanEnum.beanClass.java) as? T)
    else SyncBeanWrapper(false, null)
}
