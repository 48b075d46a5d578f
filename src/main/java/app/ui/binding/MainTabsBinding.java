/*
 * Binds the main tabs layout, whose root is a FrameLayout, to typed fields for a header and body,
 * four images, a toolbar row, a Material TabLayout and a ViewPager2. Both inflate overloads end in
 * bind, which runs nine child lookups in a fixed order within a labeled block. The first null
 * result breaks out to a throw whose message carries that view's resource name. When all nine
 * succeed, the root is cast and every view is handed to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.AppResources;

/** View binding for main tabs screen. */
public final class MainTabsBinding implements ViewBinding {
    /**
     * Returned by getRoot as a FrameLayout; it is not a public field, unlike the views found by
     * id.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final AppCompatImageView firstImage;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final AppCompatImageView thirdImage;

    @NonNull
    public final AppCompatImageView fourthImage;

    @NonNull
    public final LinearLayoutCompat toolbarLayout;

    /**
     * The tab strip and pager are stored as separate fields; this binding does not link them, so
     * any pairing is left to the caller.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private MainTabsBinding(
            @NonNull FrameLayout rootView,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout bodyLayout,
            @NonNull AppCompatImageView firstImage,
            @NonNull AppCompatImageView secondImage,
            @NonNull AppCompatImageView thirdImage,
            @NonNull AppCompatImageView fourthImage,
            @NonNull LinearLayoutCompat toolbarLayout,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.toolbarLayout = toolbarLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainTabsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent, if given, is used only for layout params here; addView below attaches the root
        // when asked to.
        View root = inflater.inflate(AppResources.LayoutIds.mainTabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainTabsBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was not
        // found.
        missingId:
        {
            id = AppResources.ViewIds.mainTabsHeader;
            // The search covers views beneath the root; a match of another type throws
            // ClassCastException at this cast rather than reaching the null check.
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTabsBody;
            ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTabsFirstImage;
            AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTabsSecondImage;
            AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTabsThirdImage;
            AppCompatImageView thirdImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTabsFourthImage;
            AppCompatImageView fourthImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTabsToolbar;
            LinearLayoutCompat toolbarLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTabsTabLayout;
            // Example with the tab layout missing: the header, body, four images and toolbar were
            // found, id equals the tab layout id, and the break skips the view pager lookup.
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTabsViewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast runs only after all nine lookups succeed, so a root that is not a
            // FrameLayout causes a ClassCastException only when no view is missing.
            return new MainTabsBinding(
                    (FrameLayout) rootView,
                    headerLayout,
                    bodyLayout,
                    firstImage,
                    secondImage,
                    thirdImage,
                    fourthImage,
                    toolbarLayout,
                    tabLayout,
                    viewPager);
        }
        // Reached only by a break; getResourceName converts the stored id for the message.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
