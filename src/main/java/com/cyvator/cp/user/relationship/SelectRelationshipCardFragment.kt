/*
 * A dialog that gives a relation card to the uid in its arguments. Compose switches screens on the
 * view model's selectedCard: null shows the card list, and a card shows the use screen. The use
 * and buy actions answer through the view model's events, which the fragment collects to toast and
 * close.
 */
package com.cyvator.cp.user.relationship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import kotlinx.coroutines.launch

/**
 * The relation-card sheet for the user [uid]: pick a card (SelectRelationshipCardScreen), then use
 * one from the backpack or buy and use it (UseRelationshipCardScreen); a card given closes it.
 */
class SelectRelationshipCardFragment : DialogFragment() {

    private val viewModel: RelationshipViewModel by viewModels()
    private val uid: String by lazy { requireArguments().getString(KEY_UID).orEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val cards by viewModel.cardList.collectAsState()
                val selected by viewModel.selectedCard.collectAsState()
                // The value is copied into a local so the null check can smart-cast; a delegated
                // property cannot be smart-cast.
                val card = selected
                if (card == null) {
                    // The callback's index points into the cards of this composition. The close
                    // callback dismisses the whole dialog.
                    SelectRelationshipCardScreen(cards, { index -> viewModel.setSelectedCard(cards[index]) }) { dismiss() }
                } else {
                    UseRelationshipCardScreen(card, { viewModel.useCard(uid) }, { viewModel.buyAndUseCard(uid) }) {
                        // Clearing the selection returns to the card list without closing the
                        // dialog.
                        viewModel.setSelectedCard(null)
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getSelectCardList()
        // Collection is tied to the view lifecycle, so results stop arriving once the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { result ->
                val (success, message) = when (result) {
                    is RelationCardResult.UseRelationCardResult -> result.success to result.errmsg
                    is RelationCardResult.BuyAndUseRelationCardResult -> result.success to result.errmsg
                }
                // Success shows a fixed message and closes the dialog. A failure toasts the server
                // message, or an empty string if there is none, and keeps the dialog open.
                ToastHelper.showShortToast(requireContext(), if (success) "赠送成功" else message.orEmpty())
                if (success) dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full width and content height. This is done in onStart,
        // when the dialog's window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        private const val KEY_UID = "uid"

        fun newInstance(uid: String): SelectRelationshipCardFragment = SelectRelationshipCardFragment().apply {
            arguments = Bundle().apply { putString(KEY_UID, uid) }
        }
    }
}
