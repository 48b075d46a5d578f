/*
 * Binds a web page layout that adds a header with an image, an icon and a text to an error view, a
 * loading view and a WebView, all under a constraint-layout root. The inflate overloads inflate
 * the layout unattached, optionally add it to a parent, and call bind. bind resolves seven
 * required children by ID and throws on the first missing one. The binding keeps the root and
 * exposes the children as final public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartano.cp.baseui.views.common.ErrorView;
import com.gartano.cp.baseui.views.common.LoadingView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class WebLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayoutCompat linearLayout;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final WebView webView;

    private WebLoadingBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ErrorView errorView,
            @NonNull AppCompatImageView imageView,
            @NonNull ImageView iconView,
            @NonNull LinearLayoutCompat linearLayout,
            @NonNull LoadingView loadingView,
            @NonNull TextView textView,
            @NonNull WebView webView
    ) {
        this.rootLayout = rootLayout;
        this.errorView = errorView;
        this.imageView = imageView;
        this.iconView = iconView;
        this.linearLayout = linearLayout;
        this.loadingView = loadingView;
        this.textView = textView;
        this.webView = webView;
    }

    @NonNull
    public static WebLoadingBinding bind(@NonNull View root) {
        // The error, icon, loading and web views reuse the same IDs that WebErrorBinding looks up.
        // The image uses the shared imageView ID, and the header and text views use web-prefixed
        // IDs.
        int id = ViewIds.webErrorView;

        ErrorView errorView = ViewBindings.findChildViewById(root, id);
        if (errorView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Two image fields are bound. imageView comes from the generic imageView ID as an
        // AppCompatImageView, and iconView below comes from webImageView as a plain ImageView.
        // Swapping the IDs would bind each field to the other view.
        id = ViewIds.imageView;

        AppCompatImageView imageView = ViewBindings.findChildViewById(root, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.webImageView;

        ImageView iconView = ViewBindings.findChildViewById(root, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The header is held in linearLayout and found through the webHeader ID, so it has to be a
        // LinearLayoutCompat or the assignment fails with ClassCastException.
        id = ViewIds.webHeader;

        LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(root, id);
        if (linearLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.loadingView;

        LoadingView loadingView = ViewBindings.findChildViewById(root, id);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.webTextView;

        TextView textView = ViewBindings.findChildViewById(root, id);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The WebView is checked last, so a layout missing several of these views reports only the
        // earliest one in the order error, image, icon, header, loading, text, web.
        id = ViewIds.webView;

        WebView webView = ViewBindings.findChildViewById(root, id);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The unchecked cast needs the inflated root to be a ConstraintLayout.
        return new WebLoadingBinding((ConstraintLayout) root, errorView, imageView, iconView, linearLayout, loadingView, textView, webView);
    }

    @NonNull
    public static WebLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WebLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root is returned for bind and the parent only
        // supplies layout parameters. When attachToParent is true, addView runs on parent, which
        // therefore must not be null.
        View root = inflater.inflate(LayoutIds.webLoadingLayout, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
