/*
 * Pairs each sync key string with a bean class. Each key is the lowercase form of its constant's
 * name.
 */
package com.cyvator.cp.peldanex.sync

import kotlin.reflect.KClass

/**
 * beanClass is KClass<*>, so nothing here requires the class to extend SyncBean.
 */
enum class SyncBeanEnum(val key: String, val beanClass: KClass<*>) {
    P_ROOM("p_room", PRoom::class),
    P_USER("p_user", PUser::class),
    P_SCORE("p_score", PScore::class),
    P_GAME_HAT("p_game_hat",  PGameHatEntity::class),
    P_SCORE_HAT("p_score_hat", PScoreHatEntity::class),
    P_GAME_SUD("p_game_sud", PGameSudEntity::class),
    P_GAME_ROOM_PK("p_game_room_pk", PGameGaldeToEntity::class),
    P_SCORE_ROOM_PK("p_score_room_pk", PScoreGaldeToEntity::class),
}
