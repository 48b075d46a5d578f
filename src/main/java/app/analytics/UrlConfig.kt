/*
 * Builds the web page URLs the app opens, each from webHost plus a fixed path and query string.
 * Most are lazy, so each URL reads the system property or backend address once, on first access,
 * and keeps that value. envSuffix is likewise fixed by the first read of the test-environment
 * flag. Templates with %s placeholders need formatting before use.
 */
package app.analytics

import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.webservice.UserAgentProvider

object UrlConfig {
    private val envSuffixLazy = lazy {
        if (AppEnvironment.getInstance().isTestEnvironment()) "-test" else ""
    }
    val envSuffix by envSuffixLazy

    /**
     * Origin of the web pages, a setting: the system property cp.web.url, else the backend's
     * address (this machine, where the backend stand-in serves the pages).
     */
    private val webHost: String
        get() = (System.getProperty("cp.web.url") ?: UserAgentProvider.livingUrl()).trimEnd('/')
    private val rechargeBillLazy = lazy {
        "$webHost/web/long/rechargeBill/index.html?noTitle=true&from=账单"
    }
    fun getRechargeBillUrl(): String = rechargeBillLazy.value
    private val myEquipLazy = lazy {
        "$webHost/web/long/myEquip/index.html?noTitle=true&immerse=true&from=我的装扮"
    }
    fun getMyEquipUrl(): String = myEquipLazy.value
    private val userLevelFromLazy = lazy {
        "$webHost/web/long/userLevel/index.html?from=用户等级&noTitle=true&immerse=true"
    }
    fun getUserLevelFromUrl(): String = userLevelFromLazy.value
    private val withdrawLazy = lazy {
        "$webHost/web/long/withdraw/index.html?noTitle=true&immerse=true&from=提现"
    }
    fun getWithdrawUrl(): String = withdrawLazy.value
    private val logoutLazy = lazy {
        "$webHost/web/long/userLogout/index.html?from=账户注销"
    }
    fun getLogoutUrl(): String = logoutLazy.value

    private val logoutVerifyLazy = lazy {
        "$webHost/web/long/userLogout/index.html?from=账户撤销注销&allowGuest=true#/verify"
    }
    fun getLogoutVerifyUrl(): String = logoutVerifyLazy.value


    /**
     * Unlike the lazy URLs, this is evaluated when UrlConfig is initialized, so webHost is read at
     * that moment.
     */
    private val CONTACT_US_URL = "$webHost/web/long/contactUs/index.html"
    fun getContactUsUrl(): String = CONTACT_US_URL

    private val serviceOpenLazy = lazy {
        "$webHost/web/2024/serviceOpen/index.html?height=530&from=大放送注册弹窗"
    }
    val serviceOpenUrl by serviceOpenLazy

    /**
     * The %s after isHost= has to be filled in with String.format before the URL is opened.
     */
    private val playNoticeLazy = lazy {
        "$webHost/web/long/playNotice/index.html?bgDim=false&hwRatio=1.008&isHost=%s&from=玩法公告"
    }
    val playNoticeUrl by playNoticeLazy

    private val userLevelLazy = lazy {
            "$webHost/web/long/userLevel/index.html"
        }

    /**
     * The %s after targetUid= has to be formatted in before use.
     */
    private val relationshipLazy = lazy {
            "$webHost/web/long/relationship/index.html?noTitle=true&immerse=true&targetUid=%s"
        }
        fun getRelationshipUrl(): String = relationshipLazy.value

    private val relationshipRecordLazy = lazy {
            "$webHost/web/long/relationship/index.html#/record"
        }
        val relationshipRecordUrl by relationshipRecordLazy

    private val onlineServiceLazy = lazy {
        "$webHost/web/long/onlineService/index.html"
    }
    val onlineServiceUrl by onlineServiceLazy

    private val glorySalonLazy = lazy {
        "$webHost/web/long/glorySalon/index.html?noTitle=true&immerse=true#/"
    }

    fun getGlorySalonUrl(): String = glorySalonLazy.value


    private val galdeToRankLazy = lazy {
        "$webHost/web/long/galdeToRank/index.html"
    }
    val galdeToRankUrl by galdeToRankLazy

    private val jimuLazy =
        lazy { "$webHost/jimu/3930/index.html?noTitle=true&immerse=true#/" }

    fun getJimuUrl(): String = jimuLazy.value
}
