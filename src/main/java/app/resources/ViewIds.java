/*
 * Holds view ids as static int fields that other code reads directly. The class has a long block
 * of fixed int literals, then fields that take their values from the app's generated R id table
 * when the class is initialized. Each literal name pairs a letter with an optional numeric suffix.
 * Read in the order lower, upper, lower 0, upper 0, and so on up to lower 5, the literals rise
 * strictly from 2131361854 to 2131363722, so no literal repeats. Each stays below
 * Integer.MAX_VALUE, so it fits an int without wrapping.
 */
package app.resources;

public final class ViewIds {
  /**
   * Each letter's plain and numbered fields are interleaved in the file, yet every suffix forms
   * its own run. viewUpperA to viewUpperZ rise from 2131362066 to 2131362177. That run begins one
   * above viewLowerZ (2131362065).
   */
  public static int viewUpperA = 2131362066;
  
  /**
   * viewUpperA0 to viewUpperZ0 rise from 2131362343 to 2131362639. The run sits above viewLowerZ0
   * (2131362313).
   */
  public static int viewUpperA0 = 2131362343;
  
  /**
   * viewUpperA1 to viewUpperZ1 rise from 2131362684 to 2131362762. The run begins one above
   * viewLowerZ1 (2131362683).
   */
  public static int viewUpperA1 = 2131362684;
  
  /**
   * viewUpperA2 to viewUpperZ2 rise from 2131362883 to 2131363238. The run begins one above
   * viewLowerZ2 (2131362882).
   */
  public static int viewUpperA2 = 2131362883;
  
  /**
   * viewUpperA3 to viewUpperZ3 rise from 2131363363 to 2131363548. The run begins one above
   * viewLowerZ3 (2131363362).
   */
  public static int viewUpperA3 = 2131363363;
  
  /**
   * viewUpperA4 to viewUpperZ4 rise from 2131363613 to 2131363720. The run sits above viewLowerZ4
   * (2131363605).
   */
  public static int viewUpperA4 = 2131363613;
  
  /**
   * viewUpperA to viewUpperF are consecutive, 2131362066 to 2131362071. After that the run skips
   * values, as at viewUpperG (2131362074).
   */
  public static int viewUpperB = 2131362067;
  
  public static int viewUpperB0 = 2131362344;
  
  public static int viewUpperB1 = 2131362685;
  
  public static int viewUpperB2 = 2131362884;
  
  public static int viewUpperB3 = 2131363388;
  
  public static int viewUpperB4 = 2131363614;
  
  public static int viewUpperC = 2131362068;
  
  public static int viewUpperC0 = 2131362345;
  
  public static int viewUpperC1 = 2131362687;
  
  public static int viewUpperC2 = 2131362885;
  
  public static int viewUpperC3 = 2131363411;
  
  public static int viewUpperC4 = 2131363615;
  
  public static int viewUpperD = 2131362069;
  
  public static int viewUpperD0 = 2131362346;
  
  public static int viewUpperD1 = 2131362688;
  
  public static int viewUpperD2 = 2131362886;
  
  public static int viewUpperD3 = 2131363412;
  
  public static int viewUpperD4 = 2131363616;
  
  public static int viewUpperE = 2131362070;
  
  public static int viewUpperE0 = 2131362353;
  
  public static int viewUpperE1 = 2131362690;
  
  public static int viewUpperE2 = 2131362887;
  
  public static int viewUpperE3 = 2131363418;
  
  public static int viewUpperE4 = 2131363617;
  
  public static int viewUpperF = 2131362071;
  
  public static int viewUpperF0 = 2131362355;
  
  public static int viewUpperF1 = 2131362694;
  
  public static int viewUpperF2 = 2131362966;
  
  public static int viewUpperF3 = 2131363419;
  
  public static int viewUpperF4 = 2131363618;
  
  public static int viewUpperG = 2131362074;
  
  public static int viewUpperG0 = 2131362356;
  
  public static int viewUpperG1 = 2131362695;
  
  public static int viewUpperG2 = 2131362968;
  
  public static int viewUpperG3 = 2131363421;
  
  public static int viewUpperG4 = 2131363619;
  
  public static int viewUpperH = 2131362075;
  
  public static int viewUpperH0 = 2131362357;
  
  public static int viewUpperH1 = 2131362696;
  
  public static int viewUpperH2 = 2131363013;
  
  public static int viewUpperH3 = 2131363423;
  
  public static int viewUpperH4 = 2131363622;
  
  public static int viewUpperI = 2131362076;
  
  public static int viewUpperI0 = 2131362358;
  
