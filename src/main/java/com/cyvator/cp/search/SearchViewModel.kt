/*
 * Runs the search screen's network actions: searching, following a user and unfollowing one, each
 * through LivingRepository. addFollow and search attach the caller's success and failure observers
 * to a new observable, which is stored in observableMap under the success observer's hash code.
 * They then launch the repository call on viewModelScope, and simpleNotify routes the result to
 * the success or failure LiveData. cancelFollow is a suspend function instead, so the caller
 * supplies the coroutine and an already prepared SimpleObservable.
 */
package com.cyvator.cp.search

import app.log.UserSession
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.SearchResultBean
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.gartano.cp.webservice.viewmodel.SimpleObservable
import kotlinx.coroutines.launch

class SearchViewModel : CPViewModel() {

    /**
     * Both observers are bound to lifecycleOwner, so results stop reaching them once that owner is
     * destroyed; repeat calls with the same successObserver reuse the same map key.
     */
    fun addFollow (
        uid: String,
        lifecycleOwner: LifecycleOwner,
        successObserver : Observer<Unit>,
        failureObserver :Observer<ResponseResult<Unit>>
    ) {

        createObservable(MutableLiveData<Unit>(), MutableLiveData<ResponseResult<Unit>>())
        val key = successObserver.hashCode()
        observableMap[key]
        // a fresh observable replaces any previous one for this observer
        val simpleObservable = createObservable(MutableLiveData<Unit>(), MutableLiveData<ResponseResult<Unit>>())
        observableMap[key] = simpleObservable
        // With ?. a null observable from createObservable skips both the observer binding and the
        // follow request.
        simpleObservable?.run {
            success.observe(lifecycleOwner, successObserver)
            failure.observe(lifecycleOwner, failureObserver)

            viewModelScope.launch {

                // The follow is reported before the repository call, so the event is logged
                // whether or not the follow then succeeds.
                FinderEventsManager.reportFollowAnchor(uid, UserSession.getUserId(), "search_result", "audio", UserSession.getLanguage(),UserSession.getChannel())

                val entity = LivingRepository.follow(uid)
                simpleNotify(entity, success, failure)
            }
        }
    }

    /**
     * 取消关注
     */
    suspend fun cancelFollow(uid: String, simpleObservable: SimpleObservable<Unit>) {
        // Results go only to observers the caller has already attached to simpleObservable, since
        // none are registered here.
        FinderEventsManager.reportUnfollowClick(uid, "search_result")

        val entity = LivingRepository.unfollow(uid)
        simpleNotify(entity, simpleObservable.success, simpleObservable.failure)
    }

    /**
     * 搜索
     */
    fun search(
        searchId:String,
        size :Int,
        lifecycleOwner: LifecycleOwner,
        successObserver : Observer<SearchResultBean>,
        failureObserver : Observer<ResponseResult<SearchResultBean>>,
    ) {
        createObservable(MutableLiveData<SearchResultBean>(), MutableLiveData<ResponseResult<SearchResultBean>>())
        val key = successObserver.hashCode()
        observableMap[key]
        // a fresh observable replaces any previous one for this observer
        val simpleObservable = createObservable(MutableLiveData<SearchResultBean>(), MutableLiveData<ResponseResult<SearchResultBean>>())
        observableMap[key] = simpleObservable
        simpleObservable?.run {
            success.observe(lifecycleOwner, successObserver)
            failure.observe(lifecycleOwner, failureObserver)

            viewModelScope.launch {
                // The same registration path as addFollow is used here; searchId and size go to
                // the repository unchanged.
                val entity = LivingRepository.search(searchId, size)
                simpleNotify(entity, success, failure)
            }
        }
    }
}
