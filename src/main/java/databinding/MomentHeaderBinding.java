/*
 * Holds the eleven views of the moment_header row under a ConstraintLayout root: the ivHeader,
 * ivFrame and ivOnline images, a nickname text, an age group with gender image and age text, a
 * room-status image, uid and follow texts, and ivMore. inflate produces the row and hands it to
 * bind. bind looks each view up in field order and stops at the first missing one, so any binding
 * that exists has all fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvator.cp.R;

/**
 * Binding of the moment author row (moment_header).
 */
public final class MomentHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final LinearLayout ageLayout;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final ImageView ivRoomStatus;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final ImageView ivMore;

  private MomentHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHeader, @NonNull ImageView ivFrame, @NonNull ImageView ivOnline, @NonNull TextView tvNickname, @NonNull LinearLayout ageLayout, @NonNull ImageView ivGender, @NonNull TextView tvAge, @NonNull ImageView ivRoomStatus, @NonNull TextView tvUid, @NonNull TextView tvFollow, @NonNull ImageView ivMore) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.ivFrame = ivFrame;
    this.ivOnline = ivOnline;
    this.tvNickname = tvNickname;
    this.ageLayout = ageLayout;
    this.ivGender = ivGender;
    this.tvAge = tvAge;
    this.ivRoomStatus = ivRoomStatus;
    this.tvUid = tvUid;
    this.tvFollow = tvFollow;
    this.ivMore = ivMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching, so the root gets the parent's layout params;
    // attachToParent true then adds it and requires a non-null parent.
    View root = inflater.inflate(R.layout.moment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentHeaderBinding bind(@NonNull View rootView) {
    // Checks run in the constructor's parameter order, and each message names the id. For example,
    // a layout without ivOnline fails with the ivOnline message after ivHeader and ivFrame were
    // found.
    ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
    if (ivHeader == null) {
      throw new NullPointerException("Missing required view in moment_header: ivHeader");
    }
    ImageView ivFrame = rootView.findViewById(R.id.ivFrame);
    if (ivFrame == null) {
      throw new NullPointerException("Missing required view in moment_header: ivFrame");
    }
    ImageView ivOnline = rootView.findViewById(R.id.ivOnline);
    if (ivOnline == null) {
      throw new NullPointerException("Missing required view in moment_header: ivOnline");
    }
    TextView tvNickname = rootView.findViewById(R.id.tvNickname);
    if (tvNickname == null) {
      throw new NullPointerException("Missing required view in moment_header: tvNickname");
    }
    // ivGender and tvAge are looked up from the root, not from ageLayout, so they are found
    // wherever they sit under the root.
    LinearLayout ageLayout = rootView.findViewById(R.id.ageLayout);
    if (ageLayout == null) {
      throw new NullPointerException("Missing required view in moment_header: ageLayout");
    }
    ImageView ivGender = rootView.findViewById(R.id.ivGender);
    if (ivGender == null) {
      throw new NullPointerException("Missing required view in moment_header: ivGender");
    }
    TextView tvAge = rootView.findViewById(R.id.tvAge);
    if (tvAge == null) {
      throw new NullPointerException("Missing required view in moment_header: tvAge");
    }
    ImageView ivRoomStatus = rootView.findViewById(R.id.ivRoomStatus);
    if (ivRoomStatus == null) {
      throw new NullPointerException("Missing required view in moment_header: ivRoomStatus");
    }
    TextView tvUid = rootView.findViewById(R.id.tvUid);
    if (tvUid == null) {
      throw new NullPointerException("Missing required view in moment_header: tvUid");
    }
    TextView tvFollow = rootView.findViewById(R.id.tvFollow);
    if (tvFollow == null) {
      throw new NullPointerException("Missing required view in moment_header: tvFollow");
    }
    ImageView ivMore = rootView.findViewById(R.id.ivMore);
    if (ivMore == null) {
      throw new NullPointerException("Missing required view in moment_header: ivMore");
    }
    // The cast requires a ConstraintLayout root; reaching this line means all eleven lookups
    // returned views.
    return new MomentHeaderBinding((ConstraintLayout) rootView, ivHeader, ivFrame, ivOnline, tvNickname, ageLayout, ivGender, tvAge, ivRoomStatus, tvUid, tvFollow, ivMore);
  }
}
