/*
 * Turns a custom IM message with a JSON payload into text, link, title, top image and rich-text
 * fields for the chat list. onProcessMessage fills the fields and the extra text from the message
 * bytes, and the getters only return what it stored.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.gartano.cp.webservice.bean.feed.RichTextBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCpPrivateMessage extends TUIMessageBean {

    private String text;

    private String link_text;

    private String link_href;

    private String top_image;

    private String title;


    /**
     * Typed list from the "rich_text" entry. It is null when that entry is absent or parsing
     * fails.
     */
    private List<RichTextBean> rich_text;
    public String getText() {
        return text;
    }

    public String getLink_text() {
        return link_text;
    }

    public String getLink_href() {
        return link_href;
    }


    public String getTop_image() {
        return top_image;
    }

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop_image(String top_image) {
        this.top_image = top_image;
    }



    public List<RichTextBean> getRich_text() {
        return rich_text;
    }

    @Override
    public String onGetDisplayString() {
        return text;
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Bytes are decoded with the platform default charset. The "data" member of the outer
        // object is parsed again as JSON. When it is missing, optString gives an empty string,
        // Gson returns null, and the map check skips every assignment.
        String content = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String data = jsonObject.optString("data");

                Gson gson = new Gson();
                HashMap map = gson.fromJson(data, HashMap.class);
                if(map != null){
                    this.text = (String)map.get("text");
                    this.link_text = (String)map.get("link_text");
                    this.link_href = (String) map.get("link_href");
                    this.top_image = (String) map.get("top_image");
                    this.title = (String) map.get("title");
                    // Gson turns nested objects in a raw HashMap into generic maps, so the entry
                    // is written back to JSON and parsed again with the TypeToken to get
                    // RichTextBean elements.
                    this.rich_text = gson.fromJson(gson.toJson(map.get("rich_text")), new TypeToken<List<RichTextBean>>(){}.getType());
                }
            } catch (JsonSyntaxException | JSONException e) {

            }
        }
        // Parse errors are swallowed above, so a bad payload leaves text null and the
        // unsupported-message string becomes the extra.
        if (text != null) {
            setExtra(text);
        } else {
            setExtra(ServiceInitializer.getAppContext().getString(R.string.no_support_msg));
        }
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomLinkReplyQuoteBean.class;
    }

}
