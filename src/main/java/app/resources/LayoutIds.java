/*
 * Holds layout resource ids as static int fields that other code reads directly. The class has a
 * block of fixed int literals, then fields that take their values from the app's generated R
 * layout table when the class is initialized. Each literal name pairs a letter with no suffix,
 * with 0 or with 1. Read in the order lower, upper, lower 0, upper 0, lower 1, the literals rise
 * strictly from 2131558445 to 2131559020, so no literal repeats.
 */
package app.resources;

public final class LayoutIds {
  /**
   * Each letter's plain field and its 0-suffixed field are interleaved in the file, yet the values
   * form separate runs. layoutUpperA to layoutUpperZ rise from 2131558616 to 2131558670. That run
   * sits above layoutLowerZ (2131558595).
   */
  public static int layoutUpperA = 2131558616;
  
  /**
   * layoutUpperA0 to layoutUpperZ0 rise from 2131558757 to 2131558791. The run begins one above
   * layoutLowerZ0 (2131558756).
   */
  public static int layoutUpperA0 = 2131558757;
  
  public static int layoutUpperB = 2131558617;
  
  public static int layoutUpperB0 = 2131558758;
  
  public static int layoutUpperC = 2131558619;
  
  public static int layoutUpperC0 = 2131558760;
  
  public static int layoutUpperD = 2131558622;
  
  public static int layoutUpperD0 = 2131558762;
  
  public static int layoutUpperE = 2131558623;
  
  public static int layoutUpperE0 = 2131558763;
  
  public static int layoutUpperF = 2131558624;
  
  public static int layoutUpperF0 = 2131558764;
  
  public static int layoutUpperG = 2131558625;
  
  public static int layoutUpperG0 = 2131558765;
  
  public static int layoutUpperH = 2131558626;
  
  public static int layoutUpperH0 = 2131558766;
  
  public static int layoutUpperI = 2131558627;
  
  public static int layoutUpperI0 = 2131558767;
  
  public static int layoutUpperJ = 2131558628;
  
  public static int layoutUpperJ0 = 2131558768;
  
  public static int layoutUpperK = 2131558634;
  
  public static int layoutUpperK0 = 2131558769;
  
  public static int layoutUpperL = 2131558649;
  
  public static int layoutUpperL0 = 2131558771;
  
  public static int layoutUpperM = 2131558655;
  
  public static int layoutUpperM0 = 2131558772;
  
  public static int layoutUpperN = 2131558656;
  
  public static int layoutUpperN0 = 2131558773;
  
  public static int layoutUpperO = 2131558657;
  
  public static int layoutUpperO0 = 2131558774;
  
  public static int layoutUpperP = 2131558658;
  
  public static int layoutUpperP0 = 2131558775;
  
  public static int layoutUpperQ = 2131558659;
  
  public static int layoutUpperQ0 = 2131558776;
  
  public static int layoutUpperR = 2131558660;
  
  public static int layoutUpperR0 = 2131558777;
  
  public static int layoutUpperS = 2131558661;
  
  public static int layoutUpperS0 = 2131558778;
  
  public static int layoutUpperT = 2131558662;
  
  public static int layoutUpperT0 = 2131558779;
  
  public static int layoutUpperU = 2131558664;
  
  public static int layoutUpperU0 = 2131558780;
  
  public static int layoutUpperV = 2131558665;
  
  public static int layoutUpperV0 = 2131558781;
  
  public static int layoutUpperW = 2131558666;
  
  public static int layoutUpperW0 = 2131558782;
  
  public static int layoutUpperX = 2131558668;
  
  public static int layoutUpperX0 = 2131558786;
  
  public static int layoutUpperY = 2131558669;
  
  public static int layoutUpperY0 = 2131558789;
  
  public static int layoutUpperZ = 2131558670;
  
  public static int layoutUpperZ0 = 2131558791;
  
  /**
   * layoutLowerA to layoutLowerZ hold the smallest literals in this class, 2131558445 to
   * 2131558595.
   */
  public static int layoutLowerA = 2131558445;
  
  /**
   * layoutLowerA0 to layoutLowerZ0 rise from 2131558671 to 2131558756. The run begins one above
   * layoutUpperZ (2131558670).
   */
  public static int layoutLowerA0 = 2131558671;
  
  /**
   * layoutLowerA1 to layoutLowerN1 rise from 2131558826 to 2131559020. They are the largest
   * literals here.
   */
  public static int layoutLowerA1 = 2131558826;
  
