/*
 * Copies resource ids from com.cyvator.cp.R into public static int fields, split into the outer
 * class and nested tables for view, layout, drawable and colour ids. Each field is set when its
 * class is first initialised. Because the fields are not final, none is a compile-time constant:
 * Java callers can't use one as a switch case label, and each is read at run time rather than
 * inlined. The private constructors leave every class here as a static holder that is never
 * instantiated.
 */
package app.resources;

/**
 * Resource ids grouped by type, under the names the code reads. Non-final like the other id
 * tables here.
 */
public final class AppResources {
  /**
   * No instances; the outer class only carries static fields and the nested tables.
   */
  private AppResources() {
  }

  /**
   * The outer class mixes kinds: four string ids and one drawable id, closeIcon, even though a
   * DrawableIds table exists below.
   */
  public static int cancelCollectMessage = com.cyvator.cp.R.string.cancelCollectMessage;
  public static int cancelCollectOption = com.cyvator.cp.R.string.cancelCollectOption;
  public static int cancelCollectTitle = com.cyvator.cp.R.string.cancelCollectTitle;
  /**
   * Code reading this drawable goes through AppResources.closeIcon, not DrawableIds, since it is
   * kept at the top level.
   */
  public static int closeIcon = com.cyvator.cp.R.drawable.close_icon;
  public static int collectsTitle = com.cyvator.cp.R.string.collectsTitle;

  /**
   * View ids; each field has the same name as the R.id entry it copies, so a layout id and its
   * field are found by one search.
   */
  public static final class ViewIds {
    /**
     * Each nested table is initialised on first access to its own fields, independently of the
     * outer class and the other tables.
     */
    private ViewIds() {
    }

