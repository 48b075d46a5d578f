/*
 * Holds drawable resource ids as static int fields that other code reads directly. The class has a
 * block of fixed int literals, then fields that take their values from the app's generated R
 * drawable table when the class is initialized. Each literal name pairs a letter with no suffix,
 * with 0 or with 1, and each such group forms its own run of values. Read in the order lower,
 * upper, lower 0, upper 0, lower 1, the literals rise strictly from 2131230855 to 2131232092, so
 * no literal repeats.
 */
package app.resources;

public final class DrawableIds {
  /**
   * The file interleaves each letter's plain field with its 0-suffixed field, but their values
   * belong to separate runs. drawableUpperA to drawableUpperZ rise from 2131231365 to 2131231486.
   * That run starts just above drawableLowerZ (2131231360).
   */
  public static int drawableUpperA = 2131231365;
  
  /**
   * drawableUpperA0 to drawableUpperZ0 rise from 2131231616 to 2131231838. The run begins one
   * above drawableLowerZ0 (2131231615).
   */
  public static int drawableUpperA0 = 2131231616;
  
  public static int drawableUpperB = 2131231373;
  
  public static int drawableUpperB0 = 2131231618;
  
  public static int drawableUpperC = 2131231385;
  
  public static int drawableUpperC0 = 2131231619;
  
  public static int drawableUpperD = 2131231386;
  
  public static int drawableUpperD0 = 2131231620;
  
  public static int drawableUpperE = 2131231387;
  
  public static int drawableUpperE0 = 2131231621;
  
  public static int drawableUpperF = 2131231388;
  
  public static int drawableUpperF0 = 2131231622;
  
  public static int drawableUpperG = 2131231389;
  
  public static int drawableUpperG0 = 2131231623;
  
  public static int drawableUpperH = 2131231390;
  
  public static int drawableUpperH0 = 2131231624;
  
  public static int drawableUpperI = 2131231391;
  
  public static int drawableUpperI0 = 2131231625;
  
  public static int drawableUpperJ = 2131231392;
  
  public static int drawableUpperJ0 = 2131231627;
  
  public static int drawableUpperK = 2131231396;
  
  public static int drawableUpperK0 = 2131231628;
  
  public static int drawableUpperL = 2131231454;
  
  public static int drawableUpperL0 = 2131231638;
  
  public static int drawableUpperM = 2131231458;
  
  public static int drawableUpperM0 = 2131231640;
  
  public static int drawableUpperN = 2131231459;
  
  public static int drawableUpperN0 = 2131231645;
  
  public static int drawableUpperO = 2131231460;
  
  public static int drawableUpperO0 = 2131231658;
  
  public static int drawableUpperP = 2131231461;
  
  public static int drawableUpperP0 = 2131231659;
  
  public static int drawableUpperQ = 2131231462;
  
  public static int drawableUpperQ0 = 2131231660;
  
  public static int drawableUpperR = 2131231467;
  
  public static int drawableUpperR0 = 2131231661;
  
  public static int drawableUpperS = 2131231468;
  
  public static int drawableUpperS0 = 2131231662;
  
  public static int drawableUpperT = 2131231475;
  
  public static int drawableUpperT0 = 2131231711;
  
  public static int drawableUpperU = 2131231476;
  
  public static int drawableUpperU0 = 2131231715;
  
  public static int drawableUpperV = 2131231479;
  
  public static int drawableUpperV0 = 2131231717;
  
  public static int drawableUpperW = 2131231483;
  
  public static int drawableUpperW0 = 2131231718;
  
  public static int drawableUpperX = 2131231484;
  
  public static int drawableUpperX0 = 2131231719;
  
  public static int drawableUpperY = 2131231485;
  
  public static int drawableUpperY0 = 2131231770;
  
  public static int drawableUpperZ = 2131231486;
  
  public static int drawableUpperZ0 = 2131231838;
  
  /**
   * drawableLowerA to drawableLowerZ hold the smallest literals in this class, 2131230855 to
   * 2131231360.
   */
  public static int drawableLowerA = 2131230855;
  
  /**
   * drawableLowerA0 to drawableLowerZ0 rise from 2131231491 to 2131231615. The run sits above the
   * plain upper run, which ends at drawableUpperZ (2131231486).
   */
  public static int drawableLowerA0 = 2131231491;
  
  /**
   * drawableLowerA1 to drawableLowerR1 rise from 2131231839 to 2131232092. The run begins one
   * above drawableUpperZ0 (2131231838).
   */
  public static int drawableLowerA1 = 2131231839;
  
  public static int drawableLowerB = 2131230863;
  
  public static int drawableLowerB0 = 2131231499;
  
  public static int drawableLowerB1 = 2131231855;
  
  public static int drawableLowerC = 2131230864;
  
  public static int drawableLowerC0 = 2131231501;
  
  public static int drawableLowerC1 = 2131231903;
  
  public static int drawableLowerD = 2131230885;
  
  public static int drawableLowerD0 = 2131231505;
  
  public static int drawableLowerD1 = 2131231904;
  
