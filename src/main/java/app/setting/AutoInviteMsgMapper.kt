package app.setting

import com.gartano.cp.webservice.bean.message.AutoInviteListMsgEntity
import com.gartano.cp.webservice.bean.message.AutoInviteMsgBean
import com.gartano.cp.webservice.bean.message.ContentBean

/**
 * The server's auto-invite messages as the settings screen shows them; a null list gives an
 * empty one, a message without content keeps a null content.
 */
fun toAutoInviteMsgList(entity: AutoInviteListMsgEntity): List<AutoInviteMsgBean> =
    entity.list.orEmpty().map { msg ->
        AutoInviteMsgBean(
            msg.id,
            msg.status,
            msg.content?.let { ContentBean(it.info, it.width, it.height) },
            msg.resourceType
        )
    }