  public static int layoutLowerB = 2131558446;
  
  public static int layoutLowerB0 = 2131558680;
  
  public static int layoutLowerB1 = 2131558874;
  
  public static int layoutLowerC = 2131558447;
  
  public static int layoutLowerC0 = 2131558681;
  
  public static int layoutLowerC1 = 2131558875;
  
  public static int layoutLowerD = 2131558449;
  
  public static int layoutLowerD0 = 2131558682;
  
  public static int layoutLowerD1 = 2131558876;
  
  public static int layoutLowerE = 2131558451;
  
  public static int layoutLowerE0 = 2131558683;
  
  public static int layoutLowerE1 = 2131558877;
  
  public static int layoutLowerF = 2131558452;
  
  public static int layoutLowerF0 = 2131558684;
  
  public static int layoutLowerF1 = 2131558878;
  
  public static int layoutLowerG = 2131558453;
  
  public static int layoutLowerG0 = 2131558685;
  
  public static int layoutLowerG1 = 2131558879;
  
  public static int layoutLowerH = 2131558454;
  
  public static int layoutLowerH0 = 2131558686;
  
  public static int layoutLowerH1 = 2131558880;
  
  public static int layoutLowerI = 2131558455;
  
  public static int layoutLowerI0 = 2131558690;
  
  public static int layoutLowerI1 = 2131558881;
  
  public static int layoutLowerJ = 2131558456;
  
  public static int layoutLowerJ0 = 2131558691;
  
  public static int layoutLowerJ1 = 2131558882;
  
  public static int layoutLowerK = 2131558457;
  
  public static int layoutLowerK0 = 2131558692;
  
  public static int layoutLowerK1 = 2131558883;
  
  public static int layoutLowerL = 2131558458;
  
  public static int layoutLowerL0 = 2131558693;
  
  public static int layoutLowerL1 = 2131558943;
  
  public static int layoutLowerM = 2131558461;
  
  public static int layoutLowerM0 = 2131558695;
  
  public static int layoutLowerM1 = 2131559018;
  
  public static int layoutLowerN = 2131558462;
  
  public static int layoutLowerN0 = 2131558696;
  
  public static int layoutLowerN1 = 2131559020;
  
  /**
   * From layoutLowerO on, letters have no 1-suffixed field. The 1 run ends at layoutLowerN1.
   */
  public static int layoutLowerO = 2131558463;
  
  public static int layoutLowerO0 = 2131558697;
  
  public static int layoutLowerP = 2131558464;
  
  public static int layoutLowerP0 = 2131558698;
  
  public static int layoutLowerQ = 2131558469;
  
  public static int layoutLowerQ0 = 2131558699;
  
  public static int layoutLowerR = 2131558470;
  
  public static int layoutLowerR0 = 2131558700;
  
  public static int layoutLowerS = 2131558472;
  
  public static int layoutLowerS0 = 2131558701;
  
  public static int layoutLowerT = 2131558473;
  
  public static int layoutLowerT0 = 2131558704;
  
  public static int layoutLowerU = 2131558475;
  
  public static int layoutLowerU0 = 2131558747;
  
  public static int layoutLowerV = 2131558476;
  
  public static int layoutLowerV0 = 2131558752;
  
  public static int layoutLowerW = 2131558477;
  
  public static int layoutLowerW0 = 2131558753;
  
  public static int layoutLowerX = 2131558478;
  
  public static int layoutLowerX0 = 2131558754;
  
  public static int layoutLowerY = 2131558591;
  
  public static int layoutLowerY0 = 2131558755;
  
  public static int layoutLowerZ = 2131558595;
  
  public static int layoutLowerZ0 = 2131558756;

  // Names the code reads, tied to the app's resources.
  public static int bannerPage = com.cyvator.cp.R.layout.banner_page;

  public static int buttonPanel = com.cyvator.cp.R.layout.button_panel;

  /**
   * captchaDialog is separate from the two verificationCode layouts further down.
   */
  public static int captchaDialog = com.cyvator.cp.R.layout.captcha_dialog;

  public static int chatReaction = com.cyvator.cp.R.layout.chat_reaction;

  public static int composeHost = com.cyvator.cp.R.layout.compose_host;

  /**
   * containerTextLayout and contentHost are two separate layout entries. So are composeHost above
   * and the fragment hosts below.
   */
  public static int containerTextLayout = com.cyvator.cp.R.layout.container_text_layout;