  public static int drawableLowerE = 2131230886;
  
  public static int drawableLowerE0 = 2131231506;
  
  public static int drawableLowerE1 = 2131231905;
  
  public static int drawableLowerF = 2131230888;
  
  public static int drawableLowerF0 = 2131231515;
  
  public static int drawableLowerF1 = 2131231906;
  
  public static int drawableLowerG = 2131230895;
  
  public static int drawableLowerG0 = 2131231516;
  
  public static int drawableLowerG1 = 2131231959;
  
  public static int drawableLowerH = 2131230898;
  
  public static int drawableLowerH0 = 2131231517;
  
  public static int drawableLowerH1 = 2131231960;
  
  public static int drawableLowerI = 2131230918;
  
  public static int drawableLowerI0 = 2131231518;
  
  public static int drawableLowerI1 = 2131231988;
  
  public static int drawableLowerJ = 2131230919;
  
  public static int drawableLowerJ0 = 2131231519;
  
  public static int drawableLowerJ1 = 2131231989;
  
  public static int drawableLowerK = 2131231138;
  
  public static int drawableLowerK0 = 2131231520;
  
  public static int drawableLowerK1 = 2131231990;
  
  public static int drawableLowerL = 2131231142;
  
  public static int drawableLowerL0 = 2131231521;
  
  public static int drawableLowerL1 = 2131231991;
  
  public static int drawableLowerM = 2131231143;
  
  public static int drawableLowerM0 = 2131231522;
  
  public static int drawableLowerM1 = 2131232023;
  
  public static int drawableLowerN = 2131231159;
  
  public static int drawableLowerN0 = 2131231523;
  
  public static int drawableLowerN1 = 2131232047;
  
  public static int drawableLowerO = 2131231288;
  
  public static int drawableLowerO0 = 2131231528;
  
  public static int drawableLowerO1 = 2131232048;
  
  public static int drawableLowerP = 2131231293;
  
  public static int drawableLowerP0 = 2131231529;
  
  public static int drawableLowerP1 = 2131232049;
  
  public static int drawableLowerQ = 2131231294;
  
  public static int drawableLowerQ0 = 2131231530;
  
  public static int drawableLowerQ1 = 2131232055;
  
  public static int drawableLowerR = 2131231298;
  
  public static int drawableLowerR0 = 2131231531;
  
  public static int drawableLowerR1 = 2131232092;
  
  /**
   * From drawableLowerS on, letters have no 1-suffixed field. The 1 run stops at drawableLowerR1.
   */
  public static int drawableLowerS = 2131231321;
  
  public static int drawableLowerS0 = 2131231607;
  
  public static int drawableLowerT = 2131231326;
  
  public static int drawableLowerT0 = 2131231608;
  
  public static int drawableLowerU = 2131231327;
  
  public static int drawableLowerU0 = 2131231609;
  
  public static int drawableLowerV = 2131231328;
  
  public static int drawableLowerV0 = 2131231610;
  
  public static int drawableLowerW = 2131231329;
  
  public static int drawableLowerW0 = 2131231611;
  
  public static int drawableLowerX = 2131231330;
  
  public static int drawableLowerX0 = 2131231612;
  
  public static int drawableLowerY = 2131231331;
  
  public static int drawableLowerY0 = 2131231614;
  
  public static int drawableLowerZ = 2131231360;
  
  public static int drawableLowerZ0 = 2131231615;

  // Names the code reads, tied to the app's resources.
  public static int actionFirstBackground = com.cyvator.cp.R.drawable.action_first_background;

  public static int actionFirstIcon = com.cyvator.cp.R.drawable.action_first_icon;

  /**
   * The action first to fourth fields come as background and icon pairs. Each pair member reads
   * its own drawable entry.
   */
  public static int actionFourthBackground = com.cyvator.cp.R.drawable.action_fourth_background;

  public static int actionFourthIcon = com.cyvator.cp.R.drawable.action_fourth_icon;

  public static int actionSecondBackground = com.cyvator.cp.R.drawable.action_second_background;

  public static int actionSecondIcon = com.cyvator.cp.R.drawable.action_second_icon;

  public static int actionThirdBackground = com.cyvator.cp.R.drawable.action_third_background;

  public static int actionThirdIcon = com.cyvator.cp.R.drawable.action_third_icon;

  public static int addIcon = com.cyvator.cp.R.drawable.add_icon;

  public static int avatarBackground = com.cyvator.cp.R.drawable.avatar_background;

  public static int avatarFrame = com.cyvator.cp.R.drawable.avatar_frame;

  public static int avatarPlaceholder = com.cyvator.cp.R.drawable.avatar_placeholder;

  /**
   * back and backIcon are separate drawable entries. So are closeIcon and the other icon fields
   * below.
   */
  public static int back = com.cyvator.cp.R.drawable.back;

  public static int backIcon = com.cyvator.cp.R.drawable.back_icon;

  /**
   * backgroundOff and backgroundOn are two separate entries. Code that switches between them picks
   * one of the two ids.
   */
  public static int backgroundOff = com.cyvator.cp.R.drawable.background_off;

