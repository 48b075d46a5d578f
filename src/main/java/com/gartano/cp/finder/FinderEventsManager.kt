/*
 * Turns app interactions such as room entry and exit, gifting, recharge, follows, private
 * messaging, login, popups and home navigation into analytics events sent through Finder. Most
 * public methods build a fresh JSONObject from their arguments and hand it, with an event name, to
 * Finder.trackEventObject. A few short ones instead pass Kotlin pairs to
 * Finder.instance.trackEventPairs. Nullable arguments are mostly checked and left out, so an
 * unknown value shows up as a missing key rather than a JSON null. The object holds no mutable
 * state, so calls are independent and can come in any order.
 */
package com.gartano.cp.finder

import finder.Finder
import org.json.JSONObject

object FinderEventsManager {

    /**
     * Event names passed as the first argument to Finder.trackEventObject; the method that uses
     * one sends it unchanged, so editing a value changes the event name Finder receives, while
     * renaming the constant does not.
     */
    private const val rechargePage = "recharge_page"
    private const val rechargeClick = "recharge_click"
    private const val rechargeSuccess = "recharge_successfully"
    private const val rechargeFailure = "recharge_failure"
    private const val homeRoomClick = "home_room_click"
    private const val roomCloseClick = "room_close_click"
    private const val openGiftPanel = "open_gift_panel"
    private const val giftGivingSuccess = "gift_giving_success"
    private const val giftGivingFailure = "gift_giving_failure"
    private const val followAnchor = "follow_anchor"
    private const val unfollowClick = "unfollow_click"
    private const val miniCardExposure = "mini_card_exposure"
    private const val h5Page = "h5_page"
    private const val registerLoginClick = "register_login_click"
    private const val privateMessageList = "private_message_list"
    private const val privateMessageSessionUnread = "private_message_session_unread"
    private const val sessionPage = "session_page"
    private const val sendPrivateMessages = "send_private_messages"
    private const val roomExposure = "room_exposure"
    private const val activityTaskIcon = "activity_task_icon"
    private const val suspension = "suspension"
    private const val banner = "banner"

    /**
     * Kept apart from the block above but sent the same way, through Finder.trackEventObject by
     * reportLoginProcedure.
     */
    private const val loginProcedure = "login_procedure"

    /**
     * Records leaving a room. room_id, room_mode, rank_num, live_type, layout_mode and duration
     * are always put, while source and target_uid are put only when non-null. The duration is
     * written exactly as the caller gives it, with no unit conversion here.
     */
    fun reportRoomClose(
        duration: Long,
        roomId: String,
        source: String?,
        targetUid: String?,
        rankNum: Int,
        liveType: String,
        roomMode: String,
        layoutMode: String
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("duration", duration)
        jsonObject.put("room_id", roomId)
        if (source != null) {
            jsonObject.put("source", source)
        }
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        jsonObject.put("room_mode", roomMode)
        jsonObject.put("rank_num", rankNum)
        jsonObject.put("live_type", liveType)
        jsonObject.put("layout_mode", layoutMode)
        Finder.trackEventObject(roomCloseClick, jsonObject)
    }

    /**
     * cpRelationship is sent as the number 1 or 0, not as a JSON boolean, while
     * goodFriendRelationship passes through as a string; target_uid is left out when null.
     */
    fun reportSessionPage(targetUid: String?, cpRelationship: Boolean, goodFriendRelationship: String) {
        val jsonObject = JSONObject()
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        jsonObject.put("cp_relationship", if (cpRelationship) 1 else 0)
        jsonObject.put("good_friend_relationship", goodFriendRelationship)
        Finder.trackEventObject(sessionPage, jsonObject)
    }

    /**
     * Only source, rank_num and live_type are required; for example ("null", "home", 3, "audio",
     * null, "grid") with roomId null sends just source home, rank_num 3, live_type audio and
     * layout_mode grid, with no room_id or room_mode key.
     */
    fun reportRoomExposure(
        roomId: String?,
        source: String,
        rankNum: Int,
        liveType: String,
        roomMode: String?,
        layoutMode: String?
    ) {
        val jsonObject = JSONObject()
        if (roomId != null) {
            jsonObject.put("room_id", roomId)
        }
        jsonObject.put("source", source)
        jsonObject.put("rank_num", rankNum)
        jsonObject.put("live_type", liveType)
        if (roomMode != null) {
            jsonObject.put("room_mode", roomMode)
        }
        if (layoutMode != null) {
            jsonObject.put("layout_mode", layoutMode)
        }
        Finder.trackEventObject(roomExposure, jsonObject)
    }

