/*
 * Binds a one-button row layout to a typed field for its button. Both inflate overloads end in
 * bind, which finds the action button by id under the root and throws a NullPointerException
 * naming that id if it is absent. The resulting object only holds references to the root and the
 * button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/** View binding for button row. */
public final class ButtonRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatButton actionButton;

    private ButtonRowBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatButton actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonRowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater use it for layout params, while
        // attaching stays under this method's control.
        View root = inflater.inflate(AppResources.LayoutIds.buttonRow, parent, false);
        // Attaching requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonRowBinding bind(@NonNull View rootView) {
        int id;
        id = AppResources.ViewIds.buttonRowAction;
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root must be a LinearLayoutCompat; a root of any other type fails here with a
        // ClassCastException.
        return new ButtonRowBinding((LinearLayoutCompat) rootView, actionButton);
    }
}
