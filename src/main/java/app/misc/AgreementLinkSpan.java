/*
 * A clickable text span that, while the activity it was built with is still referenced, paints its
 * text in a given color and on tap passes the tapped view's context and a fixed address to
 * SimpleH5Activity.Companion.a.
 */
package app.misc;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.cyvator.cp.activity.SimpleH5Activity;

import java.lang.ref.WeakReference;

/**
 * 点击可跳转到指定url地址的html页面上
 */
public class AgreementLinkSpan extends ClickableSpan {

    @ColorInt
    private int color;
    /**
     * Held weakly, so the span does not keep the activity alive; it only gates clicks and
     * coloring.
     */
    private WeakReference<Activity> activityRef;

    public AgreementLinkSpan(final Activity activity, @ColorInt final int color) {
        this.activityRef = new WeakReference<>(activity);
        this.color = color;
    }

    @Override
    public void onClick(final View view) {
        // Once the activity has been collected, taps do nothing.
        if (null != activityRef && null != activityRef.get()) {
            // 打开H5页面
            SimpleH5Activity.Companion.a(view.getContext(), "https://web.sample-app.example/jimu/3617/index.html");
        }
    }

    @Override
    public void updateDrawState(@NonNull final TextPaint ds) {
        // Overridden without super, so no underline is set; once the activity is gone, the paint
        // keeps the color it arrived with.
        if (null != activityRef && null != activityRef.get()) {
            ds.setColor(this.color);
        }
    }
}
