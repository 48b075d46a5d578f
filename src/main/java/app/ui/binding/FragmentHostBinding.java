/*
 * Binds the fragment host layout to typed fields for a content frame, a fragment container, two
 * side images, top and bottom rows, an icon and a caption, with the root itself exposed as
 * mainLayout. bind performs eight child lookups in a fixed order inside a labeled block, and the
 * first one that comes back null breaks to a throw naming that id. The container is stored under
 * two fields, fragmentContainer and host, both filled from one lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/**
 * Each public view field is final and set once in the constructor; the binding holds no other
 * state.
 */
public final class FragmentHostBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    /** The same container under the name the host layouts use. */
    @NonNull
    public final FragmentContainerView host;

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final AppCompatImageView rightImage;

    @NonNull
    public final RelativeLayout topRow;

    @NonNull
    public final RelativeLayout bottomRow;

    /**
     * Same object as the root: bind casts the root and passes it both as rootView and as this
     * field.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextView captionText;

    private FragmentHostBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout contentFrame,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull AppCompatImageView leftImage,
            @NonNull AppCompatImageView rightImage,
            @NonNull RelativeLayout topRow,
            @NonNull RelativeLayout bottomRow,
            @NonNull ConstraintLayout mainLayout,
            @NonNull AppCompatImageView iconImage,
            @NonNull TextView captionText) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.fragmentContainer = fragmentContainer;
        // host gets no parameter or lookup of its own, so it and fragmentContainer always refer to
        // one object.
        this.host = fragmentContainer;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.mainLayout = mainLayout;
        this.iconImage = iconImage;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent supplied for layout params but not attached; a true attachToParent
        // then needs a non-null parent for addView.
        View root = inflater.inflate(AppResources.LayoutIds.fragmentHost, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHostBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = AppResources.ViewIds.fragmentHostContentFrame;
            // Lookups search under the root, not the root itself; a view of a different type under
            // this id fails with ClassCastException instead of reaching the null check.
            FrameLayout contentFrame_ = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentFrame_ == null) {
                break missingId;
            }

            id = AppResources.ViewIds.fragmentHostContainer;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.fragmentHostLeftImage;
            AppCompatImageView leftImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.fragmentHostRightImage;
            AppCompatImageView rightImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.fragmentHostTopRow;
            RelativeLayout topRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (topRow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.fragmentHostBottomRow;
            RelativeLayout bottomRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomRow == null) {
                break missingId;
            }

            // The root cast comes after the first six lookups, so when one of those views is
            // missing, the NullPointerException is thrown before a wrong root type is detected.
            ConstraintLayout mainLayout = (ConstraintLayout) rootView;
            id = AppResources.ViewIds.fragmentHostIcon;
            AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.fragmentHostCaption;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // mainLayout appears twice, filling rootView and mainLayout; the remaining arguments
            // follow the lookup order.
            return new FragmentHostBinding(
                    mainLayout,
                    contentFrame_,
                    fragmentContainer,
                    leftImage,
                    rightImage,
                    topRow,
                    bottomRow,
                    mainLayout,
                    iconImage,
                    captionText);
        }
        // id still holds the failing lookup's value; for example, if the bottom row is missing,
        // the message names the bottom row resource and the icon and caption are never looked up.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
