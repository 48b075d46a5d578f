/*
 * Renders one feed row of activity entries with Compose inside a ComposeView. bind converts an
 * ExposureFeed into an ActivityListBean and writes it to a Compose state. The content set in init
 * reads that state and redraws whenever it changes. That content draws ActivitySection for type 1
 * and RecommendPersonSection for type 3, and nothing for other types or before the first bind. A
 * tap reports an index, which is looked up in the current state before onClick is called.
 */
package app.home.feed

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import viewholder.BaseViewHolder2
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.bean.feed.ExposureFeed

class ActivityViewHolder(composeView: ComposeView, onClick: (ActivityItem, Int) -> Unit) :
    BaseViewHolder2(composeView) {
    /**
     * Null until bind runs, so the row starts empty. Each write triggers recomposition.
     */
    private val state = mutableStateOf<ActivityListBean?>(null)

    init {
        composeView.setContent {
            state.value?.let {
                if (it.type == 1) {
                    // remember, keyed on this holder and onClick, keeps one lambda across
                    // recompositions. The lambda reads state when the tap happens, so it always
                    // resolves against the latest bound list, and getOrNull ignores indices that
                    // fall outside that list.
                    ActivitySection(
                        it.list,
                        Modifier.padding(bottom = 6.dp).fillMaxWidth().height(72.dp),
                        remember(this@ActivityViewHolder, onClick) {
                            { index: Int ->
                                state.value?.list?.getOrNull(index)?.let { item ->
                                    onClick(item, index)
                                }
                            }
                        }
                    )
                } else if (it.type == 3) {
                    RecommendPersonSection(
                        it.list,
                        Modifier.padding(bottom = 6.dp).fillMaxWidth().height(72.dp),
                        remember(this@ActivityViewHolder, onClick) {
                            { index: Int ->
                                state.value?.list?.getOrNull(index)?.let { item ->
                                    onClick(item, index)
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    fun bind(bannerFeed: ExposureFeed) {
        Logger2.p("HomeListFragment", "bind bannerFeed:${bannerFeed}")
        // Entries with a null icon are dropped, so icons [a, null, b] give two items. A null
        // exposureData gives an empty list.
        val list = bannerFeed.exposureData?.mapNotNull {
            val image = it.icon
            if (image != null) {
                val schema = it.url
                Logger2.p("HomeListFragment", "bind needNewSchema:${it.needNewSchema}")
                ActivityItem(image, schema, it.roomModel, it.sudGame, it.needNewSchema)
            } else null
        } ?: emptyList()
        // The whole bean is replaced, which re-renders the section with the new type and list.
        state.value = ActivityListBean(bannerFeed.type, list)
    }

    companion object FACTORY {
        /**
         * The ComposeView only borrows the parent's context and is not added to parent here.
         */
        fun create(parent: ViewGroup, onClick: (ActivityItem, Int) -> Unit): ActivityViewHolder {
            return ActivityViewHolder(ComposeView(parent.context), onClick)
        }
    }
}
