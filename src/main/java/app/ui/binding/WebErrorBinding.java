/*
 * Binds a web page layout with its error and loading overlays: an error view, an image, a loading
 * view and a WebView under a constraint-layout root. Inflation is unattached with optional
 * attaching. bind resolves the four children in order and throws on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartano.cp.baseui.views.common.ErrorView;
import com.gartano.cp.baseui.views.common.LoadingView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class WebErrorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final WebView webView;

    private WebErrorBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ErrorView errorView,
            @NonNull ImageView imageView,
            @NonNull LoadingView loadingView,
            @NonNull WebView webView
    ) {
        this.rootLayout = rootLayout;
        this.errorView = errorView;
        this.imageView = imageView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    @NonNull
    public static WebErrorBinding bind(@NonNull View root) {
        // Lookups go error, image, loading, web. Because id is reassigned each step, the exception
        // reports the resource name of the first view not found below the root.
        int id = ViewIds.webErrorView;

        ErrorView errorView = ViewBindings.findChildViewById(root, id);
        if (errorView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The ImageView is resolved through the webImageView ID, so its field name and its ID
        // differ.
        id = ViewIds.webImageView;

        ImageView imageView = ViewBindings.findChildViewById(root, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.loadingView;

        LoadingView loadingView = ViewBindings.findChildViewById(root, id);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.webView;

        WebView webView = ViewBindings.findChildViewById(root, id);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The root must be a ConstraintLayout, or the cast throws after all four lookups succeed.
        return new WebErrorBinding((ConstraintLayout) root, errorView, imageView, loadingView, webView);
    }

    @NonNull
    public static WebErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WebErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only provides layout parameters during inflation. Attaching happens
        // afterwards through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.webErrorLayout, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
