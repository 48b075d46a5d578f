/*
 * Binds the views of a list screen that has empty, error and pull-to-refresh parts. The layout is
 * inflated unattached and optionally added to a parent. bind then resolves seven required children
 * under a constraint-layout root and throws on the first one missing. The binding keeps the root,
 * returned by getRoot, and exposes the children as final public fields for as long as it lives.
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

public final class EmptyErrorRefreshBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final LinearLayoutCompat linearLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    private EmptyErrorRefreshBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull EmptyView emptyView,
            @NonNull ErrorView errorView,
            @NonNull TextView textView,
            @NonNull AppCompatImageView imageView,
            @NonNull LinearLayoutCompat linearLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout
    ) {
        this.rootLayout = rootLayout;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.textView = textView;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static EmptyErrorRefreshBinding bind(@NonNull View root) {
        // Lookups run in field order: empty, error, text, image, header, recycler, refresh. The id
        // variable is overwritten each time, so the message built from the resource name reports
        // only the first ID that findChildViewById could not resolve under the root.
        int id = ViewIds.pageEmptyView;

        EmptyView emptyView = ViewBindings.findChildViewById(root, id);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.pageErrorView;

        ErrorView errorView = ViewBindings.findChildViewById(root, id);
        if (errorView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.pageTextView;

        TextView textView = ViewBindings.findChildViewById(root, id);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The image uses the shared imageView ID, not a page-specific one. In a layout where
        // several views carry that ID, the first one found under the root is bound.
        id = ViewIds.imageView;

        AppCompatImageView imageView = ViewBindings.findChildViewById(root, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.listHeader;

        // The field is named linearLayout, but it is resolved through the listHeader ID. Renaming
        // either side will not keep the other in step.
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
        // The unchecked cast needs the inflated root to be a ConstraintLayout, or bind throws
        // ClassCastException after all seven lookups have succeeded.
        return new EmptyErrorRefreshBinding((ConstraintLayout) root, emptyView, errorView, textView, imageView, linearLayout, recyclerView, swipeRefreshLayout);
    }

    @NonNull
    public static EmptyErrorRefreshBinding inflate(@NonNull LayoutInflater inflater) {
        // The convenience overload passes a null parent and false, so the root is neither attached
        // nor given parameters by a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EmptyErrorRefreshBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root that bind expects, not
        // the parent. A true attachToParent with a null parent fails in addView.
        View root = inflater.inflate(LayoutIds.emptyErrorRefreshLayout, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
