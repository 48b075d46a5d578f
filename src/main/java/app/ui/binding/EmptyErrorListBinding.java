/*
 * Wraps a layout holding an empty view, an error view and a swipe-refreshable list: inflate builds
 * it from AppResources.LayoutIds.emptyErrorList and hands the tree to bind. bind looks up eight
 * required child ids in the same order as the constructor arguments and keeps the views in public
 * final fields. A missing id stops the lookups and raises a NullPointerException carrying that
 * id's resource name, so no instance is left with a null field. getRoot returns the root
 * ConstraintLayout, which is a different view from the contentLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

import com.gartano.cp.baseui.views.common.EmptyView;
import com.gartano.cp.baseui.views.common.ErrorView;

/**
 * 空状态/错误状态/列表页布局绑定类。
 */
public final class EmptyErrorListBinding implements ViewBinding {
    /**
     * Private; callers get the root only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final ErrorView errorView;

    /**
     * Bound from ViewIds.headerTitle, not from an id named after the field.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Bound from ViewIds.contentList.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Bound from ViewIds.listFooterText, while ListPanelBinding takes its footer from
     * ViewIds.footerText.
     */
    @NonNull
    public final TextView footerText;

    private EmptyErrorListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull EmptyView emptyView,
            @NonNull ErrorView errorView,
            @NonNull TextView titleText,
            @NonNull AppCompatImageView imageView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.titleText = titleText;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EmptyErrorListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root's layout params are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyErrorListBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Attaching happens here through addView instead of through the inflater. Passing true
        // with a null parent means addView is called on null.
        View root = inflater.inflate(AppResources.LayoutIds.emptyErrorList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyErrorListBinding bind(@NonNull View rootView) {

        // Holds the id of the lookup in progress; when a lookup breaks out, it names the missing
        // view.
        @IdRes int id;

        // The first missing view ends this block, so only one id is reported even when several are
        // absent.
        missingId: {
        id = AppResources.ViewIds.emptyView;
        EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
        if (emptyView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.errorView;
        ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
        if (errorView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.headerTitle;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        // The ViewIds.imageView constant is also looked up by ConstraintListBinding,
        // MomentDetailBinding and WebViewBinding.
        id = AppResources.ViewIds.imageView;
        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.contentLayout;
        // Found under the root like the others, separate from the root ConstraintLayout that
        // getRoot returns.
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }

        id = AppResources.ViewIds.contentList;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.refreshLayout;
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout == null) {
            break missingId;
        }

        id = AppResources.ViewIds.listFooterText;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            break missingId;
        }

        // The cast requires the layout's root to be a ConstraintLayout.
        return new EmptyErrorListBinding(
                (ConstraintLayout) rootView,
                emptyView,
                errorView,
                titleText,
                imageView,
                contentLayout,
                recyclerView,
                refreshLayout,
                footerText);
        }

        // For example, a layout without the refresh layout leaves id equal to
        // ViewIds.refreshLayout, and that id's resource name ends up in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
