/*
 * Shows one gift-wall series as Compose content. The uid and wall id come from the launch intent
 * and go into the view model factory, and wallDetailFlow feeds the screen. A screen event either
 * puts a gift id in showGiftDetail, which opens the detail dialog, or sets the view model's lit
 * filter. Closing the dialog resets the id to "".
 */
package com.cyvator.cp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.gift.detail.DialogGiftDetail
import app.gift.detail.GiftWallDetailScreen
import com.cyvator.cp.gift.wall.GiftWallEvent
import com.cyvator.cp.gift.wall.GiftWallSeriesDetailViewModel
import com.cyvator.cp.gift.wall.GiftWallSeriesDetailViewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One series of a user's gift wall: its gifts with the lit filter; a gift opens its detail card.
 */
class GiftWallSeriesDetailActivity : AppCompatActivity() {

    /**
     * A missing extra becomes "" and is passed on unchanged.
     */
    private val uid by lazy { intent.getStringExtra(KEY_UID) ?: "" }
    private val wallId by lazy { intent.getStringExtra(KEY_WALL_ID) ?: "" }
    /**
     * The factory reads uid and wallId lazily, so the intent is read only when the view model is
     * first needed.
     */
    private val viewModel: GiftWallSeriesDetailViewModel by viewModels {
        GiftWallSeriesDetailViewModelFactory(this, uid, wallId)
    }

    /** Id of the gift whose detail card is open; "" while none is. */
    private val showGiftDetail = MutableStateFlow("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val detail by viewModel.wallDetailFlow.collectAsState()
            val giftId by showGiftDetail.collectAsState()
            GiftWallDetailScreen(
                seriesDetail = detail,
                onBackClick = { finish() },
                onEvent = { event ->
                    when (event) {
                        is GiftWallEvent.OpenGiftDetailEvent -> showGiftDetail.value = event.gift.id.toString()
                        is GiftWallEvent.LightFilterSelectEvent -> viewModel.lightedFlow.value = event.filter
                    }
                },
                modifier = Modifier
            )
            // The dialog receives the flow itself, not just the current id.
            if (giftId.isNotEmpty()) {
                DialogGiftDetail(uid, wallId, showGiftDetail, onDismissRequest = { showGiftDetail.value = "" })
            }
        }
    }

    companion object {
        const val KEY_UID = "key_uid"
        const val KEY_WALL_ID = "key_wall_id"

        fun start(activity: Activity, uid: String, wallId: String) {
            val intent = Intent(activity, GiftWallSeriesDetailActivity::class.java)
            intent.putExtra(KEY_UID, uid)
            intent.putExtra(KEY_WALL_ID, wallId)
            activity.startActivity(intent)
        }
    }
}