  public static int viewUpperI1 = 2131362698;
  
  public static int viewUpperI2 = 2131363090;
  
  public static int viewUpperI3 = 2131363456;
  
  public static int viewUpperI4 = 2131363623;
  
  public static int viewUpperJ = 2131362077;
  
  public static int viewUpperJ0 = 2131362388;
  
  public static int viewUpperJ1 = 2131362699;
  
  public static int viewUpperJ2 = 2131363091;
  
  public static int viewUpperJ3 = 2131363494;
  
  public static int viewUpperJ4 = 2131363625;
  
  public static int viewUpperK = 2131362078;
  
  public static int viewUpperK0 = 2131362389;
  
  public static int viewUpperK1 = 2131362700;
  
  public static int viewUpperK2 = 2131363095;
  
  public static int viewUpperK3 = 2131363505;
  
  public static int viewUpperK4 = 2131363626;
  
  public static int viewUpperL = 2131362080;
  
  public static int viewUpperL0 = 2131362390;
  
  public static int viewUpperL1 = 2131362701;
  
  public static int viewUpperL2 = 2131363097;
  
  public static int viewUpperL3 = 2131363531;
  
  public static int viewUpperL4 = 2131363627;
  
  public static int viewUpperM = 2131362081;
  
  public static int viewUpperM0 = 2131362391;
  
  public static int viewUpperM1 = 2131362702;
  
  public static int viewUpperM2 = 2131363098;
  
  public static int viewUpperM3 = 2131363532;
  
  public static int viewUpperM4 = 2131363628;
  
  public static int viewUpperN = 2131362082;
  
  public static int viewUpperN0 = 2131362418;
  
  public static int viewUpperN1 = 2131362705;
  
  public static int viewUpperN2 = 2131363104;
  
  public static int viewUpperN3 = 2131363533;
  
  public static int viewUpperN4 = 2131363629;
  
  public static int viewUpperO = 2131362086;
  
  public static int viewUpperO0 = 2131362452;
  
  public static int viewUpperO1 = 2131362706;
  
  public static int viewUpperO2 = 2131363157;
  
  public static int viewUpperO3 = 2131363534;
  
  public static int viewUpperO4 = 2131363630;
  
  public static int viewUpperP = 2131362093;
  
  public static int viewUpperP0 = 2131362454;
  
  public static int viewUpperP1 = 2131362707;
  
  public static int viewUpperP2 = 2131363158;
  
  public static int viewUpperP3 = 2131363536;
  
  public static int viewUpperP4 = 2131363633;
  
  public static int viewUpperQ = 2131362097;
  
  public static int viewUpperQ0 = 2131362540;
  
  public static int viewUpperQ1 = 2131362710;
  
  public static int viewUpperQ2 = 2131363159;
  
  public static int viewUpperQ3 = 2131363537;
  
  public static int viewUpperQ4 = 2131363634;
  
  public static int viewUpperR = 2131362100;
  
  public static int viewUpperR0 = 2131362557;
  
  public static int viewUpperR1 = 2131362712;
  
  public static int viewUpperR2 = 2131363193;
  
  public static int viewUpperR3 = 2131363538;
  
  public static int viewUpperR4 = 2131363652;
  
  public static int viewUpperS = 2131362112;
  
  public static int viewUpperS0 = 2131362560;
  
  public static int viewUpperS1 = 2131362734;
  
  public static int viewUpperS2 = 2131363214;
  
  public static int viewUpperS3 = 2131363539;
  
  public static int viewUpperS4 = 2131363669;
  
  public static int viewUpperT = 2131362113;
  
  public static int viewUpperT0 = 2131362562;
  
  public static int viewUpperT1 = 2131362743;
  
  public static int viewUpperT2 = 2131363224;
  
  public static int viewUpperT3 = 2131363540;
  
  public static int viewUpperT4 = 2131363670;
  
  public static int viewUpperU = 2131362117;
  
  public static int viewUpperU0 = 2131362572;
  
  public static int viewUpperU1 = 2131362754;
  
  public static int viewUpperU2 = 2131363225;
  
  public static int viewUpperU3 = 2131363541;
  
  public static int viewUpperU4 = 2131363675;
  
  public static int viewUpperV = 2131362118;
  
  public static int viewUpperV0 = 2131362596;
  
  public static int viewUpperV1 = 2131362755;
  
  public static int viewUpperV2 = 2131363226;
  
  public static int viewUpperV3 = 2131363542;
  
  public static int viewUpperV4 = 2131363678;
  
  public static int viewUpperW = 2131362134;
  
