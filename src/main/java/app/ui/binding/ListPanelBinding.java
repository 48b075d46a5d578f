/*
 * Wraps the list panel layout: inflate builds it from AppResources.LayoutIds.listPanel and passes
 * the tree to bind. bind looks up five required children under the root and keeps them in public
 * final fields. If any id is absent, it throws a NullPointerException carrying that id's resource
 * name. getRoot returns the root as a LinearLayoutCompat.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/**
 * 列表面板布局绑定类。
 */
public final class ListPanelBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot with its concrete LinearLayoutCompat type.
     */
    @NonNull
    private final LinearLayoutCompat rootLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * Bound from ViewIds.headerText, not from an id named after the field.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This is the one view ListPanelCompactBinding does not look up, so any layout used with this
     * class must contain ViewIds.emptyText.
     */
    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView footerText;

    private ListPanelBinding(
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull RelativeLayout headerLayout,
            @NonNull TextView titleText,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView emptyText,
            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Parent only supplies layout params to the inflater. Attaching is done afterwards and
        // needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.listPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {

        // Updated before every lookup so that, after a break, the throw below can name the id that
        // failed.
        @IdRes int id;

        // Lookups stop at the first missing id; later ids are never checked in that case.
        missingId: {
        id = AppResources.ViewIds.headerLayout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            break missingId;
        }

        id = AppResources.ViewIds.headerText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = AppResources.ViewIds.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.emptyText;
        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            break missingId;
        }

        id = AppResources.ViewIds.footerText;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            break missingId;
        }

        // Requires the layout's root to be a LinearLayoutCompat, otherwise ClassCastException.
        return new ListPanelBinding(
                (LinearLayoutCompat) rootView,
                headerLayout,
                titleText,
                recyclerView,
                emptyText,
                footerText);
        }

        // For example, a missing empty text leaves id at ViewIds.emptyText, whose resource name
        // goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
