/*
 * Full-width dialog anchored at the bottom that hosts a RoomMiniCardFragment, built from the room
 * id, uid and three flags passed in through newInstance. Arguments are read lazily, so the dialog
 * must be created with newInstance before any property is used. The child fragment reports back
 * through PageActionListener. removeFragment removes the child and dismisses the dialog, and
 * onUserSelected is forwarded to the nearest listening parent fragment or the activity.
 */
package com.cyvator.cp.main.user

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import listener.PageActionListener
import res.R

class RoomMiniCardDialog : DialogFragment(), PageActionListener {
    companion object {
        fun newInstance(
            roomId: String,
            uid: String,
            hasInvite: Boolean,
            hasKick: Boolean,
            hasBanTalk: Boolean
        ): RoomMiniCardDialog {
            val b = Bundle()
            b.putString("key_room_id", roomId)
            b.putString("key_uid", uid)
            b.putBoolean("key_has_invite", hasInvite)
            b.putBoolean("key_has_kick", hasKick)
            b.putBoolean("key_has_ban_talk", hasBanTalk)
            return RoomMiniCardDialog().apply { arguments = b }
        }
    }

    /**
     * The non-null assertion throws if the dialog was not created through newInstance, because the
     * string argument is then missing.
     */
    val uid by lazy { requireArguments().getString("key_uid")!! }
    val roomId by lazy { requireArguments().getString("key_room_id")!! }
    private val hasInvite by lazy { requireArguments().getBoolean("key_has_invite") }
    private val hasKick by lazy { requireArguments().getBoolean("key_has_kick") }
    private val hasBanTalk by lazy { requireArguments().getBoolean("key_has_ban_talk") }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = layoutInflater.inflate(R.layout.fragment_room_mini_card, null)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // The card fragment goes into the container of the inflated layout, and commit schedules
        // the transaction instead of running it at once.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                RoomMiniCardFragment.newInstance(roomId, uid, hasInvite, hasKick, hasBanTalk),
            )
            .commit()

        // The attributes object is edited in place and then assigned back, because the assignment
        // is what applies the bottom gravity and the sizing to the window.
        dialog.window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also {
            dialog.window?.attributes = it
        }

        return dialog
    }

    // Nearest enclosing fragment, or else the activity, that listens for page actions
    private val parentCallback: PageActionListener? by lazy {
        // Climbs through parent fragments until one implements the listener. If none does, the
        // activity is used when it implements the listener; otherwise the result is null and
        // selections are dropped.
        var p: Fragment? = parentFragment
        while (p != null && p !is PageActionListener) {
            p = p.parentFragment
        }
        if (p is PageActionListener) p
        else (activity as? PageActionListener)
    }

    /**
     * Both steps allow state loss, so removal and dismissal still go through after the host state
     * has been saved.
     */
    override fun removeFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
        dismissAllowingStateLoss()
    }

    override fun onUserSelected(uid: String) {
        parentCallback?.onUserSelected(uid)
    }
    /**
     * Dismissal events are not forwarded to the parent callback.
     */
    override fun onUserDismissed(uid: String) {
    }
}
