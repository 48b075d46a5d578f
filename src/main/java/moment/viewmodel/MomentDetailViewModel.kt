/*
 * Loads one moment by id and publishes the result in detail as a pair of a found flag and the
 * feed.
 */
package moment.viewmodel

import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.bean.feed.MomentFeed
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MomentDetailViewModel : CPViewModel() {

    /**
     * A success with data gives (true, feed) and a success without data gives (false, null), so
     * (true, null) appears only before a load; a failed request leaves the value unchanged.
     */
    private val mutableDetail =
        MutableStateFlow<Pair<Boolean, MomentFeed?>>(Pair(true, null))
    val detail: MutableStateFlow<Pair<Boolean, MomentFeed?>> = mutableDetail

    fun loadMomentDetail(id: Int) {
        viewModelScope.launch {
            val result = LivingRepository.getMomentDetail(id)
            if (result.isSuccess) {
                if (result.data != null) {
                    mutableDetail.emit(true to result.data)
                } else {
                    mutableDetail.emit(false to null)
                }
            }
        }
    }

}