  public static int backgroundOn = com.cyvator.cp.R.drawable.background_on;

  public static int badgeIcon = com.cyvator.cp.R.drawable.badge_icon;

  /**
   * blitzFail, blitzStart and blitzSuccess read three separate drawable entries.
   */
  public static int blitzFail = com.cyvator.cp.R.drawable.blitz_fail;

  public static int blitzStart = com.cyvator.cp.R.drawable.blitz_start;

  public static int blitzSuccess = com.cyvator.cp.R.drawable.blitz_success;

  public static int buttonBackground = com.cyvator.cp.R.drawable.button_background;

  public static int closeIcon = com.cyvator.cp.R.drawable.close_icon;

  public static int coinEndIcon = com.cyvator.cp.R.drawable.coin_end_icon;

  public static int coinIcon = com.cyvator.cp.R.drawable.coin_icon;

  public static int confirmButtonBackground = com.cyvator.cp.R.drawable.confirm_button_background;

  /**
   * defaultAgeBackground, femaleAgeBackground and maleAgeBackground are three separate entries.
   */
  public static int defaultAgeBackground = com.cyvator.cp.R.drawable.default_age_background;

  public static int deleteBadge = com.cyvator.cp.R.drawable.delete_badge;

  public static int entrancePlaceholder = com.cyvator.cp.R.drawable.entrance_placeholder;

  public static int femaleAgeBackground = com.cyvator.cp.R.drawable.female_age_background;

  /**
   * firstActionIcon and secondActionIcon read entries apart from actionFirstIcon and
   * actionSecondIcon above. Swapping one for the other selects a different drawable.
   */
  public static int firstActionIcon = com.cyvator.cp.R.drawable.first_action_icon;

  public static int gameCardAddBackground = com.cyvator.cp.R.drawable.game_card_add_background;

  public static int gameStart = com.cyvator.cp.R.drawable.game_start;

  public static int giftDetailDivider = com.cyvator.cp.R.drawable.gift_detail_divider;

  public static int giftUnlitTag = com.cyvator.cp.R.drawable.gift_unlit_tag;

  public static int giftWallEntry = com.cyvator.cp.R.drawable.gift_wall_entry;

  public static int giftWallSeriesHeader = com.cyvator.cp.R.drawable.gift_wall_series_header;

  public static int headerBackground = com.cyvator.cp.R.drawable.header_background;

  /**
   * icAddDisabled and icAddEnabled are separate from each other and from addIcon above.
   */
  public static int icAddDisabled = com.cyvator.cp.R.drawable.ic_add_disabled;

  public static int icAddEnabled = com.cyvator.cp.R.drawable.ic_add_enabled;

  public static int imagePlaceholder = com.cyvator.cp.R.drawable.image_placeholder;

  public static int keyIcon = com.cyvator.cp.R.drawable.key_icon;

  public static int loginEntranceIcon = com.cyvator.cp.R.drawable.login_entrance_icon;

  public static int maleAgeBackground = com.cyvator.cp.R.drawable.male_age_background;

  /**
   * This field keeps the R entry's underscored name as it stands, unlike most of its neighbours.
   */
  public static int moment_combo_star = com.cyvator.cp.R.drawable.moment_combo_star;

  public static int moreFunctionsBackground = com.cyvator.cp.R.drawable.more_functions_background;

  /**
   * ColorIds also has a pageBackground field, but that one reads the color table. The two hold
   * separate resource entries.
   */
  public static int pageBackground = com.cyvator.cp.R.drawable.page_background;

  /**
   * photoPlaceholder is separate from avatarPlaceholder, entrancePlaceholder and imagePlaceholder.
   */
  public static int photoPlaceholder = com.cyvator.cp.R.drawable.photo_placeholder;

  public static int reRecordButtonBackground = com.cyvator.cp.R.drawable.re_record_button_background;

  public static int roomTagIcon = com.cyvator.cp.R.drawable.room_tag_icon;

  public static int saveButtonBackground = com.cyvator.cp.R.drawable.save_button_background;

  public static int secondActionIcon = com.cyvator.cp.R.drawable.second_action_icon;

  public static int settingsIcon = com.cyvator.cp.R.drawable.settings_icon;

  public static int sheetHeaderBackground = com.cyvator.cp.R.drawable.sheet_header_background;

  public static int signatureIcon = com.cyvator.cp.R.drawable.signature_icon;

  public static int signatureTrailingIcon = com.cyvator.cp.R.drawable.signature_trailing_icon;

  public static int topBackground = com.cyvator.cp.R.drawable.top_background;

  public static int transparentBackground = com.cyvator.cp.R.drawable.transparent_background;

  /**
   * walletEndIcon and walletStartIcon read separate entries, as do coinEndIcon and coinIcon above.
   */
  public static int walletEndIcon = com.cyvator.cp.R.drawable.wallet_end_icon;

  public static int walletStartIcon = com.cyvator.cp.R.drawable.wallet_start_icon;
}
