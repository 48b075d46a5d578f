/*
 * Wraps the constraint list layout: inflate builds the view tree from
 * AppResources.LayoutIds.constraintList and passes it straight to bind. bind looks up six required
 * child ids in a fixed order and stores the found views in public final fields, with the search
 * bar wrapped in a SearchBarBinding. The first id it cannot find makes bind throw a
 * NullPointerException naming that id, so an instance only exists with every field set. getRoot
 * returns the inflated ConstraintLayout itself.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/**
 * 约束列表页布局绑定类。
 */
public final class ConstraintListBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it typed as ConstraintLayout rather
     * than plain View.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Holds a nested binding rather than a view; bind builds it from the view found under
     * ViewIds.searchBar.
     */
    @NonNull
    public final SearchBarBinding includedBar;

    /**
     * Bound from ViewIds.imageView, so search by that id, not the field name, when editing the
     * layout.
     */
    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final LinearLayoutCompat containerLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final AppCompatTextView actionText;

    private ConstraintListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull SearchBarBinding includedBar,
            @NonNull AppCompatImageView backImage,
            @NonNull LinearLayoutCompat containerLayout,
            @NonNull RecyclerView listView,
            @NonNull TextView countText,
            @NonNull AppCompatTextView actionText) {
        this.rootLayout = rootLayout;
        this.includedBar = includedBar;
        this.backImage = backImage;
        this.containerLayout = containerLayout;
        this.listView = listView;
        this.countText = countText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ConstraintListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build the root's layout params against, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintListBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by hand below. Parent
        // is still passed so the root gets layout params for it. When attachToParent is true,
        // parent must be non-null, because addView is called on it.
        View root = inflater.inflate(AppResources.LayoutIds.constraintList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintListBinding bind(@NonNull View rootView) {

        // Assigned before each lookup, so after a break it still holds the id that was not found.
        @IdRes int id;

        // Any failed lookup breaks out of this block to the throw below; only a complete set of
        // views reaches the return inside it.
        missingId: {
        id = AppResources.ViewIds.searchBar;
        View includedBar = ViewBindings.findChildViewById(rootView, id);
        if (includedBar == null) {
            break missingId;
        }

        // The nested binding is created as soon as its view is found, before the remaining lookups
        // run.
        SearchBarBinding includedBarBinding = SearchBarBinding.bind(includedBar);

        id = AppResources.ViewIds.imageView;
        AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
        if (backImage == null) {
            break missingId;
        }

        id = AppResources.ViewIds.containerLayout;
        LinearLayoutCompat containerLayout = ViewBindings.findChildViewById(rootView, id);
        if (containerLayout == null) {
            break missingId;
        }

        id = AppResources.ViewIds.listView;
        RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
        if (listView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.countText;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
            break missingId;
        }

        id = AppResources.ViewIds.actionText;
        AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
        if (actionText == null) {
            break missingId;
        }

        // The cast requires the layout's root to be a ConstraintLayout, or it fails with
        // ClassCastException.
        return new ConstraintListBinding(
                (ConstraintLayout) rootView,
                includedBarBinding,
                backImage,
                containerLayout,
                listView,
                countText,
                actionText);
        }

        // Reached only through a break. For example, if countText is absent, id still equals
        // ViewIds.countText, and getResourceName turns it into the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