    /**
     * Uses the same relationship encoding as reportSessionPage. For example ("u1", null, true,
     * "none") sends target_uid u1, cp_relationship 1 and good_friend_relationship none, and no
     * message_time key because the Long is null.
     */
    fun reportSendPrivateMessages(
        targetUid: String?,
        messageTime: Long?,
        cpRelationship: Boolean,
        goodFriendRelationship: String
    ) {
        val jsonObject = JSONObject()
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        if (messageTime != null) {
            jsonObject.put("message_time", messageTime)
        }
        jsonObject.put("cp_relationship", if (cpRelationship) 1 else 0)
        jsonObject.put("good_friend_relationship", goodFriendRelationship)
        Finder.trackEventObject(sendPrivateMessages, jsonObject)
    }

    /**
     * Builds the same location and name payload as reportBanner, but under the suspension event;
     * name is always present, location only when non-null.
     */
    fun reportSuspension(location: String?, name: String) {
        val jsonObject = JSONObject()
        if (location != null) {
            jsonObject.put("location", location)
        }
        jsonObject.put("name", name)

        Finder.trackEventObject(suspension, jsonObject)
    }

    /**
     * All three fields are optional, so a call with only nulls still sends the event, carrying an
     * empty object.
     */
    fun reportActivityTaskIcon(action: String?, url: String?, name: String?) {
        val jsonObject = JSONObject()
        if (action != null) {
            jsonObject.put("action", action)
        }
        if (url != null) {
            jsonObject.put("url", url)
        }
        if (name != null) {
            jsonObject.put("name", name)
        }
        Finder.trackEventObject(activityTaskIcon, jsonObject)
    }

    /**
     * Same payload shape as reportSuspension; only the event name differs, so the two stay
     * distinguishable only through that name.
     */
    fun reportBanner(location: String?, name: String) {
        val jsonObject = JSONObject()
        if (location != null) {
            jsonObject.put("location", location)
        }
        jsonObject.put("name", name)
        Finder.trackEventObject(banner, jsonObject)
    }


    /**
     * Carries only target_uid and module_source, each dropped when null, a smaller payload than
     * reportFollowAnchor sends.
     */
    fun reportUnfollowClick(targetUid: String?, moduleSource: String?) {
        val jsonObject = JSONObject()
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        if (moduleSource != null) {
            jsonObject.put("module_source", moduleSource)
        }
        Finder.trackEventObject(unfollowClick, jsonObject)
    }

    /**
     * Every argument is nullable and checked on its own, so any subset of the six keys can appear;
     * with all nulls the event carries an empty object.
     */
    fun reportFollowAnchor(
        targetUid: String?,
        roomId: String?,
        moduleSource: String?,
        liveType: String?,
        roomMode: String?,
        layoutMode: String?
    ) {
        val jsonObject = JSONObject()
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        if (roomId != null) {
            jsonObject.put("room_id", roomId)
        }
        if (moduleSource != null) {
            jsonObject.put("module_source", moduleSource)
        }
        if (liveType != null) {
            jsonObject.put("live_type", liveType)
        }
        if (roomMode != null) {
            jsonObject.put("room_mode", roomMode)
        }
        if (layoutMode != null) {
            jsonObject.put("layout_mode", layoutMode)
        }
        Finder.trackEventObject(followAnchor, jsonObject)
    }

