/*
 * Holds the live room layout's root and seventeen named child views, from the background through
 * the seat, chat, gift and notice containers to the comment bar and the Compose dialog host.
 * inflate builds the view tree from fragment_pelda_nex, adds it to a parent if asked, and passes
 * it to bind. bind looks up each id once, rejects the tree if any view is absent, and builds an
 * immutable holder. Callers then reach the views through the public final fields instead of
 * repeating lookups.
 */
package com.cyvator.cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.bralefen.video_render.views.RenderTextureView;
import com.cyvator.cp.R;

/**
 * Binding of the live room's layout (fragment_pelda_nex).
 */
public final class FragmentPeldaNexBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached only through getRoot, which returns it
   * typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final FrameLayout sudContainer;

  @NonNull
  public final FrameLayout roomTopContainer;

  @NonNull
  public final FrameLayout roomSeatContainer;

  @NonNull
  public final FrameLayout roomChatContainer;

  @NonNull
  public final FrameLayout roomBottomContainer;

  @NonNull
  public final FrameLayout roomActivityContainer;

  @NonNull
  public final FrameLayout roomNoticeContainer;

  @NonNull
  public final FrameLayout entranceEffectContainer;

  /**
   * The only child of a library view class. If the view with id bigGiftView is of another class,
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RenderTextureView bigGiftView;

  @NonNull
  public final FrameLayout giftEffectContainer;

  @NonNull
  public final FrameLayout pkBuffContainer;

  @NonNull
  public final FrameLayout giftPanelContainer;

  @NonNull
  public final LinearLayout roomCommentContainer;

  @NonNull
  public final EditText roomCommentInput;

  @NonNull
  public final Button roomCommentSend;

  /**
   * The only ComposeView in this layout, so Compose content for the room has to be set on this
   * field.
   */
  @NonNull
  public final ComposeView roomDialogView;

  /**
   * Only bind calls this, after all seventeen lookups are checked for null, so every field holds a
   * view as its annotation states.
   */
  private FragmentPeldaNexBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView, @NonNull FrameLayout sudContainer, @NonNull FrameLayout roomTopContainer, @NonNull FrameLayout roomSeatContainer, @NonNull FrameLayout roomChatContainer, @NonNull FrameLayout roomBottomContainer, @NonNull FrameLayout roomActivityContainer, @NonNull FrameLayout roomNoticeContainer, @NonNull FrameLayout entranceEffectContainer, @NonNull RenderTextureView bigGiftView, @NonNull FrameLayout giftEffectContainer, @NonNull FrameLayout pkBuffContainer, @NonNull FrameLayout giftPanelContainer, @NonNull LinearLayout roomCommentContainer, @NonNull EditText roomCommentInput, @NonNull Button roomCommentSend, @NonNull ComposeView roomDialogView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.sudContainer = sudContainer;
    this.roomTopContainer = roomTopContainer;
    this.roomSeatContainer = roomSeatContainer;
    this.roomChatContainer = roomChatContainer;
    this.roomBottomContainer = roomBottomContainer;
    this.roomActivityContainer = roomActivityContainer;
    this.roomNoticeContainer = roomNoticeContainer;
    this.entranceEffectContainer = entranceEffectContainer;
    this.bigGiftView = bigGiftView;
    this.giftEffectContainer = giftEffectContainer;
    this.pkBuffContainer = pkBuffContainer;
    this.giftPanelContainer = giftPanelContainer;
    this.roomCommentContainer = roomCommentContainer;
    this.roomCommentInput = roomCommentInput;
    this.roomCommentSend = roomCommentSend;
    this.roomDialogView = roomDialogView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater can't build layout params, so the root's layout_* attributes
   * from the XML are dropped.
   */
  @NonNull
  public static FragmentPeldaNexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeldaNexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. The view is added
    // below only when asked, and attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pelda_nex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeldaNexBinding bind(@NonNull View rootView) {
    // findViewById searches the whole subtree under rootView, so views nested inside containers
    // are found. Each lookup returns null when its id is absent.
    View backgroundView = rootView.findViewById(R.id.backgroundView);
    FrameLayout sudContainer = rootView.findViewById(R.id.sudContainer);
    FrameLayout roomTopContainer = rootView.findViewById(R.id.roomTopContainer);
    FrameLayout roomSeatContainer = rootView.findViewById(R.id.roomSeatContainer);
    FrameLayout roomChatContainer = rootView.findViewById(R.id.roomChatContainer);
    FrameLayout roomBottomContainer = rootView.findViewById(R.id.roomBottomContainer);
    FrameLayout roomActivityContainer = rootView.findViewById(R.id.roomActivityContainer);
    FrameLayout roomNoticeContainer = rootView.findViewById(R.id.roomNoticeContainer);
    FrameLayout entranceEffectContainer = rootView.findViewById(R.id.entranceEffectContainer);
    RenderTextureView bigGiftView = rootView.findViewById(R.id.bigGiftView);
    FrameLayout giftEffectContainer = rootView.findViewById(R.id.giftEffectContainer);
    FrameLayout pkBuffContainer = rootView.findViewById(R.id.pkBuffContainer);
    FrameLayout giftPanelContainer = rootView.findViewById(R.id.giftPanelContainer);
    LinearLayout roomCommentContainer = rootView.findViewById(R.id.roomCommentContainer);
    EditText roomCommentInput = rootView.findViewById(R.id.roomCommentInput);
    Button roomCommentSend = rootView.findViewById(R.id.roomCommentSend);
    ComposeView roomDialogView = rootView.findViewById(R.id.roomDialogView);
    // All seventeen results are checked in one condition, so the exception does not say which view
    // was missing.
    if (backgroundView == null || sudContainer == null || roomTopContainer == null || roomSeatContainer == null || roomChatContainer == null || roomBottomContainer == null || roomActivityContainer == null || roomNoticeContainer == null || entranceEffectContainer == null || bigGiftView == null || giftEffectContainer == null || pkBuffContainer == null || giftPanelContainer == null || roomCommentContainer == null || roomCommentInput == null || roomCommentSend == null || roomDialogView == null) {
      throw new NullPointerException("Missing required view in fragment_pelda_nex");
    }
    // The cast assumes the layout's top element is a FrameLayout; any other type throws
    // ClassCastException.
    return new FragmentPeldaNexBinding((FrameLayout) rootView, backgroundView, sudContainer, roomTopContainer, roomSeatContainer, roomChatContainer, roomBottomContainer, roomActivityContainer, roomNoticeContainer, entranceEffectContainer, bigGiftView, giftEffectContainer, pkBuffContainer, giftPanelContainer, roomCommentContainer, roomCommentInput, roomCommentSend, roomDialogView);
  }
}