  public static int viewUpperW0 = 2131362606;
  
  public static int viewUpperW1 = 2131362756;
  
  public static int viewUpperW2 = 2131363227;
  
  public static int viewUpperW3 = 2131363544;
  
  public static int viewUpperW4 = 2131363702;
  
  public static int viewUpperX = 2131362143;
  
  public static int viewUpperX0 = 2131362620;
  
  public static int viewUpperX1 = 2131362759;
  
  public static int viewUpperX2 = 2131363231;
  
  public static int viewUpperX3 = 2131363546;
  
  public static int viewUpperX4 = 2131363709;
  
  public static int viewUpperY = 2131362160;
  
  public static int viewUpperY0 = 2131362629;
  
  public static int viewUpperY1 = 2131362760;
  
  public static int viewUpperY2 = 2131363232;
  
  public static int viewUpperY3 = 2131363547;
  
  public static int viewUpperY4 = 2131363718;
  
  public static int viewUpperZ = 2131362177;
  
  public static int viewUpperZ0 = 2131362639;
  
  public static int viewUpperZ1 = 2131362762;
  
  public static int viewUpperZ2 = 2131363238;
  
  public static int viewUpperZ3 = 2131363548;
  
  public static int viewUpperZ4 = 2131363720;
  
  /**
   * viewLowerA to viewLowerZ hold the smallest literals in this class, 2131361854 to 2131362065.
   * viewLowerS to viewLowerW are consecutive within that run.
   */
  public static int viewLowerA = 2131361854;
  
  /**
   * viewLowerA0 to viewLowerZ0 rise from 2131362178 to 2131362313. The run begins one above
   * viewUpperZ (2131362177).
   */
  public static int viewLowerA0 = 2131362178;
  
  /**
   * viewLowerA1 to viewLowerZ1 rise from 2131362641 to 2131362683. The run sits above viewUpperZ0
   * (2131362639).
   */
  public static int viewLowerA1 = 2131362641;
  
  /**
   * viewLowerA2 to viewLowerZ2 rise from 2131362763 to 2131362882. The run begins one above
   * viewUpperZ1 (2131362762).
   */
  public static int viewLowerA2 = 2131362763;
  
  /**
   * viewLowerA3 to viewLowerZ3 rise from 2131363239 to 2131363362. The run begins one above
   * viewUpperZ2 (2131363238).
   */
  public static int viewLowerA3 = 2131363239;
  
  /**
   * viewLowerA4 to viewLowerZ4 rise from 2131363549 to 2131363605. The run begins one above
   * viewUpperZ3 (2131363548).
   */
  public static int viewLowerA4 = 2131363549;
  
  /**
   * viewLowerA5 is the only 5-suffixed field and holds the largest literal here, 2131363722. That
   * is just above viewUpperZ4 (2131363720).
   */
  public static int viewLowerA5 = 2131363722;
  
  public static int viewLowerB = 2131361891;
  
  public static int viewLowerB0 = 2131362179;
  
  public static int viewLowerB1 = 2131362642;
  
  public static int viewLowerB2 = 2131362765;
  
  public static int viewLowerB3 = 2131363240;
  
  public static int viewLowerB4 = 2131363551;
  
  public static int viewLowerC = 2131361892;
  
  public static int viewLowerC0 = 2131362185;
  
  public static int viewLowerC1 = 2131362643;
  
  public static int viewLowerC2 = 2131362766;
  
  public static int viewLowerC3 = 2131363241;
  
  public static int viewLowerC4 = 2131363556;
  
  public static int viewLowerD = 2131361893;
  
  public static int viewLowerD0 = 2131362186;
  
  public static int viewLowerD1 = 2131362644;
  
  public static int viewLowerD2 = 2131362768;
  
  public static int viewLowerD3 = 2131363242;
  
  public static int viewLowerD4 = 2131363561;
  
  public static int viewLowerE = 2131361918;
  
  public static int viewLowerE0 = 2131362190;
  
  public static int viewLowerE1 = 2131362645;
  
  public static int viewLowerE2 = 2131362769;
  
  public static int viewLowerE3 = 2131363243;
  
  public static int viewLowerE4 = 2131363563;
  
  public static int viewLowerF = 2131361930;
  
  public static int viewLowerF0 = 2131362217;
  
  public static int viewLowerF1 = 2131362646;
  
  public static int viewLowerF2 = 2131362770;
  
  public static int viewLowerF3 = 2131363244;
  
  public static int viewLowerF4 = 2131363564;
  
  public static int viewLowerG = 2131361948;
  