    /**
     * Mirrors reportGiftGivingSuccess field for field and adds fail_reason. room_id and gift_num
     * are non-null and always sent, while gift_amount, an Int?, is left out when null rather than
     * sent as 0.
     */
    fun reportGiftGivingFailure(
        source: String?,
        roomMode: String?,
        roomId: String,
        giftAmount: Int?,
        giftId: String?,
        giftName: String?,
        giftNum: Int,
        targetUid: String?,
        failReason: String?
    ) {
        val jsonObject = JSONObject()
        if (source != null) {
            jsonObject.put("source", source)
        }
        if (roomMode != null) {
            jsonObject.put("room_mode", roomMode)
        }
        jsonObject.put("room_id", roomId)
        if (giftAmount != null) {
            jsonObject.put("gift_amount", giftAmount)
        }
        if (giftId != null) {
            jsonObject.put("gift_id", giftId)
        }
        if (giftName != null) {
            jsonObject.put("gift_name", giftName)
        }
        jsonObject.put("gift_num", giftNum)
        if (failReason != null) {
            jsonObject.put("fail_reason", failReason)
        }
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        Finder.trackEventObject(giftGivingFailure, jsonObject)
    }

    /**
     * gift_num is always present, so a count of 0 goes out as 0; gift_amount, by contrast,
     * disappears when null.
     */
    fun reportGiftGivingSuccess(
        source: String?,
        roomMode: String?,
        roomId: String,
        giftAmount: Int?,
        giftId: String?,
        giftName: String?,
        giftNum: Int,
        targetUid: String?
    ) {
        val jsonObject = JSONObject()
        if (source != null) {
            jsonObject.put("source", source)
        }
        if (roomMode != null) {
            jsonObject.put("room_mode", roomMode)
        }
        jsonObject.put("room_id", roomId)
        if (giftAmount != null) {
            jsonObject.put("gift_amount", giftAmount)
        }
        if (giftId != null) {
            jsonObject.put("gift_id", giftId)
        }
        if (giftName != null) {
            jsonObject.put("gift_name", giftName)
        }
        jsonObject.put("gift_num", giftNum)
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        Finder.trackEventObject(giftGivingSuccess, jsonObject)
    }

    /**
     * show is sent as the caller's string and not converted to a boolean; both keys are optional.
     */
    fun reportH5Page(source: String?, show: String?) {
        val jsonObject = JSONObject()
        if (source != null) {
            jsonObject.put("source", source)
        }
        if (show != null) {
            jsonObject.put("show", show)
        }
        Finder.trackEventObject(h5Page, jsonObject)
    }

    /**
     * title is put without a null check. org.json's put removes the key when the value is null, so
     * a null title ends up absent, the same result as the checked source and target_uid.
     */
    fun reportHomeRoomClick(
        title: String?,
        roomId: String,
        source: String?,
        targetUid: String?,
        rankNum: Int,
        liveType: String,
        roomMode: String,
        layoutMode: String
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("title", title)
        jsonObject.put("room_id", roomId)
        if (source != null) {
            jsonObject.put("source", source)
        }
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        jsonObject.put("rank_num", rankNum)
        jsonObject.put("room_mode", roomMode)
        jsonObject.put("live_type", liveType)
        jsonObject.put("layout_mode", layoutMode)
        Finder.trackEventObject(homeRoomClick, jsonObject)
    }

    /**
     * The defaults make four of the six keys present unless a caller passes null explicitly:
     * is_reget_code, contrack_click and fail_reason default to an empty string, and is_success
     * defaults to false. For example, ("send_code", null) sends action, is_reget_code,
     * contrack_click, is_success false and fail_reason, but no phone.
     */
    fun reportLoginProcedure(
        action: String?,
        phone: String?,
        isRegetCode: String? = "",
        contrackClick: String? = "",
        isSuccess: Boolean? = false,
        failReason: String? = "",
    ) {
        val jsonObject = JSONObject()
        if (action != null) {
            jsonObject.put("action",action)
        }
        if (phone != null) {
            jsonObject.put("phone",phone)
        }
        if (isRegetCode != null) {
            jsonObject.put("is_reget_code",isRegetCode)
        }
        if (contrackClick != null) {
            jsonObject.put("contrack_click", contrackClick)
        }
        if (isSuccess != null) {
            // is_success goes out as a JSON boolean, unlike the 1 or 0 numbers used for
            // cp_relationship.
            jsonObject.put("is_success", isSuccess)
        }
        if (failReason != null) {
            jsonObject.put("fail_reason",failReason)
        }
        Finder.trackEventObject(loginProcedure, jsonObject)
    }

