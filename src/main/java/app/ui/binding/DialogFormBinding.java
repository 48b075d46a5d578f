/*
 * Binds the dialog form layout to typed fields for its title, subtitle, two buttons, message,
 * input, icon, checkbox row, checkbox and caption. Both inflate overloads end in bind, which casts
 * the root to ConstraintLayout and then looks up twelve child views in a fixed order inside a
 * labeled block. Each lookup first stores its id in a shared local, so the first missing view
 * breaks out to a single throw whose message names that id. The binding is built only when every
 * lookup succeeds, so an instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/** View binding for dialog form screen. */
public final class DialogFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Points at the root view itself: bind passes the root layout for both this field and
     * rootView.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    /**
     * Holds the child found under the container view id, since bind passes that lookup here rather
     * than to containerLayout.
     */
    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final RelativeLayout checkboxRow;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView captionText;

    /**
     * Only bind calls this private constructor, so every argument has already passed its null
     * check.
     */
    private DialogFormBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout containerLayout,
            @NonNull ConstraintLayout panelLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull AppCompatButton positiveButton,
            @NonNull AppCompatButton negativeButton,
            @NonNull ConstraintLayout footerLayout,
            @NonNull AppCompatTextView messageText,
            @NonNull AppCompatEditText inputField,
            @NonNull AppCompatImageView iconImage,
            @NonNull RelativeLayout checkboxRow,
            @NonNull CheckBox checkBox,
            @NonNull TextView captionText) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.panelLayout = panelLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.footerLayout = footerLayout;
        this.messageText = messageText;
        this.inputField = inputField;
        this.iconImage = iconImage;
        this.checkboxRow = checkboxRow;
        this.checkBox = checkBox;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFormBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params without attaching; attachment, if asked for,
        // happens on the next lines.
        View root = inflater.inflate(AppResources.LayoutIds.dialogForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFormBinding bind(@NonNull View rootView) {
        int id;
        // Casting before any lookup means a root of another type fails with ClassCastException
        // before any missing-id check.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // Every break from this block lands on the throw below, with id still holding the value of
        // the lookup that failed.
        missingId:
        {
            id = AppResources.ViewIds.dialogFormContainer;
            // findChildViewById searches beneath the root rather than the root itself; a match of
            // a different view type fails the cast rather than reaching the null check.
            ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            // For example, if the title view is missing, id holds the title id when the break
            // runs, so the exception names the title resource and the later ids are never tried.
            id = AppResources.ViewIds.dialogFormTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormSubtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormPositiveButton;
            AppCompatButton positiveButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormNegativeButton;
            AppCompatButton negativeButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormFooter;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormMessage;
            AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormInput;
            AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormIcon;
            AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormCheckboxRow;
            RelativeLayout checkboxRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (checkboxRow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormCheckBox;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogFormCaption;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The arguments map to the constructor in order: the root fills both rootView and
            // containerLayout, and the view found under the container id fills panelLayout.
            return new DialogFormBinding(
                    rootLayout,
                    rootLayout,
                    containerLayout,
                    titleText,
                    subtitleText,
                    positiveButton,
                    negativeButton,
                    footerLayout,
                    messageText,
                    inputField,
                    iconImage,
                    checkboxRow,
                    checkBox,
                    captionText);
        }
        // Reached only through a break; getResourceName turns the stored id into its resource name
        // for the message.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
