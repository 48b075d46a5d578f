/*
 * Shows the PK's last-stage attack vote as a Compose dialog, reading the vote and the room ID from
 * the arguments that create puts in. Confirming calls pkBlitzVote on the parent fragment's
 * PkProgressViewModel and then closes. Both the confirm and the dismiss paths close with
 * dismissAllowingStateLoss.
 */
package com.gartano.cp.room.seat

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.gartano.cp.room.seat.bean.PkBlitzVoteBean
import theme.AppScaffold

/**
 * The PK's last-stage vote (wait or attack), shown by [PkProgressFragment] over its own view
 * model: attacking votes for the room, then closes.
 */
class PkAttackFragment : DialogFragment() {

    /**
     * The owner is the parent fragment, so the vote goes through the view model that the parent
     * already holds. The dialog must therefore be shown as a child fragment, or
     * requireParentFragment throws.
     */
    private val viewModel: PkProgressViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window background leaves only the composed dialog visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val args = requireArguments()
        // The !! throws when "key_vote" is absent. Build the fragment through create, which always
        // stores it.
        val voteInfo = BundleCompat.getSerializable(args, "key_vote", PkBlitzVoteBean::class.java)!!
        // A missing room ID falls back to an empty string rather than failing.
        val roomId = args.getString("key_room_id") ?: ""
        return ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    PkAttackDialog(
                        voteInfo = voteInfo,
                        onDismiss = { dismissAllowingStateLoss() },
                        onConfirm = {
                            viewModel.pkBlitzVote(requireContext(), roomId)
                            dismissAllowingStateLoss()
                        },
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The keys written here must match the ones onCreateView reads back.
         */
        fun create(voteInfo: PkBlitzVoteBean, roomId: String): PkAttackFragment = PkAttackFragment().apply {
            arguments = Bundle().apply {
                putSerializable("key_vote", voteInfo)
                putString("key_room_id", roomId)
            }
        }
    }
}
