/*
 * Binds the views of a refreshable list layout: an empty view, an error view, an image, a header,
 * the list, a swipe-refresh container and a text view, all under a constraint-layout root. The
 * inflate overloads inflate it unattached, add it to a parent only if asked, and call bind. bind
 * checks each ID in turn and throws at the first one missing, so every field of a returned binding
 * is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartano.cp.baseui.views.common.EmptyView;
import com.gartano.cp.baseui.views.common.ErrorView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final LinearLayoutCompat linearLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView textView;

    private RefreshListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull EmptyView emptyView,
            @NonNull ErrorView errorView,
            @NonNull AppCompatImageView imageView,
            @NonNull LinearLayoutCompat linearLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull TextView textView
    ) {
        this.rootLayout = rootLayout;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.textView = textView;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View root) {
        // The empty, error and text views use list-prefixed IDs. The image, header, recycler and
        // refresh lookups reuse the same IDs as the page variant, so both layouts must define
        // those shared IDs.
        int id = ViewIds.listEmptyView;

        EmptyView emptyView = ViewBindings.findChildViewById(root, id);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Each reassignment of id before a lookup keeps the failure message tied to the view just
        // searched for. The views are checked in the order empty, error, image, header, recycler,
        // refresh, text.
        id = ViewIds.listErrorView;

        ErrorView errorView = ViewBindings.findChildViewById(root, id);
        if (errorView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.imageView;

        AppCompatImageView imageView = ViewBindings.findChildViewById(root, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.listHeader;

        LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(root, id);
        if (linearLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.recyclerView;

        RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.swipeRefreshLayout;

        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(root, id);
        if (swipeRefreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The text view is checked last, so a layout missing both the refresh container and this
        // view reports only the swipeRefreshLayout ID.
        id = ViewIds.listTextView;

        TextView textView = ViewBindings.findChildViewById(root, id);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The root cast needs a ConstraintLayout at the top of the inflated layout, or bind throws
        // ClassCastException once all lookups have passed.
        return new RefreshListBinding((ConstraintLayout) root, emptyView, errorView, imageView, linearLayout, recyclerView, swipeRefreshLayout, textView);
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root has no container until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the layout root as the returned view for bind. The
        // parent only informs layout parameters, and it must be non-null when attachToParent is
        // true, since addView is called on it.
        View root = inflater.inflate(LayoutIds.refreshListLayout, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
