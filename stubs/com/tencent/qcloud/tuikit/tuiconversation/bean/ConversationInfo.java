// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): one conversation row, with the
// relation fields the app added (loaded flag, UserRelationShip, fold mark).
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.gartano.cp.webservice.bean.UserRelationShip;

public class ConversationInfo {
    private String id;
    private String conversationId;
    private String title;
    private int unRead;
    private long lastMessageTime;
    private boolean top;
    private boolean markFold;
    private boolean loadedRelation;
    private UserRelationShip userRelationShip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * With no setter in this stub, isMarkFold always gives false; TUIKit's ConversationInfo has
     * setMarkFold, which its conversion sets from the conversation's fold mark.
     */
    public boolean isMarkFold() {
        return markFold;
    }

    public boolean isLoadedRelation() {
        return loadedRelation;
    }

    public void setLoadedRelation(boolean loadedRelation) {
        this.loadedRelation = loadedRelation;
    }

    public UserRelationShip getUserRelationShip() {
        return userRelationShip;
    }

    public void setUserRelationShip(UserRelationShip userRelationShip) {
        this.userRelationShip = userRelationShip;
    }
}
