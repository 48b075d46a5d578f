/*
 * Wraps the moment detail layout: inflate builds AppResources.LayoutIds.momentDetail and hands the
 * tree to bind. bind looks up sixteen required children, ranging from plain images and text to the
 * Moment* audio, photo, video, chat and card views, and keeps each in a public final field. The
 * lookups follow the constructor's argument order, and the first id that cannot be found stops
 * bind with a NullPointerException naming it. getRoot returns the root RelativeLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

import com.cyvator.cp.moment.view.MomentAudioView;
import com.cyvator.cp.moment.view.MomentBottomView;
import com.cyvator.cp.moment.view.MomentChatView;
import com.cyvator.cp.moment.view.MomentEditTextView;
import com.cyvator.cp.moment.view.MomentHeaderView;
import com.cyvator.cp.moment.view.MomentLevelUpCardView;
import com.cyvator.cp.moment.view.MomentPhotoView;
import com.cyvator.cp.moment.view.MomentRelationCardView;
import com.cyvator.cp.moment.view.MomentTextView;
import com.cyvator.cp.moment.view.MomentVideoView;

/**
 * 动态布局绑定类。
 */
public final class MomentDetailBinding implements ViewBinding {
    /**
     * Named rootView like bind's parameter. Because bind is static, rootView there always means
     * the parameter, never this field.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from ViewIds.imageView, an id constant shared with the other bindings in this package.
     */
    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Bound from ViewIds.momentContainer.
     */
    @NonNull
    public final LinearLayoutCompat containerLayout;

    @NonNull
    public final MomentAudioView audioView;

    @NonNull
    public final MomentBottomView bottomView;

    @NonNull
    public final MomentChatView chatView;

    /**
     * Bound from ViewIds.momentText.
     */
    @NonNull
    public final MomentTextView momentTextView;

    /**
     * Bound from ViewIds.momentEditText.
     */
    @NonNull
    public final MomentEditTextView editTextView;

    /**
     * Bound from ViewIds.momentLayout, not from an id named after the field.
     */
    @NonNull
    public final RelativeLayout extraLayout;

    @NonNull
    public final MomentLevelUpCardView levelUpCardView;

    @NonNull
    public final MomentPhotoView photoView;

    @NonNull
    public final MomentRelationCardView relationCardView;

    @NonNull
    public final MomentHeaderView headerView;

    @NonNull
    public final MomentVideoView videoView;

    /**
     * Bound from ViewIds.footerLayout; it is a child found under the root, distinct from the root
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Bound from ViewIds.titleText, the same constant WebViewBinding uses for its textView field.
     */
    @NonNull
    public final TextView titleText;

    private MomentDetailBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull LinearLayoutCompat containerLayout,
            @NonNull MomentAudioView audioView,
            @NonNull MomentBottomView bottomView,
            @NonNull MomentChatView chatView,
            @NonNull MomentTextView momentTextView,
            @NonNull MomentEditTextView editTextView,
            @NonNull RelativeLayout extraLayout,
            @NonNull MomentLevelUpCardView levelUpCardView,
            @NonNull MomentPhotoView photoView,
            @NonNull MomentRelationCardView relationCardView,
            @NonNull MomentHeaderView headerView,
            @NonNull MomentVideoView videoView,
            @NonNull RelativeLayout footerLayout,
            @NonNull AppCompatImageView iconImage,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.containerLayout = containerLayout;
        this.audioView = audioView;
        this.bottomView = bottomView;
        this.chatView = chatView;
        this.momentTextView = momentTextView;
        this.editTextView = editTextView;
        this.extraLayout = extraLayout;
        this.levelUpCardView = levelUpCardView;
        this.photoView = photoView;
        this.relationCardView = relationCardView;
        this.headerView = headerView;
        this.videoView = videoView;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MomentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the root's layout params are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MomentDetailBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The inflater never attaches; addView below does it when asked, and that path needs a
        // non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.momentDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MomentDetailBinding bind(@NonNull View rootView) {

        // Assigned just before every lookup, so on a break it identifies the first view that was
        // missing.
        @IdRes int id;

        // Sixteen lookups share this block. A null at any of them jumps past the return to the
        // throw, and lookups after it are skipped.
        missingId: {
        id = AppResources.ViewIds.imageView;
        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentContainer;
        LinearLayoutCompat containerLayout = ViewBindings.findChildViewById(rootView, id);
        if (containerLayout == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentAudio;
        // The result of findChildViewById is cast to the declared type on assignment. A view that
        // has this id but is not a MomentAudioView fails with ClassCastException rather than the
        // missing-id error.
        MomentAudioView audioView = ViewBindings.findChildViewById(rootView, id);
        if (audioView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentBottom;
        MomentBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
        if (bottomView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentChat;
        MomentChatView chatView = ViewBindings.findChildViewById(rootView, id);
        if (chatView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentText;
        MomentTextView momentTextView = ViewBindings.findChildViewById(rootView, id);
        if (momentTextView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentEditText;
        MomentEditTextView editTextView = ViewBindings.findChildViewById(rootView, id);
        if (editTextView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentLayout;
        // The declared type here is RelativeLayout, so the view under ViewIds.momentLayout must be
        // a RelativeLayout or a subclass.
        RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
        if (extraLayout == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentLevelUpCard;
        MomentLevelUpCardView levelUpCardView = ViewBindings.findChildViewById(rootView, id);
        if (levelUpCardView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentPhoto;
        MomentPhotoView photoView = ViewBindings.findChildViewById(rootView, id);
        if (photoView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentRelationCard;
        MomentRelationCardView relationCardView = ViewBindings.findChildViewById(rootView, id);
        if (relationCardView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentHeader;
        MomentHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.momentVideo;
        MomentVideoView videoView = ViewBindings.findChildViewById(rootView, id);
        if (videoView == null) {
            break missingId;
        }

        id = AppResources.ViewIds.footerLayout;
        RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
            break missingId;
        }

        id = AppResources.ViewIds.iconImage;
        AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            break missingId;
        }

        id = AppResources.ViewIds.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        // The cast requires the layout's root to be a RelativeLayout, matching getRoot's return
        // type.
        return new MomentDetailBinding(
                (RelativeLayout) rootView,
                imageView,
                containerLayout,
                audioView,
                bottomView,
                chatView,
                momentTextView,
                editTextView,
                extraLayout,
                levelUpCardView,
                photoView,
                relationCardView,
                headerView,
                videoView,
                footerLayout,
                iconImage,
                titleText);
        }

        // Reached only by a break. For example, if the video view is absent, id equals
        // ViewIds.momentVideo, and getResourceName turns it into the name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