  public static int viewLowerG0 = 2131362218;
  
  public static int viewLowerG1 = 2131362647;
  
  public static int viewLowerG2 = 2131362774;
  
  public static int viewLowerG3 = 2131363245;
  
  public static int viewLowerG4 = 2131363565;
  
  public static int viewLowerH = 2131361962;
  
  public static int viewLowerH0 = 2131362254;
  
  public static int viewLowerH1 = 2131362648;
  
  public static int viewLowerH2 = 2131362775;
  
  public static int viewLowerH3 = 2131363249;
  
  public static int viewLowerH4 = 2131363566;
  
  public static int viewLowerI = 2131361965;
  
  public static int viewLowerI0 = 2131362255;
  
  public static int viewLowerI1 = 2131362650;
  
  public static int viewLowerI2 = 2131362776;
  
  public static int viewLowerI3 = 2131363261;
  
  public static int viewLowerI4 = 2131363567;
  
  public static int viewLowerJ = 2131361969;
  
  public static int viewLowerJ0 = 2131362256;
  
  public static int viewLowerJ1 = 2131362654;
  
  public static int viewLowerJ2 = 2131362777;
  
  public static int viewLowerJ3 = 2131363262;
  
  public static int viewLowerJ4 = 2131363568;
  
  public static int viewLowerK = 2131361973;
  
  public static int viewLowerK0 = 2131362257;
  
  public static int viewLowerK1 = 2131362655;
  
  public static int viewLowerK2 = 2131362778;
  
  public static int viewLowerK3 = 2131363263;
  
  public static int viewLowerK4 = 2131363571;
  
  public static int viewLowerL = 2131361984;
  
  public static int viewLowerL0 = 2131362259;
  
  public static int viewLowerL1 = 2131362658;
  
  public static int viewLowerL2 = 2131362779;
  
  public static int viewLowerL3 = 2131363264;
  
  public static int viewLowerL4 = 2131363572;
  
  public static int viewLowerM = 2131361987;
  
  public static int viewLowerM0 = 2131362265;
  
  public static int viewLowerM1 = 2131362659;
  
  public static int viewLowerM2 = 2131362786;
  
  public static int viewLowerM3 = 2131363265;
  
  public static int viewLowerM4 = 2131363574;
  
  public static int viewLowerN = 2131361989;
  
  public static int viewLowerN0 = 2131362267;
  
  public static int viewLowerN1 = 2131362660;
  
  public static int viewLowerN2 = 2131362789;
  
  public static int viewLowerN3 = 2131363266;
  
  public static int viewLowerN4 = 2131363584;
  
  public static int viewLowerO = 2131361999;
  
  public static int viewLowerO0 = 2131362268;
  
  public static int viewLowerO1 = 2131362661;
  
  public static int viewLowerO2 = 2131362790;
  
  public static int viewLowerO3 = 2131363267;
  
  public static int viewLowerO4 = 2131363587;
  
  public static int viewLowerP = 2131362000;
  
  public static int viewLowerP0 = 2131362278;
  
  public static int viewLowerP1 = 2131362669;
  
  public static int viewLowerP2 = 2131362801;
  
  public static int viewLowerP3 = 2131363268;
  
  public static int viewLowerP4 = 2131363588;
  
  public static int viewLowerQ = 2131362017;
  
  public static int viewLowerQ0 = 2131362279;
  
  public static int viewLowerQ1 = 2131362670;
  
  public static int viewLowerQ2 = 2131362806;
  
  public static int viewLowerQ3 = 2131363269;
  
  public static int viewLowerQ4 = 2131363589;
  
  public static int viewLowerR = 2131362032;
  
  public static int viewLowerR0 = 2131362280;
  
  public static int viewLowerR1 = 2131362671;
  
  public static int viewLowerR2 = 2131362853;
  
  public static int viewLowerR3 = 2131363270;
  
  public static int viewLowerR4 = 2131363591;
  
  public static int viewLowerS = 2131362055;
  
  public static int viewLowerS0 = 2131362281;
  
  public static int viewLowerS1 = 2131362672;
  
  public static int viewLowerS2 = 2131362875;
  
  public static int viewLowerS3 = 2131363272;
  
  public static int viewLowerS4 = 2131363594;
  
  public static int viewLowerT = 2131362056;
  
  public static int viewLowerT0 = 2131362283;
  
  public static int viewLowerT1 = 2131362673;
  
  public static int viewLowerT2 = 2131362876;
  
  public static int viewLowerT3 = 2131363273;
  
  public static int viewLowerT4 = 2131363596;
  
  public static int viewLowerU = 2131362057;
  
