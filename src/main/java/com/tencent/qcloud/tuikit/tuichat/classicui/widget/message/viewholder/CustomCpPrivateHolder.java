/*
 * Binds a CustomCpPrivateMessage into a chat row: main text with an optional colored mention, a
 * link label, a title, a top image, and a click that opens the link. The constructor looks up the
 * views in the layout named by getVariableLayout. layoutVariableViews fills them each time the row
 * is bound, hiding the title, image and link views when their values are empty.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import image.ImageLoader;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartano.cp.common.util.Logger2;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomCpPrivateMessage;

import app.analytics.IntentNavigator;

public class CustomCpPrivateHolder extends MessageContentHolder {
    public static final String TAG = "CustomCpPrivateHolder";
    private TextView textView;
    private TextView linkView;
    private ImageView ivImage;
    private TextView tvTitle;
    public CustomCpPrivateHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.test_custom_message_tv);
        tvTitle = itemView.findViewById(R.id.test_custom_message_title);
        ivImage = itemView.findViewById(R.id.test_custom_message_img);
        linkView = itemView.findViewById(R.id.link_tv);

    }

    @Override
    public int getVariableLayout() {
        return R.layout.test_custom_message_layout1;
    }

    /**
     * Defaults are empty strings, so a message of another type renders blank views. The getters of
     * CustomCpPrivateMessage may still return null.
     */
    @Override
    public void layoutVariableViews(TUIMessageBean message, int position) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String text = "";
        String linkText = "";
        String linkHref = "";
        String title = "";
        String topImage = "";

        if(message instanceof CustomCpPrivateMessage){
            text = ((CustomCpPrivateMessage)message).getText();
            linkText = ((CustomCpPrivateMessage)message).getLink_text();
            linkHref = ((CustomCpPrivateMessage)message).getLink_href();
            title = ((CustomCpPrivateMessage)message).getTitle();
            topImage = ((CustomCpPrivateMessage)message).getTop_image();
        }

        // Substring indices into text equal offsets in the builder because startStr is appended
        // first. For "Hi @Bob 提及 you", "@" is at 3 and "提及" at 8, so the span covers "@Bob " at
        // [3, 8). Any exception, such as one from a null text, is swallowed, and the text view
        // gets whatever the builder holds.
        try {
            // Highlight the "@nick" part that precedes "提及"
            if (text.contains("@") && text.contains("提及") && text.indexOf("@") < text.indexOf("提及")) {
                String startStr = text.substring(0, text.indexOf("@"));
                String nick = text.substring(text.indexOf("@"), text.indexOf("提及"));
                String endStr = text.substring(text.indexOf("提及"));
                spannableStringBuilder.append(startStr);
                spannableStringBuilder.append(nick);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4278DC"));
                spannableStringBuilder.setSpan(foregroundColorSpan, text.indexOf("@"), text.indexOf("提及"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(endStr);
                Logger2.i(TAG, "nick = " + nick + " , start = " + startStr + " , end = " + endStr);
            } else {
                spannableStringBuilder.append(text);
            }
        }catch (Exception ex){

        }
        textView.setText(spannableStringBuilder);

        // The label is set even when it is hidden below for lack of an href.
        linkView.setText(linkText);

        if(!TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(topImage)){
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadUrl(ivImage, topImage);
        } else {
            ivImage.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(linkHref)){
            linkView.setVisibility(View.GONE);
        }else{
            linkView.setVisibility(View.VISIBLE);
        }
        // The anonymous listener needs an effectively final copy, since linkHref was reassigned
        // above.
        String finalLinkHref = linkHref;
        // The listener is replaced on each bind, so a recycled row opens the link of the message
        // it currently shows. An empty href makes the click do nothing.
        setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onMessageClick(View view, int position, TUIMessageBean messageBean) {
                if (!TextUtils.isEmpty(finalLinkHref)) {
                    IntentNavigator.INSTANCE.openUrl(msgContentFrame.getContext(), finalLinkHref);
                }
            }
        });
    }
}