    /**
     * Follows the same six-optional-key pattern as reportFollowAnchor, with entrance in place of
     * module_source; the order of the checks does not change which keys are sent.
     */
    fun reportMiniCardExposure(
        entrance: String?,
        targetUid: String?,
        roomId: String?,
        liveType: String?,
        roomMode: String?,
        layoutMode: String?
    ) {
        val jsonObject = JSONObject()
        if (targetUid != null) {
            jsonObject.put("target_uid", targetUid)
        }
        if (roomId != null) {
            jsonObject.put("room_id", roomId)
        }
        if (entrance != null) {
            jsonObject.put("entrance", entrance)
        }
        if (liveType != null) {
            jsonObject.put("live_type", liveType)
        }
        if (roomMode != null) {
            jsonObject.put("room_mode", roomMode)
        }
        if (layoutMode != null) {
            jsonObject.put("layout_mode", layoutMode)
        }
        Finder.trackEventObject(miniCardExposure, jsonObject)
    }

    /**
     * room_id is the only required key; source, room_mode and panel_classification drop out when
     * null.
     */
    fun reportOpenGiftPanel(
        source: String?,
        roomMode: String?,
        roomId: String,
        panelClassification: String?
    ) {
        val jsonObject = JSONObject()
        if (source != null) {
            jsonObject.put("source", source)
        }
        if (roomMode != null) {
            jsonObject.put("room_mode", roomMode)
        }
        jsonObject.put("room_id", roomId)
        if (panelClassification != null) {
            jsonObject.put("panel_classification", panelClassification)
        }
        Finder.trackEventObject(openGiftPanel, jsonObject)
    }

    /**
     * Carries only source, so a null source still sends the event, with an empty object.
     */
    fun reportPrivateMessageList(
        source: String?,
    ) {
        val jsonObject = JSONObject()
        if (source != null) {
            jsonObject.put("source", source)
        }
        Finder.trackEventObject(privateMessageList, jsonObject)
    }

    /**
     * gear_position is a plain Int and always sent; only source is optional.
     */
    fun reportRechargeClick(gearPosition: Int, source: String?) {
        val jsonObject = JSONObject()
        if (source != null) {
            jsonObject.put("source", source)
        }
        jsonObject.put("gear_position", gearPosition)
        Finder.trackEventObject(rechargeClick, jsonObject)
    }

    /**
     * Shares the gear_position and payment_method keys with reportRechargeSuccess and adds
     * cause_failure. A recharge attempt is therefore described by the same two keys whichever
     * outcome is reported.
     */
    fun reportRechargeFailure(
        gearPosition: Int,
        paymentMethod: String?,
        causeFailure: String?
    ) {
        val jsonObject = JSONObject()
        if (paymentMethod != null) {
            jsonObject.put("payment_method", paymentMethod)
        }
        jsonObject.put("gear_position", gearPosition)
        if (causeFailure != null) {
            jsonObject.put("cause_failure", causeFailure)
        }
        Finder.trackEventObject(rechargeFailure, jsonObject)
    }

    /**
     * balance is a nullable Long. Null omits the key, while a real zero balance is sent as 0.
     */
    fun reportRechargePage(balance: Long?, source: String?) {
        val jsonObject = JSONObject()
        if (source != null) {
            jsonObject.put("source", source)
        }
        if (balance != null) {
            jsonObject.put("balance", balance)
        }
        Finder.trackEventObject(rechargePage, jsonObject)
    }

    /**
     * Same keys as the failure report minus cause_failure; gear_position is always present.
     */
    fun reportRechargeSuccess(gearPosition: Int, paymentMethod: String?) {
        val jsonObject = JSONObject()
        if (paymentMethod != null) {
            jsonObject.put("payment_method", paymentMethod)
        }
        jsonObject.put("gear_position", gearPosition)
        Finder.trackEventObject(rechargeSuccess, jsonObject)
    }

    /**
     * Sent under the register_login_click event. failReason defaults to null, so callers reporting
     * success can leave it off and no fail_reason key appears.
     */
    fun reportRegisterLogin(registLoginType: String?, isSuccess: Boolean?, failReason: String? = null) {
        val jsonObject = JSONObject()
        if (registLoginType != null) {
            jsonObject.put("regist_login_type", registLoginType)
        }
        if (isSuccess != null) {
            jsonObject.put("is_success", isSuccess)
        }
        if (failReason != null) {
            jsonObject.put("fail_reason", failReason)
        }
        Finder.trackEventObject(registerLoginClick, jsonObject)
    }

