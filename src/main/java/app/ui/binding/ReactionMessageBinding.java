/*
 * Binds the reaction message layout to typed fields for three linear rows, a reaction view from
 * the chat UI library, a footer layout, and title and subtitle text views. bind runs seven child
 * lookups in a fixed order inside a labeled block, keeping the current id in one local so the
 * first null result breaks to a throw naming it. After all seven succeed, the root is cast to
 * ConstraintLayout and passed with the views to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.ChatFlowReactView;

import app.resources.AppResources;

/**
 * Instances come only from bind, so every field holds a view that passed its null check.
 */
public final class ReactionMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat firstRow;

    @NonNull
    public final LinearLayoutCompat secondRow;

    @NonNull
    public final LinearLayoutCompat thirdRow;

    /**
     * Typed as the library's reaction view class, so the view under this id must be that class or
     * a subclass, or bind fails at the cast.
     */
    @NonNull
    public final ChatFlowReactView reactView;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    private ReactionMessageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat firstRow,
            @NonNull LinearLayoutCompat secondRow,
            @NonNull LinearLayoutCompat thirdRow,
            @NonNull ChatFlowReactView reactView,
            @NonNull ConstraintLayout footerLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.reactView = reactView;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReactionMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReactionMessageBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent serves only for layout params during inflation; attachment is left to the addView
        // call below.
        View root = inflater.inflate(AppResources.LayoutIds.reactionMessage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReactionMessageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups search under the root, not the root itself, so the root's own id is never
            // matched here.
            id = AppResources.ViewIds.reactionFirstRow;
            LinearLayoutCompat firstRow = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.reactionSecondRow;
            LinearLayoutCompat secondRow = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.reactionThirdRow;
            LinearLayoutCompat thirdRow = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.reactionReactView;
            // For example, if the react view is missing, the three rows were already found, id
            // equals the react view id, and the footer, title and subtitle lookups are skipped.
            ChatFlowReactView reactView = (ChatFlowReactView) ViewBindings.findChildViewById(rootView, id);
            if (reactView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.reactionFooter;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.reactionTitle;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.reactionSubtitle;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root cast happens only here, after every lookup, so a root of another type
            // throws ClassCastException rather than the missing-view exception.
            return new ReactionMessageBinding(
                    (ConstraintLayout) rootView,
                    firstRow,
                    secondRow,
                    thirdRow,
                    reactView,
                    footerLayout,
                    titleText,
                    subtitleText);
        }
        // id holds the last id tried, which is the missing one; getResourceName renders it for the
        // message.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
