package com.cyvator.cp.game

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.GameListEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.repository.apiCallGameList
import com.gartano.cp.webservice.repository.setGameTagsApiCall
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException

/** Game card changes of the signed-in user. */
class ModifyGameCardViewModel : CPViewModel() {

    /** The game catalogue, the asked game and the user's tags marked selected. */
    val games = MutableStateFlow<List<GameListEntity.Lists>>(emptyList())

    /** Loads the catalogue; [id] is the card's game, empty for a new card. */
    fun loadGames(id: String) {
        viewModelScope.launch {
            val result = apiCallGameList(id.ifEmpty { null })
            if (result.isSuccess) games.value = result.data?.lists.orEmpty()
        }
    }

    /** Saves the card of game [gameId] with the tags [cate]; [done] gets the answer. */
    fun saveGameCard(gameId: Int, cate: List<Int>, done: (ResponseResult<Unit>) -> Unit) {
        viewModelScope.launch { done(setGameTagsApiCall(gameId, cate)) }
    }

    /**
     * Deletes the card of game [id]; the observers, bound to [lifecycleOwner], get the outcome.
     * A network failure comes back as a failed response.
     */
    fun deleteGameCard(
        id: String,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<Unit>,
        failureObserver: Observer<ResponseResult<Unit>>
    ) {
        val observable = createObservable<Unit>(MutableLiveData(), MutableLiveData())
        observableMap[successObserver.hashCode()] = observable
        observable.success.observe(lifecycleOwner, successObserver)
        observable.failure.observe(lifecycleOwner, failureObserver)
        viewModelScope.launch {
            val response = try {
                LivingApiModule.livingApi.delGameTags(id)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                EntityApp.ApiException.fromThrowable(e).toResponse()
            }
            // A delete carries no data: its success reads Unit as data (JsonConverterFactory).
            simpleNotify(response, observable.success, observable.failure)
        }
    }
}