    /**
     * These are plain ints from the generated R class; a view lookup with one finds whichever view
     * in the searched tree carries that id, as with R.id directly.
     */
    public static int actionText = com.cyvator.cp.R.id.actionText;
    public static int buttonRowAction = com.cyvator.cp.R.id.buttonRowAction;
    /**
     * clContainer, containerLayout and conversationContainer are three distinct R.id entries;
     * which one a screen uses depends on its layout, not on this table.
     */
    public static int clContainer = com.cyvator.cp.R.id.clContainer;
    public static int containerLayout = com.cyvator.cp.R.id.containerLayout;
    public static int contentLayout = com.cyvator.cp.R.id.contentLayout;
    public static int contentList = com.cyvator.cp.R.id.contentList;
    public static int conversationContainer = com.cyvator.cp.R.id.conversationContainer;
    public static int countText = com.cyvator.cp.R.id.countText;
    /**
     * The dialogForm ids share a prefix, as do the fragmentHost, mainTabs, moment and reaction
     * groups further down; the prefix is part of each R.id name, not something this class adds.
     */
    public static int dialogFormCaption = com.cyvator.cp.R.id.dialogFormCaption;
    public static int dialogFormCheckBox = com.cyvator.cp.R.id.dialogFormCheckBox;
    public static int dialogFormCheckboxRow = com.cyvator.cp.R.id.dialogFormCheckboxRow;
    public static int dialogFormContainer = com.cyvator.cp.R.id.dialogFormContainer;
    public static int dialogFormFooter = com.cyvator.cp.R.id.dialogFormFooter;
    public static int dialogFormIcon = com.cyvator.cp.R.id.dialogFormIcon;
    public static int dialogFormInput = com.cyvator.cp.R.id.dialogFormInput;
    public static int dialogFormMessage = com.cyvator.cp.R.id.dialogFormMessage;
    public static int dialogFormNegativeButton = com.cyvator.cp.R.id.dialogFormNegativeButton;
    public static int dialogFormPositiveButton = com.cyvator.cp.R.id.dialogFormPositiveButton;
    public static int dialogFormSubtitle = com.cyvator.cp.R.id.dialogFormSubtitle;
    public static int dialogFormTitle = com.cyvator.cp.R.id.dialogFormTitle;
    public static int emoteImage = com.cyvator.cp.R.id.emoteImage;
    public static int emoteName = com.cyvator.cp.R.id.emoteName;
    public static int emptyText = com.cyvator.cp.R.id.emptyText;
    public static int emptyView = com.cyvator.cp.R.id.emptyView;
    public static int errorView = com.cyvator.cp.R.id.errorView;
    public static int footerLayout = com.cyvator.cp.R.id.footerLayout;
    /**
     * footerText, listFooterText and viewFooterText are separate ids; the table groups ids by
     * resource type only, not by layout.
     */
    public static int footerText = com.cyvator.cp.R.id.footerText;
    public static int fragmentHostBottomRow = com.cyvator.cp.R.id.fragmentHostBottomRow;
    public static int fragmentHostCaption = com.cyvator.cp.R.id.fragmentHostCaption;
    public static int fragmentHostContainer = com.cyvator.cp.R.id.fragmentHostContainer;
    public static int fragmentHostContentFrame = com.cyvator.cp.R.id.fragmentHostContentFrame;
    public static int fragmentHostIcon = com.cyvator.cp.R.id.fragmentHostIcon;
    public static int fragmentHostLeftImage = com.cyvator.cp.R.id.fragmentHostLeftImage;
    public static int fragmentHostRightImage = com.cyvator.cp.R.id.fragmentHostRightImage;
    public static int fragmentHostTopRow = com.cyvator.cp.R.id.fragmentHostTopRow;
    public static int headerLayout = com.cyvator.cp.R.id.headerLayout;
    public static int headerText = com.cyvator.cp.R.id.headerText;
    public static int headerTitle = com.cyvator.cp.R.id.headerTitle;
    public static int iconImage = com.cyvator.cp.R.id.iconImage;
    public static int imageView = com.cyvator.cp.R.id.imageView;
    /**
     * The iv, tv and vItemFeedBg names keep the short prefixes of their R.id entries and are used
     * as they stand.
     */
    public static int ivAction = com.cyvator.cp.R.id.ivAction;
    public static int ivLabel = com.cyvator.cp.R.id.ivLabel;
    public static int ivPhoto = com.cyvator.cp.R.id.ivPhoto;
    public static int ivRemove = com.cyvator.cp.R.id.ivRemove;
    public static int ivRoomHead = com.cyvator.cp.R.id.ivRoomHead;
    public static int ivSelected = com.cyvator.cp.R.id.ivSelected;
    public static int listFooterText = com.cyvator.cp.R.id.listFooterText;
    public static int listView = com.cyvator.cp.R.id.listView;
    public static int mainTabsBody = com.cyvator.cp.R.id.mainTabsBody;
    /**
     * The fields are listed alphabetically, so mainTabsFourthImage sits before mainTabsSecondImage
     * rather than in counting order.
     */
    public static int mainTabsFirstImage = com.cyvator.cp.R.id.mainTabsFirstImage;
    public static int mainTabsFourthImage = com.cyvator.cp.R.id.mainTabsFourthImage;
    public static int mainTabsHeader = com.cyvator.cp.R.id.mainTabsHeader;
    public static int mainTabsSecondImage = com.cyvator.cp.R.id.mainTabsSecondImage;
    public static int mainTabsTabLayout = com.cyvator.cp.R.id.mainTabsTabLayout;
    public static int mainTabsThirdImage = com.cyvator.cp.R.id.mainTabsThirdImage;
    public static int mainTabsToolbar = com.cyvator.cp.R.id.mainTabsToolbar;
    public static int mainTabsViewPager = com.cyvator.cp.R.id.mainTabsViewPager;
    public static int momentAudio = com.cyvator.cp.R.id.momentAudio;
    public static int momentBottom = com.cyvator.cp.R.id.momentBottom;
    public static int momentChat = com.cyvator.cp.R.id.momentChat;
    public static int momentContainer = com.cyvator.cp.R.id.momentContainer;
    public static int momentEditText = com.cyvator.cp.R.id.momentEditText;
    public static int momentHeader = com.cyvator.cp.R.id.momentHeader;
    public static int momentLayout = com.cyvator.cp.R.id.momentLayout;
    public static int momentLevelUpCard = com.cyvator.cp.R.id.momentLevelUpCard;
    public static int momentPhoto = com.cyvator.cp.R.id.momentPhoto;
    public static int momentRelationCard = com.cyvator.cp.R.id.momentRelationCard;
    public static int momentText = com.cyvator.cp.R.id.momentText;
    public static int momentVideo = com.cyvator.cp.R.id.momentVideo;
    public static int reactionFirstRow = com.cyvator.cp.R.id.reactionFirstRow;
    public static int reactionFooter = com.cyvator.cp.R.id.reactionFooter;
    public static int reactionReactView = com.cyvator.cp.R.id.reactionReactView;
    public static int reactionSecondRow = com.cyvator.cp.R.id.reactionSecondRow;
    public static int reactionSubtitle = com.cyvator.cp.R.id.reactionSubtitle;
    public static int reactionThirdRow = com.cyvator.cp.R.id.reactionThirdRow;
    public static int reactionTitle = com.cyvator.cp.R.id.reactionTitle;
    /**
     * recyclerView, listView and contentList likewise stay separate entries with separate values.
     */
    public static int recyclerView = com.cyvator.cp.R.id.recyclerView;
    public static int refreshLayout = com.cyvator.cp.R.id.refreshLayout;
    public static int searchBar = com.cyvator.cp.R.id.searchBar;
    public static int titleText = com.cyvator.cp.R.id.titleText;
    public static int tvPersonNum = com.cyvator.cp.R.id.tvPersonNum;
    public static int tvTitle = com.cyvator.cp.R.id.tvTitle;
    public static int vItemFeedBg = com.cyvator.cp.R.id.vItemFeedBg;
    public static int viewActionLayout = com.cyvator.cp.R.id.viewActionLayout;
    public static int viewAgreeCheckBox = com.cyvator.cp.R.id.viewAgreeCheckBox;
    public static int viewAvatarImage = com.cyvator.cp.R.id.viewAvatarImage;
    public static int viewBadgeLayout = com.cyvator.cp.R.id.viewBadgeLayout;
    public static int viewBottomLayout = com.cyvator.cp.R.id.viewBottomLayout;
    public static int viewButtonBar = com.cyvator.cp.R.id.viewButtonBar;
    public static int viewCancelButton = com.cyvator.cp.R.id.viewCancelButton;
    public static int viewCaptionImage = com.cyvator.cp.R.id.viewCaptionImage;
    public static int viewCaptionText = com.cyvator.cp.R.id.viewCaptionText;
    public static int viewCloseImage = com.cyvator.cp.R.id.viewCloseImage;
    public static int viewConfirmButton = com.cyvator.cp.R.id.viewConfirmButton;
    public static int viewContentLayout = com.cyvator.cp.R.id.viewContentLayout;
    public static int viewCountText = com.cyvator.cp.R.id.viewCountText;
    public static int viewDivider = com.cyvator.cp.R.id.viewDivider;
    public static int viewFirstImage = com.cyvator.cp.R.id.viewFirstImage;
    public static int viewFirstText = com.cyvator.cp.R.id.viewFirstText;
    public static int viewFooterText = com.cyvator.cp.R.id.viewFooterText;
    public static int viewFourthImage = com.cyvator.cp.R.id.viewFourthImage;
    public static int viewFrameImage = com.cyvator.cp.R.id.viewFrameImage;
    public static int viewIconImage = com.cyvator.cp.R.id.viewIconImage;
    public static int viewInnerLayout = com.cyvator.cp.R.id.viewInnerLayout;
    public static int viewLabelIcon = com.cyvator.cp.R.id.viewLabelIcon;
    public static int viewLabelText = com.cyvator.cp.R.id.viewLabelText;
    public static int viewLoading = com.cyvator.cp.R.id.viewLoading;
    public static int viewMessageText = com.cyvator.cp.R.id.viewMessageText;
    public static int viewNameText = com.cyvator.cp.R.id.viewNameText;
    public static int viewOuterLayout = com.cyvator.cp.R.id.viewOuterLayout;
    public static int viewSecondImage = com.cyvator.cp.R.id.viewSecondImage;
    public static int viewSecondText = com.cyvator.cp.R.id.viewSecondText;
    public static int viewSubtitleText = com.cyvator.cp.R.id.viewSubtitleText;
    public static int viewThirdImage = com.cyvator.cp.R.id.viewThirdImage;
    public static int viewThirdText = com.cyvator.cp.R.id.viewThirdText;
    public static int viewTimeText = com.cyvator.cp.R.id.viewTimeText;
    public static int viewTitleText = com.cyvator.cp.R.id.viewTitleText;
    public static int webHeaderLayout = com.cyvator.cp.R.id.webHeaderLayout;
    public static int webView = com.cyvator.cp.R.id.webView;
  }