  public static int viewLowerU0 = 2131362284;
  
  public static int viewLowerU1 = 2131362674;
  
  public static int viewLowerU2 = 2131362877;
  
  public static int viewLowerU3 = 2131363274;
  
  public static int viewLowerU4 = 2131363597;
  
  public static int viewLowerV = 2131362058;
  
  public static int viewLowerV0 = 2131362285;
  
  public static int viewLowerV1 = 2131362678;
  
  public static int viewLowerV2 = 2131362878;
  
  public static int viewLowerV3 = 2131363283;
  
  public static int viewLowerV4 = 2131363598;
  
  public static int viewLowerW = 2131362059;
  
  public static int viewLowerW0 = 2131362289;
  
  public static int viewLowerW1 = 2131362679;
  
  public static int viewLowerW2 = 2131362879;
  
  public static int viewLowerW3 = 2131363307;
  
  public static int viewLowerW4 = 2131363599;
  
  public static int viewLowerX = 2131362063;
  
  public static int viewLowerX0 = 2131362290;
  
  public static int viewLowerX1 = 2131362681;
  
  public static int viewLowerX2 = 2131362880;
  
  public static int viewLowerX3 = 2131363310;
  
  public static int viewLowerX4 = 2131363601;
  
  public static int viewLowerY = 2131362064;
  
  public static int viewLowerY0 = 2131362293;
  
  public static int viewLowerY1 = 2131362682;
  
  public static int viewLowerY2 = 2131362881;
  
  public static int viewLowerY3 = 2131363326;
  
  public static int viewLowerY4 = 2131363602;
  
  public static int viewLowerZ = 2131362065;
  
  public static int viewLowerZ0 = 2131362313;
  
  public static int viewLowerZ1 = 2131362683;
  
  public static int viewLowerZ2 = 2131362882;
  
  public static int viewLowerZ3 = 2131363362;
  
  public static int viewLowerZ4 = 2131363605;

  // Names the code reads, tied to the app's resources.
  public static int actionsLayout = com.cyvator.cp.R.id.actionsLayout;

  /**
   * avatar, avatarImage, searchAvatarImage and the relationCard avatar ids below are separate id
   * entries. A lookup with one does not find a view tagged with another.
   */
  public static int avatar = com.cyvator.cp.R.id.avatar;

  public static int avatarImage = com.cyvator.cp.R.id.avatarImage;

  public static int badge = com.cyvator.cp.R.id.badge;

  public static int bannerLayout = com.cyvator.cp.R.id.bannerLayout;

  /**
   * bannerLayout and bannerPager are separate ids, and viewPager further down is a third.
   */
  public static int bannerPager = com.cyvator.cp.R.id.bannerPager;

  public static int body = com.cyvator.cp.R.id.body;

  /**
   * bottomDivider and topDivider are separate from divider through divider4.
   */
  public static int bottomDivider = com.cyvator.cp.R.id.bottomDivider;

  public static int button = com.cyvator.cp.R.id.button;

  public static int clearButton = com.cyvator.cp.R.id.clearButton;

  public static int clearIcon = com.cyvator.cp.R.id.clearIcon;

  public static int codeInputView = com.cyvator.cp.R.id.codeInputView;

  public static int composeView = com.cyvator.cp.R.id.composeView;

  public static int constraintContainer = com.cyvator.cp.R.id.constraintContainer;

  public static int constraintMiddle = com.cyvator.cp.R.id.constraintMiddle;

  public static int container = com.cyvator.cp.R.id.container;

  public static int containerLayout = com.cyvator.cp.R.id.containerLayout;

  public static int contentLayout = com.cyvator.cp.R.id.contentLayout;

  public static int coordinatorLayout = com.cyvator.cp.R.id.coordinatorLayout;

  public static int countText = com.cyvator.cp.R.id.countText;

  public static int cover = com.cyvator.cp.R.id.cover;

  public static int date = com.cyvator.cp.R.id.date;

  /**
   * divider, divider2, divider3 and divider4 read four separate entries; there is no divider1
   * field.
   */
  public static int divider = com.cyvator.cp.R.id.divider;

  public static int divider2 = com.cyvator.cp.R.id.divider2;

  public static int divider3 = com.cyvator.cp.R.id.divider3;

  public static int divider4 = com.cyvator.cp.R.id.divider4;

  /**
   * empty_view and error_view are separate from listEmptyView, listErrorView, pageEmptyView,
   * pageErrorView and webErrorView below.
   */
  public static int empty_view = com.cyvator.cp.R.id.empty_view;

