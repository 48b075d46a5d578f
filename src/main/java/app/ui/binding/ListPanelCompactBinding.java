/*
 * Wraps the compact list panel layout: inflate builds AppResources.LayoutIds.listPanelCompact and
 * passes it to bind. bind requires four children under the root and stores them in public final
 * fields. It uses the same ids as ListPanelBinding except ViewIds.emptyText, so a layout lacking
 * that view still binds here. The first id not found ends bind with a NullPointerException naming
 * it.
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
 * 紧凑列表面板布局绑定类。
 */
public final class ListPanelCompactBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as LinearLayoutCompat.
     */
    @NonNull
    private final LinearLayoutCompat rootLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * Bound from ViewIds.headerText.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Bound from ViewIds.footerText, the same constant ListPanelBinding uses.
     */
    @NonNull
    public final TextView footerText;

    private ListPanelCompactBinding(
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull RelativeLayout headerLayout,
            @NonNull TextView titleText,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ListPanelCompactBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root is neither attached nor given parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPanelCompactBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Parent only shapes the root's layout params here. When attachToParent is true, addView
        // runs on parent, which must then be non-null.
        View root = inflater.inflate(AppResources.LayoutIds.listPanelCompact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPanelCompactBinding bind(@NonNull View rootView) {

        // Set before each lookup so it names the missing view when a break reaches the throw.
        @IdRes int id;

        // Each null result breaks to the throw below, and the return inside is reached only when
        // all four views were found.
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

        id = AppResources.ViewIds.footerText;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            break missingId;
        }

        // The cast needs the layout's root to be a LinearLayoutCompat.
        return new ListPanelCompactBinding(
                (LinearLayoutCompat) rootView,
                headerLayout,
                titleText,
                recyclerView,
                footerText);
        }

        // For example, if the list is absent, id holds ViewIds.recyclerView, and its resource name
        // is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
