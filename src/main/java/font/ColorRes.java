/*
 * Every field here holds a drawable resource id, whatever the class name says, so its values go to
 * image or background setters, never to colour setters. Each constant copies one R.drawable id and
 * nothing is computed. Most take a camel-case form of the drawable name, while a few
 * (commont_user_id, create_room_btn_add, ic_back, ic_search) keep the resource name as it stands.
 */
package font;

import com.cyvator.cp.R;

/** Drawable ids (icons, backgrounds) the UI code reads under font.ColorRes. */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int avatarBorder = R.drawable.avatar_border;
    public static final int backIcon = R.drawable.back_icon;
    public static final int buttonDisabledBg = R.drawable.button_disabled_bg;
    public static final int buttonEnabledBg = R.drawable.button_enabled_bg;
    public static final int buyIcon = R.drawable.buy_icon;
    public static final int circleChecked = R.drawable.circle_checked;
    public static final int circleUnchecked = R.drawable.circle_unchecked;
    public static final int closeIcon = R.drawable.close_icon;
    public static final int commont_user_id = R.drawable.commont_user_id;
    public static final int confirmButtonBackground = R.drawable.confirm_button_background;
    public static final int create_room_btn_add = R.drawable.create_room_btn_add;
    public static final int followIcon = R.drawable.follow_icon;
    public static final int followedIcon = R.drawable.followed_icon;
    public static final int genderDefault = R.drawable.gender_default;
    public static final int genderFemale = R.drawable.gender_female;
    public static final int genderMale = R.drawable.gender_male;
    /**
     * ic_back and backIcon point at different drawables, as do ic_search and searchIcon; pick by
     * the resource wanted, not by the label.
     */
    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_search = R.drawable.ic_search;
    public static final int idIcon = R.drawable.id_icon;
    public static final int ignoreButtonBackground = R.drawable.ignore_button_background;
    /**
     * These are two separate empty-state drawables; nothing here chooses between them.
     */
    public static final int noContentImage = R.drawable.no_content_image;
    public static final int noContentImageAlt = R.drawable.no_content_image_alt;
    public static final int refreshArrow = R.drawable.refresh_arrow;
    public static final int searchIcon = R.drawable.search_icon;
    public static final int signBackground = R.drawable.sign_background;
    public static final int sureBallon = R.drawable.sure_ballon;
    public static final int useIcon = R.drawable.use_icon;
    public static final int userIdIcon = R.drawable.user_id_icon;
}
