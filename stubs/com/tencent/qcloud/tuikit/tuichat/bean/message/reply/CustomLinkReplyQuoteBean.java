// Stand-in for TUIKit TUIChat's CustomLinkReplyQuoteBean (the TUIKit modules are not served): quote of a custom message,
// shown by its display text.
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public class CustomLinkReplyQuoteBean extends TUIReplyQuoteBean<TUIMessageBean> {
    private String text;

    @Override
    public void onProcessReplyQuoteBean(TUIMessageBean messageBean) {
        super.onProcessReplyQuoteBean(messageBean);
        text = messageBean.onGetDisplayString();
    }

    public String getText() {
        return text;
    }
}