  public static int error_view = com.cyvator.cp.R.id.error_view;

  /**
   * first_input and second_input are separate from input, messageInput and the search inputs.
   */
  public static int first_input = com.cyvator.cp.R.id.first_input;

  /**
   * footer, footerLayout and footer_text each read their own id entry.
   */
  public static int footer = com.cyvator.cp.R.id.footer;

  public static int footerLayout = com.cyvator.cp.R.id.footerLayout;

  public static int footer_text = com.cyvator.cp.R.id.footer_text;

  public static int form_container = com.cyvator.cp.R.id.form_container;

  public static int form_icon = com.cyvator.cp.R.id.form_icon;

  public static int form_label = com.cyvator.cp.R.id.form_label;

  /**
   * The fields are sorted as text, so fragment10 to fragment16 sit between fragment1 and
   * fragment2. Each of the sixteen fragment fields reads its own R entry.
   */
  public static int fragment1 = com.cyvator.cp.R.id.fragment1;

  public static int fragment10 = com.cyvator.cp.R.id.fragment10;

  public static int fragment11 = com.cyvator.cp.R.id.fragment11;

  public static int fragment12 = com.cyvator.cp.R.id.fragment12;

  public static int fragment13 = com.cyvator.cp.R.id.fragment13;

  public static int fragment14 = com.cyvator.cp.R.id.fragment14;

  public static int fragment15 = com.cyvator.cp.R.id.fragment15;

  public static int fragment16 = com.cyvator.cp.R.id.fragment16;

  public static int fragment2 = com.cyvator.cp.R.id.fragment2;

  public static int fragment3 = com.cyvator.cp.R.id.fragment3;

  public static int fragment4 = com.cyvator.cp.R.id.fragment4;

  public static int fragment5 = com.cyvator.cp.R.id.fragment5;

  public static int fragment6 = com.cyvator.cp.R.id.fragment6;

  public static int fragment7 = com.cyvator.cp.R.id.fragment7;

  public static int fragment8 = com.cyvator.cp.R.id.fragment8;

  public static int fragment9 = com.cyvator.cp.R.id.fragment9;

  public static int fragmentContainerView = com.cyvator.cp.R.id.fragmentContainerView;

  /**
   * fragment_container and fragmentContainerView are different entries despite the similar names.
   */
  public static int fragment_container = com.cyvator.cp.R.id.fragment_container;

  public static int frame = com.cyvator.cp.R.id.frame;

  public static int frameBottom = com.cyvator.cp.R.id.frameBottom;

  public static int frameMiddle = com.cyvator.cp.R.id.frameMiddle;

  public static int frameTop = com.cyvator.cp.R.id.frameTop;

  /**
   * header, headerLayout, header_bar and webHeader are four separate ids.
   */
  public static int header = com.cyvator.cp.R.id.header;

  public static int headerLayout = com.cyvator.cp.R.id.headerLayout;

  public static int header_bar = com.cyvator.cp.R.id.header_bar;

  public static int heading_text = com.cyvator.cp.R.id.heading_text;

  public static int hintText = com.cyvator.cp.R.id.hintText;

  public static int icon = com.cyvator.cp.R.id.icon;

  public static int iconImage = com.cyvator.cp.R.id.iconImage;

  public static int imageView = com.cyvator.cp.R.id.imageView;

  public static int indicatorView = com.cyvator.cp.R.id.indicatorView;

  public static int info_layout = com.cyvator.cp.R.id.info_layout;

  public static int input = com.cyvator.cp.R.id.input;

  public static int itemCountText = com.cyvator.cp.R.id.itemCountText;

  public static int itemIconImage = com.cyvator.cp.R.id.itemIconImage;

  public static int itemsList = com.cyvator.cp.R.id.itemsList;

  public static int labelText = com.cyvator.cp.R.id.labelText;

  public static int listContainer = com.cyvator.cp.R.id.listContainer;

  public static int listEmptyView = com.cyvator.cp.R.id.listEmptyView;

  public static int listErrorView = com.cyvator.cp.R.id.listErrorView;

  /**
   * listHeader here reads the id table. LayoutIds.listHeader has the same name but reads the
   * layout table, so the two values are separate entries.
   */
  public static int listHeader = com.cyvator.cp.R.id.listHeader;

  public static int listSubtitleText = com.cyvator.cp.R.id.listSubtitleText;

  public static int listText = com.cyvator.cp.R.id.listText;

  public static int listTextView = com.cyvator.cp.R.id.listTextView;

  public static int listTitle = com.cyvator.cp.R.id.listTitle;