    /**
     * Uses the pair-based path instead of a JSONObject. The event name is a literal here, and
     * roomId goes to Finder.instance.trackEventPairs as a single key-value pair.
     */
    fun reportRoomCpCardClick(roomId: String) {
        val finderInstance = Finder.instance

        finderInstance.trackEventPairs(
            "room_cp_card_click",
            "room_id" to roomId
        )
    }

    /**
     * Same single-pair shape as reportRoomCpCardClick, under a different literal event name.
     */
    fun reportRoomCpGiftButtonClick(roomId: String) {
        val finderInstance = Finder.instance

        finderInstance.trackEventPairs("room_cp_gift_button_click", "room_id" to roomId)
    }

    /**
     * ownerId is reported under the key owner_uid, so the payload key differs from the parameter
     * name.
     */
    fun reportGoLiving(ownerId: String) {
        val finderInstance = Finder.instance

        finderInstance.trackEventPairs("go_living_click", "owner_uid" to ownerId)
    }

    /**
     * Uses apply with unchecked puts. Because org.json drops a key whose value is null, any null
     * argument is simply missing from the payload, the same result as the explicit checks
     * elsewhere.
     */
    fun reportGuidancePopupExposure(targetUid: String?, roomMode: String?, source: String?) {
        val jsonObject = JSONObject().apply {
            put("room_mode", roomMode)
            put("target_uid", targetUid)
            put("source", source)
        }
        Finder.trackEventObject("guidance_room_popup_exposure", jsonObject)
    }

    /**
     * Sends the same event name as reportGuidancePopupExposure, so both feed one event and differ
     * only in whether a source key can appear.
     */
    fun reportGuidancePopupExposureSimple(targetUid: String?, roomMode: String?) {
        // 用于没有source的情况
        val jsonObject = JSONObject().apply {
            put("room_mode", roomMode)
            put("target_uid", targetUid)
        }
        Finder.trackEventObject("guidance_room_popup_exposure", jsonObject)
    }

    /**
     * Bottom navigation reports its button under button_name, whereas the top navigation and home
     * icon reports use tab_name.
     */
    fun reportHomeBottomNavigationClick(buttonName: String) {
        val finderInstance = Finder.instance

        finderInstance.trackEventPairs(
            "home_bottom_navigation_click",
            "button_name" to buttonName
        )
    }

    /**
     * buttonName is stored under tab_name, not under button_name as in
     * reportHomeBottomNavigationClick; room_mode, sub_game and scheme are each optional.
     */
    fun reportHomeIconClick(
        buttonName: String,
        roomMode: String?,
        subGame: String?,
        scheme: String?
    ) {
        val jsonObject = JSONObject()

        jsonObject.put("tab_name", buttonName)
        if (roomMode != null) {
            jsonObject.put("room_mode", roomMode)
        }
        if (subGame != null) {
            jsonObject.put("sub_game", subGame)
        }
        if (scheme != null) {
            jsonObject.put("scheme", scheme)
        }
        Finder.trackEventObject("home_icon_click", jsonObject)
    }

    /**
     * The top navigation report sends the same single string as the bottom one, but keyed as
     * tab_name and under its own event name.
     */
    fun reportHomeTopNavigationClick(buttonName: String) {
        val finderInstance = Finder.instance

        finderInstance.trackEventPairs(
            "home_top_navigation_click",
            "tab_name" to buttonName
        )
    }

    /**
     * typeName is the string actually sent as the type value by reportPopupShow. The Kotlin entry
     * names are never sent, so renaming an entry leaves the payload unchanged, while editing a
     * typeName changes it.
     */
    enum class PopupType(val typeName: String) {
        FOLLOW("follow"),
        INVITE_ON_MICRO("invite_on_micro"),
        CLOSE_ROOM("close_room"),
        EXIT_ROOM("exit_room"),
    }

    /**
     * Because callers can only pass a PopupType entry, the type value is limited to the four
     * typeName strings.
     */
    fun reportPopupShow(type: PopupType) {
        val finderInstance = Finder.instance

        finderInstance.trackEventPairs("popup_show_log", "type" to type.typeName)
    }
}
