/*
 * Gives typed access to the views of one layout: a constraint-layout root holding two nested
 * layouts, an image view and a text view. Both inflate overloads inflate the layout unattached,
 * add it to a parent only on request, and pass the root to bind. bind looks up each child by ID
 * and throws on the first one it cannot find, so a returned binding always holds all four
 * children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ContainerTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final AppCompatTextView titleView;

    private ContainerTextBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout headerLayout,
            @NonNull AppCompatImageView imageView,
            @NonNull ConstraintLayout footerLayout,
            @NonNull AppCompatTextView titleView
    ) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.imageView = imageView;
        this.footerLayout = footerLayout;
        this.titleView = titleView;
    }

    @NonNull
    public static ContainerTextBinding bind(@NonNull View root) {
        // One id variable is reassigned before each lookup, so the exception message names the ID
        // whose lookup just failed. Lookups run header, image, footer, title, and the views after
        // a missing one are never checked.
        int id = ViewIds.headerLayout;

        // findChildViewById searches below the root, so each ID has to belong to a descendant and
        // not to the root view itself.
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(root, id);
        if (headerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.imageView;

        AppCompatImageView imageView = ViewBindings.findChildViewById(root, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.footerLayout;

        ConstraintLayout footerLayout = ViewBindings.findChildViewById(root, id);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.titleView;

        AppCompatTextView titleView = ViewBindings.findChildViewById(root, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The root is cast without a check, so a root view that is not a ConstraintLayout makes
        // bind throw ClassCastException.
        return new ContainerTextBinding((ConstraintLayout) root, headerLayout, imageView, footerLayout, titleView);
    }

    @NonNull
    public static ContainerTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContainerTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters and the inflater
        // returns the layout root itself. Attaching is left to addView, which needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.containerTextLayout, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