  public static int listTitleText = com.cyvator.cp.R.id.listTitleText;

  public static int listView = com.cyvator.cp.R.id.listView;

  public static int loadingView = com.cyvator.cp.R.id.loadingView;

  public static int mainImage = com.cyvator.cp.R.id.mainImage;

  public static int mainText = com.cyvator.cp.R.id.mainText;

  public static int mainTitle = com.cyvator.cp.R.id.mainTitle;

  public static int messageInput = com.cyvator.cp.R.id.messageInput;

  public static int moment_audio = com.cyvator.cp.R.id.moment_audio;

  public static int moment_bottom = com.cyvator.cp.R.id.moment_bottom;

  public static int moment_comment = com.cyvator.cp.R.id.moment_comment;

  public static int moment_level_up = com.cyvator.cp.R.id.moment_level_up;

  public static int moment_photo = com.cyvator.cp.R.id.moment_photo;

  public static int moment_relation = com.cyvator.cp.R.id.moment_relation;

  public static int moment_top = com.cyvator.cp.R.id.moment_top;

  public static int moment_video = com.cyvator.cp.R.id.moment_video;

  public static int nameText = com.cyvator.cp.R.id.nameText;

  /**
   * name_text and nameText differ only in spelling style but are separate entries. A lookup with
   * either matches only views tagged with that one.
   */
  public static int name_text = com.cyvator.cp.R.id.name_text;

  public static int navHost = com.cyvator.cp.R.id.navHost;

  public static int navigation = com.cyvator.cp.R.id.navigation;

  public static int nextButton = com.cyvator.cp.R.id.nextButton;

  public static int pageContentLayout = com.cyvator.cp.R.id.pageContentLayout;

  public static int pageContentText = com.cyvator.cp.R.id.pageContentText;

  public static int pageEmptyView = com.cyvator.cp.R.id.pageEmptyView;

  public static int pageErrorView = com.cyvator.cp.R.id.pageErrorView;

  public static int pageTextView = com.cyvator.cp.R.id.pageTextView;

  public static int pageTitleText = com.cyvator.cp.R.id.pageTitleText;

  public static int panel = com.cyvator.cp.R.id.panel;

  public static int panelHost = com.cyvator.cp.R.id.panelHost;

  public static int photoImage = com.cyvator.cp.R.id.photoImage;

  public static int pkBuffContainer = com.cyvator.cp.R.id.pkBuffContainer;

  public static int primaryButton = com.cyvator.cp.R.id.primaryButton;

  /**
   * primarySubtitle and secondarySubtitle are separate from subtitle and subtitleText below.
   */
  public static int primarySubtitle = com.cyvator.cp.R.id.primarySubtitle;

  public static int primaryTitle = com.cyvator.cp.R.id.primaryTitle;

  public static int primary_list = com.cyvator.cp.R.id.primary_list;

  public static int profileList = com.cyvator.cp.R.id.profileList;

  public static int profileTitle = com.cyvator.cp.R.id.profileTitle;

  public static int reactView = com.cyvator.cp.R.id.reactView;

  /**
   * recyclerList, recyclerView and recycler_list are three separate ids. LayoutIds.recyclerList
   * has the same name but reads the layout table.
   */
  public static int recyclerList = com.cyvator.cp.R.id.recyclerList;

  public static int recyclerView = com.cyvator.cp.R.id.recyclerView;

  public static int recycler_list = com.cyvator.cp.R.id.recycler_list;

  public static int refresh_layout = com.cyvator.cp.R.id.refresh_layout;

  public static int relativeContainer = com.cyvator.cp.R.id.relativeContainer;

  public static int relativeLayout = com.cyvator.cp.R.id.relativeLayout;

  public static int relativeMiddle = com.cyvator.cp.R.id.relativeMiddle;

  public static int root = com.cyvator.cp.R.id.root;

  /**
   * row_1 to row_5 are five separate ids, one per numbered name.
   */
  public static int row_1 = com.cyvator.cp.R.id.row_1;

  public static int row_2 = com.cyvator.cp.R.id.row_2;

  public static int row_3 = com.cyvator.cp.R.id.row_3;

  public static int row_4 = com.cyvator.cp.R.id.row_4;

  public static int row_5 = com.cyvator.cp.R.id.row_5;

  public static int screenList = com.cyvator.cp.R.id.screenList;

  public static int searchAvatarImage = com.cyvator.cp.R.id.searchAvatarImage;

  public static int searchIcon = com.cyvator.cp.R.id.searchIcon;

  public static int searchInput = com.cyvator.cp.R.id.searchInput;