  public static int contentHost = com.cyvator.cp.R.layout.content_host;

  /**
   * emptyErrorRefreshLayout and empty_error are separate layout entries. Inflating one does not
   * give the other.
   */
  public static int emptyErrorRefreshLayout = com.cyvator.cp.R.layout.empty_error_refresh_layout;

  public static int empty_error = com.cyvator.cp.R.layout.empty_error;

  public static int feedbackForm = com.cyvator.cp.R.layout.feedback_form;

  public static int form = com.cyvator.cp.R.layout.form;

  /**
   * fragmentHost, fragmentPanel, fragment_container_root and fragment_header each read their own
   * layout entry.
   */
  public static int fragmentHost = com.cyvator.cp.R.layout.fragment_host;

  public static int fragmentPanel = com.cyvator.cp.R.layout.fragment_panel;

  public static int fragment_container_root = com.cyvator.cp.R.layout.fragment_container_root;

  public static int fragment_header = com.cyvator.cp.R.layout.fragment_header;

  public static int inputForm = com.cyvator.cp.R.layout.input_form;

  /**
   * item and itemHeader are separate layouts, and item_moment_feed is a third.
   */
  public static int item = com.cyvator.cp.R.layout.item;

  public static int itemHeader = com.cyvator.cp.R.layout.item_header;

  public static int item_moment_feed = com.cyvator.cp.R.layout.item_moment_feed;

  /**
   * listHeader here reads the layout table. ViewIds.listHeader has the same name but reads the id
   * table, so the two values are separate entries.
   */
  public static int listHeader = com.cyvator.cp.R.layout.list_header;

  public static int listScreen = com.cyvator.cp.R.layout.list_screen;

  public static int mainFragments = com.cyvator.cp.R.layout.main_fragments;

  public static int mainNav = com.cyvator.cp.R.layout.main_nav;

  public static int pagerPhoto = com.cyvator.cp.R.layout.pager_photo;

  public static int profileCard = com.cyvator.cp.R.layout.profile_card;

  /**
   * recyclerLayout and recyclerList are separate layout entries. ViewIds.recyclerList has the same
   * name but reads the id table instead.
   */
  public static int recyclerLayout = com.cyvator.cp.R.layout.recycler_layout;

  public static int recyclerList = com.cyvator.cp.R.layout.recycler_list;

  public static int refreshListLayout = com.cyvator.cp.R.layout.refresh_list_layout;

  /**
   * search, searchBar and searchResults are three separate layouts.
   */
  public static int search = com.cyvator.cp.R.layout.search;

  public static int searchBar = com.cyvator.cp.R.layout.search_bar;

  public static int searchResults = com.cyvator.cp.R.layout.search_results;

  public static int swipe_list = com.cyvator.cp.R.layout.swipe_list;

  public static int tabPager = com.cyvator.cp.R.layout.tab_pager;

  public static int tabPagerLayout = com.cyvator.cp.R.layout.tab_pager_layout;

  /**
   * verificationCodePrimary and verificationCodeSecondary read two separate layout entries.
   */
  public static int verificationCodePrimary = com.cyvator.cp.R.layout.verification_code_primary;

  public static int verificationCodeSecondary = com.cyvator.cp.R.layout.verification_code_secondary;

  /**
   * webErrorLayout, webLoadingLayout and webViewLoading are three separate layouts.
   */
  public static int webErrorLayout = com.cyvator.cp.R.layout.web_error_layout;

  public static int webLoadingLayout = com.cyvator.cp.R.layout.web_loading_layout;

  public static int webViewLoading = com.cyvator.cp.R.layout.web_view_loading;

  /**
   * layoutFloating and the entries after it sit after webViewLoading instead of among the names
   * above in order.
   */
  public static int layoutFloating = com.cyvator.cp.R.layout.layout_floating;

  /**
   * The moment layouts for photo, relation card, text and video each read their own entry.
   */
  public static int layoutMomentPhoto = com.cyvator.cp.R.layout.layout_moment_photo;

  public static int layoutMomentRelationCard = com.cyvator.cp.R.layout.layout_moment_relation_card;

  public static int layoutMomentText = com.cyvator.cp.R.layout.layout_moment_text;

  public static int layoutMomentVideo = com.cyvator.cp.R.layout.layout_moment_video;

  public static int layoutLevelUpCard = com.cyvator.cp.R.layout.layout_level_up_card;
}
