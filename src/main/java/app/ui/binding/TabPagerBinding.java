/*
 * Binds a tabbed pager layout: a constraint-layout root with a TabLayout and a ViewPager2. Both
 * inflate overloads end in bind, which resolves the two children by ID and throws if either is
 * absent. Linking the tabs to the pager is left to whoever holds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TabPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private TabPagerBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View root) {
        // The tab layout is looked up first, so a layout missing both children reports only the
        // tabLayout ID.
        int id = ViewIds.tabLayout;

        TabLayout tabLayout = ViewBindings.findChildViewById(root, id);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ViewIds.viewPager;

        // The id variable now holds viewPager, so a failure message names the pager's resource and
        // not the tab layout's.
        ViewPager2 viewPager = ViewBindings.findChildViewById(root, id);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The unchecked cast requires the root to be a ConstraintLayout, otherwise
        // ClassCastException.
        return new TabPagerBinding((ConstraintLayout) root, tabLayout, viewPager);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the layout root is returned. attachToParent set
        // to true calls addView on parent, so a null parent is then not allowed.
        View root = inflater.inflate(LayoutIds.tabPagerLayout, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
