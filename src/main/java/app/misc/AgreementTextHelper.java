/*
 * Builds a sentence containing one, two or three bold tappable titles, sets it on a TextView and
 * makes its spans clickable. Each method joins caller text with titles read from ResourceStrings,
 * finds each title's range with indexOf, then attaches ClickableSpans. Title spans pass a fixed or
 * caller-given address to SimpleH5Activity.Companion.a. Spans over the surrounding plain text
 * forward taps to the caller's listener and paint that text in the plain color. AgreementLinkSpan
 * supplies the second title's span, and a transparent highlight color is set last, so a tap leaves
 * no background.
 */
package app.misc;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.resources.StyleIds;

import com.gartano.cp.common.util.AppContext;
import com.gartano.cp.common.util.ResourceStrings;
import com.cyvator.cp.activity.SimpleH5Activity;

/**
 * Static methods only; each call builds a fresh SpannableStringBuilder and replaces the view's
 * text and movement method.
 */
public class AgreementTextHelper {

    /**
     * 设置带两个协议链接的文本
     */
    public static void setAgreementText(Activity activity, TextView textView, String front,
        String end, @ColorInt int frontTextColor,
        @ColorInt int linkTextColor, OnClickListener listener) {
        // A null view makes the call a no-op; front must still be non-null, because front.length()
        // is read when the spans are set.
        if (textView == null) {
            return;
        }
        String linkText1 = ResourceStrings.INSTANCE.getString(StyleIds.firstLinkTitle);
        String linkText2 = ResourceStrings.INSTANCE.getString(StyleIds.secondLinkTitle);
        // Text layout: front, first title, the one-char joiner "和", second title, end.
        String linkTexts = front + linkText1 + "和" + linkText2 + end;
        final SpannableStringBuilder clauseSp = new SpannableStringBuilder(linkTexts);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // indexOf takes the first match, so if front already contains a title's text, the span
        // lands inside front instead.
        int start1 = linkTexts.indexOf(linkText1);
        // Example: a 4-char front and a 6-char first title give start1 = 4 and end1 = 10, which
        // puts the joiner at 10..11.
        int end1 = start1 + linkText1.length();
        int start2 = linkTexts.indexOf(linkText2);
        int end2 = start2 + linkText2.length();

        // 一般文本
        ClickableSpan normalTextSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (null != listener)
                    listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                // Sets only the color, without super, so plain text gets no underline.
                ds.setColor(frontTextColor);
            }
        };
        // 一般文本
        ClickableSpan normalTextSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (null != listener)
                    listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(frontTextColor);
            }
        };

        // 第一个链接
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            // The first title opens a fixed address through SimpleH5Activity.Companion.a, using
            // the tapped view's context.
            @Override
            public void onClick(@NonNull final View widget) {
                // 打开H5页面
                SimpleH5Activity.Companion.a(widget.getContext(), "https://web.sample-app.example/jimu/3647/index.html");
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                // Link color, again with no underline, since super is not called.
                ds.setColor(linkTextColor);
            }
        };
        // 第二个链接
        ClickableSpan clickableSpan2 = new AgreementLinkSpan(activity, linkTextColor);
        //设置第二个链接区域点击事件
        clauseSp.setSpan(normalTextSpan1, 0, front.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // end1..end1+1 is exactly the one-char joiner; with the example numbers above, that is
        // 10..11.
        clauseSp.setSpan(normalTextSpan2, end1, end1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second title uses AgreementLinkSpan, so its color and its tap both depend on the
        // activity still being referenced.
        clauseSp.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold comes from a separate StyleSpan over the same range, because these ClickableSpans
        // only change the color.
        clauseSp.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置第一个链接区域点击事件
        clauseSp.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseSp.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 一般文本
        ClickableSpan normalTextSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (null != listener)
                    listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(frontTextColor);
            }
        };
        clauseSp.setSpan(normalTextSpan3, end2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When end is empty, no span is needed after the second title.
        if (!TextUtils.isEmpty(end)) {
            // end always closes the sentence, so its span is counted back from the last char.
            int start4 = linkTexts.length() - end.length();
            // last4 always equals linkTexts.length(); for example, a 30-char text with a 5-char
            // end gives the range 25..30.
            int last4 = start4 + end.length();
            // 一般文本
            ClickableSpan normalTextSpan4 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull final View widget) {
                    if (null != listener)
                        listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull final TextPaint ds) {
                    ds.setColor(frontTextColor);
                }
            };
            clauseSp.setSpan(normalTextSpan4, start4, last4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The text is set only after every span is attached, so the view receives the finished
        // builder.
        textView.setText(clauseSp);
        // Resolved through the application context, not through the activity passed in.
        textView.setHighlightColor(AppContext.getContext().getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明

    }

    /**
     * 设置带两个协议链接及一个额外链接的文本
     */
    public static void setAgreementTextWithExtra(Activity activity, TextView textView, String front,
        String end, @ColorInt int frontTextColor,
        @ColorInt int linkTextColor,
        String extraTitle, String extraUrl, OnClickListener listener) {
        // Same steps as setAgreementText, plus a third title with a caller-supplied address,
        // placed after a two-char joiner.
        if (textView == null) {
            return;
        }
        String linkText1 = ResourceStrings.INSTANCE.getString(StyleIds.firstLinkTitle);
        String linkText2 = ResourceStrings.INSTANCE.getString(StyleIds.secondLinkTitle);
        // Layout: front, first title, "和", second title, "以及", extraTitle, end.
        String linkTexts = front + linkText1 + "和" + linkText2 + "以及" + extraTitle + end;
        final SpannableStringBuilder clauseSp = new SpannableStringBuilder(linkTexts);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int start1 = linkTexts.indexOf(linkText1);
        int end1 = start1 + linkText1.length();
        int start2 = linkTexts.indexOf(linkText2);
        int end2 = start2 + linkText2.length();

        // extraTitle must be non-null because its length is read; if it is empty, indexOf returns
        // 0 and the extra span has zero length.
        int startExtra = linkTexts.indexOf(extraTitle);
        int endExtra = startExtra + extraTitle.length();

        // 一般文本
        ClickableSpan normalTextSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (null != listener)
                    listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(frontTextColor);
            }
        };
        // 一般文本
        ClickableSpan normalTextSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (null != listener)
                    listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(frontTextColor);
            }
        };

        // 第一个链接
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                // 打开H5页面
                SimpleH5Activity.Companion.a(widget.getContext(), "https://web.sample-app.example/jimu/3647/index.html");
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(linkTextColor);
            }
        };
        // 第二个链接
        ClickableSpan clickableSpan2 = new AgreementLinkSpan(activity, linkTextColor);
        //设置第二个链接区域点击事件
        clauseSp.setSpan(normalTextSpan1, 0, front.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One-char span over "和", as in setAgreementText.
        clauseSp.setSpan(normalTextSpan2, end1, end1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseSp.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseSp.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置第一个链接区域点击事件
        clauseSp.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseSp.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 一般文本
        ClickableSpan normalTextSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (null != listener)
                    listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(frontTextColor);
            }
        };
        // end2..end2+2 covers the two chars of "以及"; for example, a second title ending at 16
        // gives 16..18.
        clauseSp.setSpan(normalTextSpan3, end2, end2 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(end)) {
            // Counted back from the end of the text, so the range lands on end even if end's text
            // also appears earlier.
            int start4 = linkTexts.length() - end.length();
            int last4 = start4 + end.length();
            // 一般文本
            ClickableSpan normalTextSpan4 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull final View widget) {
                    if (null != listener)
                        listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull final TextPaint ds) {
                    ds.setColor(frontTextColor);
                }
            };
            clauseSp.setSpan(normalTextSpan4, start4, last4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The extra title opens the captured extraUrl instead of a fixed address.
        ClickableSpan extraSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                // 打开H5页面
                SimpleH5Activity.Companion.a(widget.getContext(), extraUrl);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(linkTextColor);
            }
        };
        // Its range lies between "以及" and end, so when extraTitle is found in its own slot, no
        // plain-text span overlaps it.
        clauseSp.setSpan(extraSpan, startExtra, endExtra, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseSp.setSpan(new StyleSpan(Typeface.BOLD), startExtra, endExtra, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(clauseSp);
        //设置点击后的颜色为透明
        textView.setHighlightColor(AppContext.getContext().getResources().getColor(android.R.color.transparent));

    }

    /**
     * Single-title variant: before, one title from ResourceStrings, then end, with no joiner; the
     * title opens a fixed address. before must be non-null because its length is read.
     */
    public static void setSimpleAgreementText(TextView textView, String before, String end, @ColorInt int frontTextColor,
        @ColorInt int linkTextColor, OnClickListener listener) {
        if (textView == null) {
            return;
        }
        String linkText1 = ResourceStrings.INSTANCE.getString(StyleIds.singleLinkTitle);
        String linkTexts = before + linkText1 + end;
        final SpannableStringBuilder clauseSp = new SpannableStringBuilder(linkTexts);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Example: a 3-char before and a 4-char title give start1 = 3 and end1 = 7.
        int start1 = linkTexts.indexOf(linkText1);
        int end1 = start1 + linkText1.length();

        // 一般文本
        ClickableSpan normalTextSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (null != listener)
                    listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(frontTextColor);
            }
        };
        // 一般文本
        ClickableSpan normalTextSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (null != listener)
                    listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(frontTextColor);
            }
        };

        // 第一个链接
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                // 打开H5页面
                SimpleH5Activity.Companion.a(widget.getContext(), "https://web.sample-app.example/jimu/3846/index.html ");
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                ds.setColor(linkTextColor);
            }
        };
        // The plain lead-in forwards taps to the listener when one is given.
        clauseSp.setSpan(normalTextSpan1, 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseSp.setSpan(normalTextSpan2, end1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The title range gets both the click span and bold.
        clauseSp.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseSp.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The trailing span runs from the text length minus end's length up to the text length,
        // and is added only when end is non-empty.
        if (!TextUtils.isEmpty(end)) {
            int start4 = linkTexts.length() - end.length();
            int last4 = start4 + end.length();
            // 一般文本
            ClickableSpan normalTextSpan4 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull final View widget) {
                    if (null != listener)
                        listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull final TextPaint ds) {
                    ds.setColor(frontTextColor);
                }
            };
            clauseSp.setSpan(normalTextSpan4, start4, last4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(clauseSp);
        //设置点击后的颜色为透明
        textView.setHighlightColor(AppContext.getContext().getResources().getColor(android.R.color.transparent));
    }
}
