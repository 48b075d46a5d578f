/*
 * Dialog fragment that shows one image picked by a type string, then dismisses itself after a
 * delay that depends on the same string. Both the image and the delay read keyType from the
 * arguments bundle, so the fragment needs a "key_type" argument, normally set through newInstance.
 * The timer starts in onResume and runs in the fragment's lifecycleScope.
 */
package peldanex.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import base.BaseDialogFragment
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.resources.DrawableIds
import theme.AppScaffold
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PKCountDownFragment : BaseDialogFragment() {

    companion object {
        /**
         * The type goes into the arguments bundle, which the system restores if it recreates the
         * fragment.
         */
        fun newInstance(type: String): PKCountDownFragment {
            val fragment = PKCountDownFragment()
            val args = Bundle().apply {
                putString("key_type", type)
            }
            fragment.arguments = args
            return fragment
        }
    }

    val keyType: String? by lazy {
        // requireArguments throws if no bundle was set. A bundle without the key gives null, which
        // falls to the else branches.
        requireArguments().getString("key_type")
    }

    // Seconds the fragment stays visible before dismissing itself
    val countDownSeconds: Int by lazy {
        // Example: "blitz_fail" gives 3 seconds, while null or any other string gives 5.
        when (keyType) {
            "blitz_start",
            "blitz_success",
            "blitz_fail" -> 3
            else -> 5
        }
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogHelper().setup()
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            AppScaffold {
                // Unknown or null types show the same game-start image as HatGameStartDialog.
                val res = when (keyType) {
                    "blitz_start" -> DrawableIds.blitzStart
                    "blitz_success" -> DrawableIds.blitzSuccess
                    "blitz_fail" -> DrawableIds.blitzFail
                    else -> DrawableIds.gameStart
                }
                GlideImage(
                    modifier = Modifier
                        .fillMaxWidth(),
                    model = res,
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )
            }
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Each onResume launches a new timer, and lifecycleScope cancels it only when the
            // fragment is destroyed. Dismissing while allowing state loss avoids an exception if
            // the state was already saved.
            delay(countDownSeconds.toDuration(DurationUnit.SECONDS))
            dismissAllowingStateLoss()
        }
    }
}