  public static int searchTitleText = com.cyvator.cp.R.id.searchTitleText;

  /**
   * search_icon and search_input are separate from searchIcon and searchInput above.
   */
  public static int search_icon = com.cyvator.cp.R.id.search_icon;

  public static int search_input = com.cyvator.cp.R.id.search_input;

  public static int search_list = com.cyvator.cp.R.id.search_list;

  public static int second_input = com.cyvator.cp.R.id.second_input;

  public static int secondaryButton = com.cyvator.cp.R.id.secondaryButton;

  public static int secondaryImage = com.cyvator.cp.R.id.secondaryImage;

  public static int secondarySubtitle = com.cyvator.cp.R.id.secondarySubtitle;

  public static int secondaryTitle = com.cyvator.cp.R.id.secondaryTitle;

  public static int secondary_text = com.cyvator.cp.R.id.secondary_text;

  public static int submitButton = com.cyvator.cp.R.id.submitButton;

  public static int subtitle = com.cyvator.cp.R.id.subtitle;

  public static int subtitleText = com.cyvator.cp.R.id.subtitleText;

  public static int svg_star = com.cyvator.cp.R.id.svg_star;

  public static int swipeRefreshLayout = com.cyvator.cp.R.id.swipeRefreshLayout;

  public static int tabLayout = com.cyvator.cp.R.id.tabLayout;

  public static int textureView = com.cyvator.cp.R.id.textureView;

  public static int thumbnail = com.cyvator.cp.R.id.thumbnail;

  /**
   * title, titleText, titleView and title_text are four separate ids. mainTitle, listTitle and the
   * other prefixed titles are separate again.
   */
  public static int title = com.cyvator.cp.R.id.title;

  public static int titleText = com.cyvator.cp.R.id.titleText;

  public static int titleView = com.cyvator.cp.R.id.titleView;

  public static int title_text = com.cyvator.cp.R.id.title_text;

  public static int toggle_switch = com.cyvator.cp.R.id.toggle_switch;

  public static int toolbar = com.cyvator.cp.R.id.toolbar;

  public static int topDivider = com.cyvator.cp.R.id.topDivider;

  public static int viewPager = com.cyvator.cp.R.id.viewPager;

  public static int webButton = com.cyvator.cp.R.id.webButton;

  public static int webErrorView = com.cyvator.cp.R.id.webErrorView;

  public static int webHeader = com.cyvator.cp.R.id.webHeader;

  public static int webImageView = com.cyvator.cp.R.id.webImageView;

  public static int webTextView = com.cyvator.cp.R.id.webTextView;

  public static int webView = com.cyvator.cp.R.id.webView;

  public static int zoomScrollView = com.cyvator.cp.R.id.zoomScrollView;

  /**
   * floatingCoverImage and the entries after it sit after zoomScrollView instead of among the
   * names above in order.
   */
  public static int floatingCoverImage = com.cyvator.cp.R.id.floatingCoverImage;

  public static int floatingIconView = com.cyvator.cp.R.id.floatingIconView;

  public static int floatingActionView = com.cyvator.cp.R.id.floatingActionView;

  public static int floatingDismissView = com.cyvator.cp.R.id.floatingDismissView;

  /**
   * momentPhotoImage and momentPhotoList are separate from moment_photo and photoImage above.
   */
  public static int momentPhotoImage = com.cyvator.cp.R.id.momentPhotoImage;

  public static int momentPhotoList = com.cyvator.cp.R.id.momentPhotoList;

  /**
   * The relationCard ids come in Me and Other pairs for avatar and name, plus background and bind.
   * Each reads its own entry.
   */
  public static int relationCardBackground = com.cyvator.cp.R.id.relationCardBackground;

  public static int relationCardBind = com.cyvator.cp.R.id.relationCardBind;

  public static int relationCardMeAvatar = com.cyvator.cp.R.id.relationCardMeAvatar;

  public static int relationCardMeName = com.cyvator.cp.R.id.relationCardMeName;

  public static int relationCardOtherAvatar = com.cyvator.cp.R.id.relationCardOtherAvatar;

  public static int relationCardOtherName = com.cyvator.cp.R.id.relationCardOtherName;

  /**
   * momentTextCompose and momentVideoCompose are separate from composeView and from moment_video
   * above.
   */
  public static int momentTextCompose = com.cyvator.cp.R.id.momentTextCompose;

  public static int momentVideoCompose = com.cyvator.cp.R.id.momentVideoCompose;

  public static int levelUpCardImage = com.cyvator.cp.R.id.levelUpCardImage;
}