  /**
   * Layout ids; each field is the camel-case form of its snake_case R.layout name, e.g.
   * item_album_photo becomes itemAlbumPhoto.
   */
  public static final class LayoutIds {
    private LayoutIds() {
    }

    public static int buttonRow = com.cyvator.cp.R.layout.button_row;
    public static int constraintList = com.cyvator.cp.R.layout.constraint_list;
    public static int dialogForm = com.cyvator.cp.R.layout.dialog_form;
    public static int emptyErrorList = com.cyvator.cp.R.layout.empty_error_list;
    /**
     * fragmentHost and layoutFragmentHost point to two distinct layouts, fragment_host and
     * layout_fragment_host; they are not aliases.
     */
    public static int fragmentHost = com.cyvator.cp.R.layout.fragment_host;
    public static int itemAddPhoto = com.cyvator.cp.R.layout.item_add_photo;
    public static int itemAlbumPhoto = com.cyvator.cp.R.layout.item_album_photo;
    public static int itemExpressionEmote = com.cyvator.cp.R.layout.item_expression_emote;
    public static int itemFeed = com.cyvator.cp.R.layout.item_feed;
    public static int itemLinearFeed = com.cyvator.cp.R.layout.item_linear_feed;
    /**
     * Card, Container, Host and Panel are four separate fragment layouts, each copied under its
     * own field.
     */
    public static int layoutFragmentCard = com.cyvator.cp.R.layout.layout_fragment_card;
    public static int layoutFragmentContainer = com.cyvator.cp.R.layout.layout_fragment_container;
    public static int layoutFragmentHost = com.cyvator.cp.R.layout.layout_fragment_host;
    public static int layoutFragmentPanel = com.cyvator.cp.R.layout.layout_fragment_panel;
    /**
     * layoutFrameImage is a layout id, while ViewIds.viewFrameImage is a view id; they share words
     * but come from different R classes and are not interchangeable.
     */
    public static int layoutFrameImage = com.cyvator.cp.R.layout.layout_frame_image;
    public static int layoutImageLabelRow = com.cyvator.cp.R.layout.layout_image_label_row;
    public static int layoutListRow = com.cyvator.cp.R.layout.layout_list_row;
    public static int layoutMultiImage = com.cyvator.cp.R.layout.layout_multi_image;
    public static int layoutOptionsDialog = com.cyvator.cp.R.layout.layout_options_dialog;
    public static int layoutTwoImageCaption = com.cyvator.cp.R.layout.layout_two_image_caption;
    public static int listPanel = com.cyvator.cp.R.layout.list_panel;
    public static int listPanelCompact = com.cyvator.cp.R.layout.list_panel_compact;
    public static int liveChatDialog = com.cyvator.cp.R.layout.live_chat_dialog;
    public static int mainTabs = com.cyvator.cp.R.layout.main_tabs;
    public static int momentDetail = com.cyvator.cp.R.layout.moment_detail;
    public static int reactionMessage = com.cyvator.cp.R.layout.reaction_message;
    /**
     * The layout id of web_view_container; ViewIds holds webView and webHeaderLayout as separate
     * view ids.
     */
    public static int webViewContainer = com.cyvator.cp.R.layout.web_view_container;
  }

