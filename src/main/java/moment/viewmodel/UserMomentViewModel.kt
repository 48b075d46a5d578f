/*
 * Pages through a user's moments: each successful response replaces moments, and its offset and
 * more flag set where the next request starts.
 */
package moment.viewmodel

import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.bean.feed.MomentFeedList
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class UserMomentViewModel : CPViewModel() {

    private val mutableMoments =  MutableStateFlow<MomentFeedList?>(null)
    val moments: MutableStateFlow<MomentFeedList?> = mutableMoments


    private var offset = 0
    private var pageSize = 5
    private var hasMore = false
    private var loading = false

    fun loadMoments(uid: String) {
        loading = true
        viewModelScope.launch {
            val result = LivingRepository.getUserMoments(uid, offset, pageSize)
            if (result.isSuccess) {
                var items = result.data
                if (items != null) {
                    mutableMoments.emit(items)
                }
                // An empty successful response sets hasMore false and offset 0; a failed one
                // leaves both, so the same page can be retried.
                hasMore = items?.more ?: false
                offset = items?.offset ?: 0
            }
            loading = false
        }
    }

    fun loadMoreMoments(uid: String) {
        // hasMore starts false, so nothing loads here until a response reports more; one with
        // offset 5 and more true makes the next call fetch from 5.
        if (!hasMore || loading) {
            return
        }
        loadMoments(uid)
    }

    fun resetPaging() {
        offset = 0
        hasMore = false
        loading = false
    }

    fun resetMomentList() {
        viewModelScope.launch {
            mutableMoments.emit(null)
        }
    }

}
