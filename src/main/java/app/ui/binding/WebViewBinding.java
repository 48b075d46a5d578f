/*
 * Wraps the web view container layout: inflate builds AppResources.LayoutIds.webViewContainer and
 * bind finds four required children under the root, the WebView among them. The found views are
 * stored in public final fields. The first id not found aborts bind with a NullPointerException
 * naming it. getRoot returns the root ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/**
 * WebView 容器布局绑定类。
 */
public final class WebViewBinding implements ViewBinding {
    /**
     * Private; exposed only through getRoot as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Bound from ViewIds.webHeaderLayout, not from an id named after the field.
     */
    @NonNull
    public final LinearLayoutCompat containerLayout;

    /**
     * Bound from ViewIds.titleText.
     */
    @NonNull
    public final TextView textView;

    @NonNull
    public final WebView webView;

    private WebViewBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView imageView,
            @NonNull LinearLayoutCompat containerLayout,
            @NonNull TextView textView,
            @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.containerLayout = containerLayout;
        this.textView = textView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Attaching is done by addView after inflating, and with attachToParent true the parent
        // must be non-null.
        View root = inflater.inflate(AppResources.LayoutIds.webViewContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {

        // Holds the id being looked up, so the throw can name the missing view.
        @IdRes int id;

        // Any null lookup breaks out here and skips the rest; only a complete set of four views
        // reaches the constructor.
        missingId: {
        id = AppResources.ViewIds.imageView;
        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.webHeaderLayout;
        LinearLayoutCompat containerLayout = ViewBindings.findChildViewById(rootView, id);
        if (containerLayout == null) {
            break missingId;
        }

        id = AppResources.ViewIds.titleText;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.webView;
        // A view with this id that is not an android.webkit.WebView fails the cast on assignment
        // instead of producing the missing-id error.
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            break missingId;
        }

        // Requires the layout's root to be a ConstraintLayout.
        return new WebViewBinding(
                (ConstraintLayout) rootView,
                imageView,
                containerLayout,
                textView,
                webView);
        }

        // For example, a layout without the web view leaves id at ViewIds.webView, whose resource
        // name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