  /**
   * Drawable ids with mixed naming: most fields are camel-case, but the gift_ entries,
   * radio_selected and radio_unselected keep the snake_case resource name, so the camel form of
   * those names does not compile.
   */
  public static final class DrawableIds {
    private DrawableIds() {
    }

    public static int drawableLowerU = com.cyvator.cp.R.drawable.drawable_lower_u;
    public static int exitRoomIcon = com.cyvator.cp.R.drawable.exit_room_icon;
    /**
     * feedAction and feedBg each have Default, Mode3, Mode4 and Mode5 entries only, so a mode
     * outside 3 to 5 has only the Default ids here; linearFeedAction has the same four entries but
     * no background set in this table.
     */
    public static int feedActionDefault = com.cyvator.cp.R.drawable.feed_action_default;
    public static int feedActionMode3 = com.cyvator.cp.R.drawable.feed_action_mode3;
    public static int feedActionMode4 = com.cyvator.cp.R.drawable.feed_action_mode4;
    public static int feedActionMode5 = com.cyvator.cp.R.drawable.feed_action_mode5;
    public static int feedBgDefault = com.cyvator.cp.R.drawable.feed_bg_default;
    public static int feedBgMode3 = com.cyvator.cp.R.drawable.feed_bg_mode3;
    public static int feedBgMode4 = com.cyvator.cp.R.drawable.feed_bg_mode4;
    public static int feedBgMode5 = com.cyvator.cp.R.drawable.feed_bg_mode5;
    public static int gift_unlit_label_bg = com.cyvator.cp.R.drawable.gift_unlit_label_bg;
    public static int gift_unlit_mask = com.cyvator.cp.R.drawable.gift_unlit_mask;
    public static int gift_wall_detail_bg = com.cyvator.cp.R.drawable.gift_wall_detail_bg;
    public static int gift_wall_empty = com.cyvator.cp.R.drawable.gift_wall_empty;
    public static int gift_wall_title = com.cyvator.cp.R.drawable.gift_wall_title;
    public static int hatGameStartBackground = com.cyvator.cp.R.drawable.hat_game_start_background;
    public static int labelBackground = com.cyvator.cp.R.drawable.label_background;
    public static int linearFeedActionDefault = com.cyvator.cp.R.drawable.linear_feed_action_default;
    public static int linearFeedActionMode3 = com.cyvator.cp.R.drawable.linear_feed_action_mode3;
    public static int linearFeedActionMode4 = com.cyvator.cp.R.drawable.linear_feed_action_mode4;
    public static int linearFeedActionMode5 = com.cyvator.cp.R.drawable.linear_feed_action_mode5;
    public static int minimizeRoomIcon = com.cyvator.cp.R.drawable.minimize_room_icon;
    public static int radio_selected = com.cyvator.cp.R.drawable.radio_selected;
    public static int radio_unselected = com.cyvator.cp.R.drawable.radio_unselected;
    public static int topicLabelIcon = com.cyvator.cp.R.drawable.topic_label_icon;
    public static int topicRemoveIcon = com.cyvator.cp.R.drawable.topic_remove_icon;
  }

  /**
   * Colour ids; a single entry, copied from R.color under its own name.
   */
  public static final class ColorIds {
    private ColorIds() {
    }

    public static int dialogDecorBackground = com.cyvator.cp.R.color.dialogDecorBackground;
  }
}
