// Stand-in for TUIKit TIMCommon's TUIReplyQuoteBean (the TUIKit modules are not served): the quoted message of a reply.
package com.tencent.qcloud.tuikit.timcommon.bean;

public class TUIReplyQuoteBean<T extends TUIMessageBean> {
    protected T messageBean;

    public void onProcessReplyQuoteBean(T messageBean) {
        this.messageBean = messageBean;
    }

    public T getMessageBean() {
        return messageBean;
    }
}
