/*
 * Builds the recharge page that the full-screen and dialog subclasses supply views for. It fills
 * the bottom frame with one tappable view per recharge packet from the server, shows banners,
 * follows the coin balance and creates an order for the selected packet. packets and packetViews
 * are parallel lists rebuilt together by showPackets, and selection lives in each packet's
 * isSelected flag. onPay counts an order as paid only when a fresh balance from the server beats
 * the cached one.
 */
package com.obnelin.cp.account.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.api.PaymentApi
import com.gartano.cp.webservice.bean.AccountType
import com.gartano.cp.webservice.bean.BannerItem
import com.gartano.cp.webservice.bean.RechargeChannel
import com.gartano.cp.webservice.repository.PaymentRepository
import com.gartano.cp.webservice.repository.rechargeAppApiCall
import com.gartano.cp.webservice.repository.rechargeOptionsApiCall
import com.lxj.xpopup.XPopup
import com.obnelin.cp.account.bean.RechargePacket
import com.obnelin.cp.account.dialog.RechargeInputBottomPopup
import com.obnelin.cp.account.manager.AccountManager
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.launch

/**
 * The recharge page shared by the full-screen and dialog variants: balance, recharge packets in the
 * bottom frame (and, when the server takes one, a custom amount, picked in the amount popup), banners,
 * and paying for the selected packet. An order is paid only when the
 * payment channel reports it; until then the balance stays as the server has it.
 */
abstract class BasePaymentFragment : Fragment() {

    abstract fun isDialogStyle(): Boolean
    abstract fun getContentView(): View
    abstract fun onInitView()
    abstract fun updateBalance(balance: Long)
    abstract fun getBannerViewPager(): BannerViewPager<BannerItem>
    abstract fun getBottomFrame(): FrameLayout
    abstract fun getAgreementTextView(): TextView

    protected val packets = mutableListOf<RechargePacket>()
    private val packetViews = mutableListOf<TextView>()

    protected val fromSource: String? get() = arguments?.getString("key_form_source")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclass setup runs first, before the agreement text, banner adapter and data loading
        // touch its views.
        onInitView()
        getAgreementTextView().text = "充值即代表同意《充值协议》"
        getBannerViewPager().setAdapter(RechargeBannerAdapter(requireContext()))
        // This collection is tied to the view lifecycle, so it stops when the view is destroyed.
        // Wallets of other account types are ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            AccountManager.walletFlow().collect { if (it.accountType == AccountType.COIN.value) updateBalance(it.balance) }
        }
        // Refreshes the balance first, which feeds the wallet collected above, then loads the
        // packets. On a failed reply or missing options nothing below runs and no packets are
        // shown.
        lifecycleScope.launch {
            AccountManager.refreshBalance(AccountType.COIN.value)
            val res = PaymentRepository.rechargeOptionsApiCall()
            val options = res.data
            if (!res.isSuccess || options == null) return@launch
            packets.clear()
            options.options?.forEach {
                packets += RechargePacket(it.id, it.coin, it.amount, it.packId)
            }
            // When the server allows a custom amount, a placeholder packet with id 0 and amount 0
            // is appended last.
            if (options.undefinedCharge == true) packets += RechargePacket(0, 0, 0, null, undefinedCharge = true)
            // The first packet starts selected; with an empty list, nothing is.
            packets.firstOrNull()?.isSelected = true
            showPackets()
            getBannerViewPager().create(options.moreActivities ?: emptyList())
        }
    }

    private fun showPackets() {
        val row = LinearLayout(requireContext())
        row.orientation = LinearLayout.HORIZONTAL
        packetViews.clear()
        packets.forEach { packet ->
            val tv = TextView(requireContext())
            tv.gravity = Gravity.CENTER
            tv.setBackgroundResource(com.cyvator.cp.R.drawable.recharge_packet)
            tv.text = packetText(packet)
            // The index is looked up on each tap, so a click picks whatever packet now sits in
            // this view's slot, including a custom packet that selectPacket replaced.
            tv.setOnClickListener { selectPacket(packets[packetViews.indexOf(tv)]) }
            packetViews += tv
            // Width 0 with weight 1 gives every packet an equal share of the row.
            row.addView(tv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        getBottomFrame().removeAllViews()
        getBottomFrame().addView(row)
        refreshPacketViews()
    }

    /**
     * Amounts are in fen. A packet of 60 coins for 600 shows 60 and ¥6.0. A custom packet set to
     * 3000 shows ¥30 by whole-yuan division, and an unset one shows only its label.
     */
    private fun packetText(packet: RechargePacket) = when {
        !packet.undefinedCharge -> "${packet.coin}\n¥${packet.amount / 100.0}"
        packet.amount > 0 -> "自定义\n¥${packet.amount / 100}"
        else -> "自定义"
    }

    /** A packet is selected; the custom one first asks for its amount (whole yuan), which it then holds. */
    fun selectPacket(packet: RechargePacket) {
        if (packet.undefinedCharge) {
            // The index is taken before the popup opens, because the entry is then replaced by a
            // copy carrying the entered amount, for example 30 yuan stored as 3000.
            val index = packets.indexOf(packet)
            val popup = RechargeInputBottomPopup(requireContext())
            popup.setListener { yuan ->
                packets[index] = packet.copy(amount = yuan * 100L)
                packetViews[index].text = packetText(packets[index])
                choose(packets[index])
            }
            XPopup.Builder(requireContext()).asCustom(popup).show()
            return
        }
        choose(packet)
    }

    private fun choose(packet: RechargePacket) {
        // Every packet equal to the chosen one is marked and all others are cleared.
        packets.forEach { it.isSelected = it == packet }
        refreshPacketViews()
    }

    private fun refreshPacketViews() {
        // getOrNull skips packets that have no view yet.
        packets.forEachIndexed { i, p -> packetViews.getOrNull(i)?.isSelected = p.isSelected }
    }

    /**
     * Creates an order for the selected packet. Its pay_info is for a payment channel, which this
     * build has none of; the balance is read back from the server afterwards, so only a paid order
     * changes it.
     */
    fun onPay() {
        val index = packets.indexOfFirst { it.isSelected }
        // No selected packet gives index -1, and the tap does nothing.
        val packet = packets.getOrNull(index) ?: return
        FinderEventsManager.reportRechargeClick(index, fromSource)
        lifecycleScope.launch {
            val res = PaymentRepository.rechargeAppApiCall(
                PaymentApi.RechargeAppParam(packet.id, RechargeChannel.ALIPAY.value, if (packet.undefinedCharge) (packet.amount / 100).toInt() else null)
            )
            // If the fragment was detached while the order was created, there is no context and
            // the result is dropped.
            val context = context ?: return@launch
            if (!res.isSuccess || res.data == null) {
                FinderEventsManager.reportRechargeFailure(index, RechargeChannel.ALIPAY.name, res.errmsg)
                ToastHelper.showShortToast(context, res.errmsg ?: "下单失败")
                return@launch
            }
            // The cached balance is read before the refresh so the two can be compared. 100 before
            // and 160 after reports success; an unchanged 100 reports unpaid and shows a toast.
            val before = AccountManager.coinBalance()
            val wallet = AccountManager.refreshBalance(AccountType.COIN.value).data
            if (wallet != null && wallet.balance > before) {
                FinderEventsManager.reportRechargeSuccess(index, RechargeChannel.ALIPAY.name)
            } else {
                FinderEventsManager.reportRechargeFailure(index, RechargeChannel.ALIPAY.name, "unpaid")
                ToastHelper.showShortToast(context, "支付未完成")
            }
        }
    }
}
