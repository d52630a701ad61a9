/*
 * Maps attribute names to fixed int values and holds nothing but public static final int fields.
 * Names run in case-sensitive character order, and the values rise strictly along that order, from
 * 0x7f030003 at the top to 0x7f0305aa at the end. Every initializer is a constant expression, so
 * each field is a compile-time constant that can be used in switch labels and annotation values.
 * Code built against a value keeps the value it saw until that code is rebuilt.
 */
package app.resources2;

/**
 * The class is abstract but declares no abstract members, so it cannot be created with new. Its
 * fields are read statically, as in Attr.theme.
 */
public abstract class Attr {
    /**
     * This is the lowest value in the table. The actionBar names that follow take consecutive
     * values from 0x7f030003 to 0x7f03000d: eleven names for eleven values.
     */
    public static final int actionBarDivider = 0x7f030003;

    public static final int actionBarItemBackground = 0x7f030004;

    public static final int actionBarPopupTheme = 0x7f030005;

    public static final int actionBarSize = 0x7f030006;

    public static final int actionBarSplitStyle = 0x7f030007;

    public static final int actionBarStyle = 0x7f030008;

    /**
     * The three actionBarTab names sort by the letter after "actionBarTab" (B, S, T), so their
     * values run 0x7f030009, 0x7f03000a, 0x7f03000b in that order.
     */
    public static final int actionBarTabBarStyle = 0x7f030009;

    public static final int actionBarTabStyle = 0x7f03000a;

    public static final int actionBarTabTextStyle = 0x7f03000b;

    public static final int actionBarTheme = 0x7f03000c;

    public static final int actionBarWidgetTheme = 0x7f03000d;

    /**
     * actionButtonStyle continues at 0x7f03000e because "actionBu" sorts after every "actionBa"
     * name.
     */
    public static final int actionButtonStyle = 0x7f03000e;

    public static final int actionDropDownStyle = 0x7f03000f;

    public static final int actionLayout = 0x7f030010;

    public static final int actionMenuTextAppearance = 0x7f030011;

    public static final int actionMenuTextColor = 0x7f030012;

    /**
     * The actionMode names hold fifteen consecutive values, 0x7f030013 to 0x7f030021, in the same
     * order as their suffixes.
     */
    public static final int actionModeBackground = 0x7f030013;

    public static final int actionModeCloseButtonStyle = 0x7f030014;

    public static final int actionModeCloseContentDescription = 0x7f030015;

    public static final int actionModeCloseDrawable = 0x7f030016;

    public static final int actionModeCopyDrawable = 0x7f030017;

    public static final int actionModeCutDrawable = 0x7f030018;

    public static final int actionModeFindDrawable = 0x7f030019;

    public static final int actionModePasteDrawable = 0x7f03001a;

    public static final int actionModePopupWindowStyle = 0x7f03001b;

    public static final int actionModeSelectAllDrawable = 0x7f03001c;

    public static final int actionModeShareDrawable = 0x7f03001d;

    public static final int actionModeSplitBackground = 0x7f03001e;

    public static final int actionModeStyle = 0x7f03001f;

    public static final int actionModeTheme = 0x7f030020;

    public static final int actionModeWebSearchDrawable = 0x7f030021;

    public static final int actionOverflowButtonStyle = 0x7f030022;

    public static final int actionOverflowMenuStyle = 0x7f030023;

    public static final int actionProviderClass = 0x7f030024;

    /**
     * Values are not contiguous: actionProviderClass is 0x7f030024 and actionViewClass is
     * 0x7f030026, so 0x7f030025 has no name here. Look a value up by its name instead of adding an
     * offset to a neighbour.
     */
    public static final int actionViewClass = 0x7f030026;

    public static final int activityChooserViewStyle = 0x7f030029;

    public static final int alertDialogButtonGroupStyle = 0x7f03002d;

    public static final int alertDialogCenterButtons = 0x7f03002e;

    public static final int alertDialogStyle = 0x7f03002f;

    public static final int alertDialogTheme = 0x7f030030;

    /**
     * This gap is wider: alertDialogTheme ends at 0x7f030030 and allowStacking starts at
     * 0x7f030034, leaving three values between them unnamed.
     */
    public static final int allowStacking = 0x7f030034;

    public static final int alphabeticModifiers = 0x7f030036;

    public static final int arrowHeadLength = 0x7f030043;

    public static final int arrowShaftLength = 0x7f030044;

    public static final int autoCompleteTextViewStyle = 0x7f030048;

    /**
     * The five autoSize names fill 0x7f03004a to 0x7f03004e without gaps, ordered Max, Min,
     * Preset, Step, Text.
     */
    public static final int autoSizeMaxTextSize = 0x7f03004a;

    public static final int autoSizeMinTextSize = 0x7f03004b;

    public static final int autoSizePresetSizes = 0x7f03004c;

    public static final int autoSizeStepGranularity = 0x7f03004d;

    public static final int autoSizeTextType = 0x7f03004e;

    /**
     * A name that is a prefix of others sorts first. background is 0x7f030051, below
     * backgroundSplit at 0x7f030058.
     */
    public static final int background = 0x7f030051;

    public static final int backgroundSplit = 0x7f030058;

    public static final int backgroundStacked = 0x7f030059;

    public static final int backgroundTint = 0x7f03005a;

    public static final int backgroundTintMode = 0x7f03005b;

    public static final int barLength = 0x7f03006d;

    public static final int borderlessButtonStyle = 0x7f030083;

    /**
     * buttonBarButtonStyle through buttonBarStyle take 0x7f030097 to 0x7f03009b in a row.
     * buttonBarStyle comes last because "S" follows B, N and P.
     */
    public static final int buttonBarButtonStyle = 0x7f030097;

    public static final int buttonBarNegativeButtonStyle = 0x7f030098;

    public static final int buttonBarNeutralButtonStyle = 0x7f030099;

    public static final int buttonBarPositiveButtonStyle = 0x7f03009a;

    public static final int buttonBarStyle = 0x7f03009b;

    public static final int buttonCompat = 0x7f03009c;

    public static final int buttonGravity = 0x7f03009d;

    public static final int buttonIconDimen = 0x7f03009f;

    public static final int buttonPanelSideLayout = 0x7f0300a2;

    public static final int buttonStyle = 0x7f0300a4;

    public static final int buttonStyleSmall = 0x7f0300a5;

    public static final int buttonTint = 0x7f0300a6;

    public static final int buttonTintMode = 0x7f0300a7;

    /**
     * Upper case sorts before lower case. checkMarkTintMode at 0x7f0300c8 comes before
     * checkboxStyle at 0x7f0300c9 because "M" precedes "b" in character order.
     */
    public static final int checkMarkCompat = 0x7f0300c6;

    public static final int checkMarkTint = 0x7f0300c7;

    public static final int checkMarkTintMode = 0x7f0300c8;

    public static final int checkboxStyle = 0x7f0300c9;

    /**
     * checkedTextViewStyle jumps to 0x7f0300d4, eleven above checkboxStyle.
     */
    public static final int checkedTextViewStyle = 0x7f0300d4;

    public static final int closeIcon = 0x7f0300f8;

    public static final int closeItemLayout = 0x7f0300ff;

    public static final int collapseContentDescription = 0x7f030100;

    public static final int collapseIcon = 0x7f030101;

    /**
     * The bare name color is 0x7f03010b, one below colorAccent: the prefix again comes ahead of
     * its longer forms.
     */
    public static final int color = 0x7f03010b;

    public static final int colorAccent = 0x7f03010c;

    public static final int colorBackgroundFloating = 0x7f03010d;

    public static final int colorButtonNormal = 0x7f03010e;

    public static final int colorControlActivated = 0x7f030110;

    public static final int colorControlHighlight = 0x7f030111;

    public static final int colorControlNormal = 0x7f030112;

    public static final int colorError = 0x7f030113;

    /**
     * colorPrimary is 0x7f03012c and colorPrimaryDark is 0x7f03012e, so even names that sit next
     * to each other here can differ by more than one.
     */
    public static final int colorPrimary = 0x7f03012c;

    public static final int colorPrimaryDark = 0x7f03012e;

    public static final int colorSwitchThumbNormal = 0x7f030145;

    public static final int commitIcon = 0x7f03014a;

    public static final int contentDescription = 0x7f030154;

    /**
     * The six contentInset names run from 0x7f030155 to 0x7f03015a. By the prefix rule,
     * contentInsetEnd comes before contentInsetEndWithActions, and contentInsetStart before
     * contentInsetStartWithNavigation.
     */
    public static final int contentInsetEnd = 0x7f030155;

    public static final int contentInsetEndWithActions = 0x7f030156;

    public static final int contentInsetLeft = 0x7f030157;

    public static final int contentInsetRight = 0x7f030158;

    public static final int contentInsetStart = 0x7f030159;

    public static final int contentInsetStartWithNavigation = 0x7f03015a;

    public static final int controlBackground = 0x7f030164;

    public static final int customNavigationLayout = 0x7f030185;

    public static final int defaultQueryHint = 0x7f030192;

    public static final int dialogCornerRadius = 0x7f03019b;

    public static final int dialogPreferredPadding = 0x7f0301a0;

    public static final int dialogTheme = 0x7f0301a1;

    public static final int displayOptions = 0x7f0301a4;

    public static final int divider = 0x7f0301a5;

    public static final int dividerHorizontal = 0x7f0301a7;

    public static final int dividerPadding = 0x7f0301aa;

    public static final int dividerVertical = 0x7f0301ac;

    /**
     * 0x7f0301b1 to 0x7f0301b9 form one run that mixes the drawable*Compat names with
     * drawableSize, drawableTint and drawableTintMode. The order follows the letters after
     * "drawable", not the suffix.
     */
    public static final int drawableBottomCompat = 0x7f0301b1;

    public static final int drawableEndCompat = 0x7f0301b2;

    public static final int drawableLeftCompat = 0x7f0301b3;

    public static final int drawableRightCompat = 0x7f0301b4;

    public static final int drawableSize = 0x7f0301b5;

    public static final int drawableStartCompat = 0x7f0301b6;

    public static final int drawableTint = 0x7f0301b7;

    public static final int drawableTintMode = 0x7f0301b8;

    public static final int drawableTopCompat = 0x7f0301b9;

    public static final int drawerArrowStyle = 0x7f0301ba;

    /**
     * dropDownListViewStyle (0x7f0301be) comes before dropdownListPreferredItemHeight (0x7f0301bf)
     * because capital "D" sorts ahead of lower-case "d". The two are separate fields despite their
     * similar spelling.
     */
    public static final int dropDownListViewStyle = 0x7f0301be;

    public static final int dropdownListPreferredItemHeight = 0x7f0301bf;

    public static final int editTextBackground = 0x7f0301c3;

    public static final int editTextColor = 0x7f0301c4;

    public static final int editTextStyle = 0x7f0301c6;

    public static final int elevation = 0x7f0301c7;

    public static final int emojiCompatEnabled = 0x7f0301cb;

    public static final int expandActivityOverflowButtonDrawable = 0x7f0301e8;

    public static final int firstBaselineToTopHeight = 0x7f03020b;

    public static final int fontFamily = 0x7f03022f;

    public static final int fontVariationSettings = 0x7f030238;

    public static final int gapBetweenBars = 0x7f03023f;

    public static final int goIcon = 0x7f030241;

    public static final int height = 0x7f030255;

    public static final int hideOnContentScroll = 0x7f03025d;

    public static final int homeAsUpIndicator = 0x7f030266;

    public static final int homeLayout = 0x7f030267;

    /**
     * iconTint and iconTintMode, at 0x7f030273 and 0x7f030274, come before iconifiedByDefault at
     * 0x7f030275 because "T" precedes "i".
     */
    public static final int icon = 0x7f03026b;

    public static final int iconTint = 0x7f030273;

    public static final int iconTintMode = 0x7f030274;

    public static final int iconifiedByDefault = 0x7f030275;

    public static final int imageButtonStyle = 0x7f03027a;

    public static final int indeterminateProgressStyle = 0x7f030281;

    public static final int initialActivityCount = 0x7f030288;

    public static final int isLightTheme = 0x7f03028b;

    public static final int itemPadding = 0x7f03029a;

    public static final int lastBaselineToBottomHeight = 0x7f0302b7;

    public static final int layout = 0x7f0302be;

    public static final int lineHeight = 0x7f03030c;

    /**
     * The list names from listChoiceBackgroundIndicator to listPreferredItemPaddingStart fill
     * fifteen consecutive values, 0x7f03030f to 0x7f03031d.
     */
    public static final int listChoiceBackgroundIndicator = 0x7f03030f;

    public static final int listChoiceIndicatorMultipleAnimated = 0x7f030310;

    public static final int listChoiceIndicatorSingleAnimated = 0x7f030311;

    public static final int listDividerAlertDialog = 0x7f030312;

    public static final int listItemLayout = 0x7f030313;

    public static final int listLayout = 0x7f030314;

    public static final int listMenuViewStyle = 0x7f030315;

    public static final int listPopupWindowStyle = 0x7f030316;

    public static final int listPreferredItemHeight = 0x7f030317;

    public static final int listPreferredItemHeightLarge = 0x7f030318;

    public static final int listPreferredItemHeightSmall = 0x7f030319;

    /**
     * The four padding names follow the item heights in End, Left, Right, Start order, at
     * 0x7f03031a to 0x7f03031d.
     */
    public static final int listPreferredItemPaddingEnd = 0x7f03031a;

    public static final int listPreferredItemPaddingLeft = 0x7f03031b;

    public static final int listPreferredItemPaddingRight = 0x7f03031c;

    public static final int listPreferredItemPaddingStart = 0x7f03031d;

    public static final int logo = 0x7f03031f;

    /**
     * logoDescription is 0x7f030321, two above logo at 0x7f03031f, so 0x7f030320 has no name here.
     */
    public static final int logoDescription = 0x7f030321;

    public static final int maxButtonHeight = 0x7f030371;

    public static final int measureWithLargestChild = 0x7f03037a;

    public static final int menu = 0x7f03037b;

    public static final int multiChoiceItemLayout = 0x7f0303be;

    public static final int navigationContentDescription = 0x7f0303c0;

    public static final int navigationIcon = 0x7f0303c1;

    public static final int navigationMode = 0x7f0303c3;

    public static final int numericModifiers = 0x7f0303cc;

    public static final int overlapAnchor = 0x7f0303d7;

    public static final int paddingBottomNoButtons = 0x7f0303d9;

    public static final int paddingEnd = 0x7f0303db;

    public static final int paddingStart = 0x7f0303de;

    public static final int paddingTopNoTitle = 0x7f0303e0;

    public static final int panelBackground = 0x7f0303e2;

    public static final int panelMenuListTheme = 0x7f0303e3;

    public static final int panelMenuListWidth = 0x7f0303e4;

    public static final int popupMenuStyle = 0x7f0303ff;

    public static final int popupTheme = 0x7f030400;

    public static final int popupWindowStyle = 0x7f030401;

    public static final int preserveIconSpacing = 0x7f030410;

    public static final int progressBarPadding = 0x7f030413;

    public static final int progressBarStyle = 0x7f030414;

    public static final int queryBackground = 0x7f03041c;

    public static final int queryHint = 0x7f03041d;

    public static final int radioButtonStyle = 0x7f03041f;

    public static final int ratingBarStyle = 0x7f030421;

    public static final int ratingBarStyleIndicator = 0x7f030422;

    public static final int ratingBarStyleSmall = 0x7f030423;

    public static final int searchHintIcon = 0x7f03043f;

    public static final int searchIcon = 0x7f030440;

    public static final int searchViewStyle = 0x7f030442;

    public static final int seekBarStyle = 0x7f030447;

    public static final int selectableItemBackground = 0x7f030449;

    public static final int selectableItemBackgroundBorderless = 0x7f03044a;

    public static final int showAsAction = 0x7f030463;

    public static final int showDividers = 0x7f030465;

    public static final int showText = 0x7f03046a;

    public static final int showTitle = 0x7f03046b;

    public static final int singleChoiceItemLayout = 0x7f030473;

    public static final int spinBars = 0x7f03047d;

    public static final int spinnerDropDownItemStyle = 0x7f03047e;

    public static final int spinnerStyle = 0x7f03047f;

    public static final int splitTrack = 0x7f030484;

    public static final int srcCompat = 0x7f03048a;

    /**
     * state_above_anchor is the only name here with underscores. Its place between srcCompat and
     * subMenuArrow comes from its first letters alone, since "st" falls between "sr" and "su".
     */
    public static final int state_above_anchor = 0x7f030496;

    public static final int subMenuArrow = 0x7f0304a4;

    public static final int submitBackground = 0x7f0304a9;

    public static final int subtitle = 0x7f0304aa;

    public static final int subtitleTextAppearance = 0x7f0304ac;

    public static final int subtitleTextColor = 0x7f0304ad;

    public static final int subtitleTextStyle = 0x7f0304ae;

    public static final int suggestionRowLayout = 0x7f0304b4;

    public static final int switchMinWidth = 0x7f0304b9;

    public static final int switchPadding = 0x7f0304ba;

    public static final int switchStyle = 0x7f0304bd;

    public static final int switchTextAppearance = 0x7f0304be;

    public static final int textAllCaps = 0x7f0304e3;

    /**
     * The textAppearance names from 0x7f0304fa to 0x7f030503 are ordered by the word after
     * "textAppearance". 0x7f0304fb and 0x7f0304ff are skipped inside that span.
     */
    public static final int textAppearanceLargePopupMenu = 0x7f0304fa;

    public static final int textAppearanceListItem = 0x7f0304fc;

    public static final int textAppearanceListItemSecondary = 0x7f0304fd;

    public static final int textAppearanceListItemSmall = 0x7f0304fe;

    public static final int textAppearancePopupMenuHeader = 0x7f030500;

    public static final int textAppearanceSearchResultSubtitle = 0x7f030501;

    public static final int textAppearanceSearchResultTitle = 0x7f030502;

    public static final int textAppearanceSmallPopupMenu = 0x7f030503;

    public static final int textColorAlertDialogListItem = 0x7f03050e;

    public static final int textColorSearchUrl = 0x7f03050f;

    public static final int textLocale = 0x7f03051a;

    public static final int theme = 0x7f030525;

    public static final int thickness = 0x7f030526;

    public static final int thumbTextPadding = 0x7f030531;

    public static final int thumbTint = 0x7f030532;

    public static final int thumbTintMode = 0x7f030533;

    public static final int tickMark = 0x7f030539;

    public static final int tickMarkTint = 0x7f03053a;

    public static final int tickMarkTintMode = 0x7f03053b;

    public static final int tint = 0x7f03053f;

    public static final int tintMode = 0x7f030540;

    /**
     * title at 0x7f030542 leads the title names. The titleMargin names follow at 0x7f030546 to
     * 0x7f03054b, with titleMargins after titleMarginTop because "s" follows "T".
     */
    public static final int title = 0x7f030542;

    public static final int titleMargin = 0x7f030546;

    public static final int titleMarginBottom = 0x7f030547;

    public static final int titleMarginEnd = 0x7f030548;

    public static final int titleMarginStart = 0x7f030549;

    public static final int titleMarginTop = 0x7f03054a;

    public static final int titleMargins = 0x7f03054b;

    public static final int titleTextAppearance = 0x7f03054d;

    public static final int titleTextColor = 0x7f03054e;

    public static final int titleTextStyle = 0x7f030550;

    public static final int toolbarNavigationButtonStyle = 0x7f030553;

    public static final int toolbarStyle = 0x7f030554;

    /**
     * The tooltip names use 0x7f030556, 0x7f030557 and 0x7f030559, skipping 0x7f030558.
     */
    public static final int tooltipForegroundColor = 0x7f030556;

    public static final int tooltipFrameBackground = 0x7f030557;

    public static final int tooltipText = 0x7f030559;

    public static final int track = 0x7f030561;

    public static final int trackTint = 0x7f03056d;

    public static final int trackTintMode = 0x7f03056e;

    public static final int viewInflaterClass = 0x7f030590;

    public static final int voiceIcon = 0x7f030598;

    /**
     * The window names end the table with ten consecutive values, 0x7f0305a1 to 0x7f0305aa. Each
     * Major name sits directly before its Minor partner.
     */
    public static final int windowActionBar = 0x7f0305a1;

    public static final int windowActionBarOverlay = 0x7f0305a2;

    public static final int windowActionModeOverlay = 0x7f0305a3;

    public static final int windowFixedHeightMajor = 0x7f0305a4;

    public static final int windowFixedHeightMinor = 0x7f0305a5;

    public static final int windowFixedWidthMajor = 0x7f0305a6;

    public static final int windowFixedWidthMinor = 0x7f0305a7;

    public static final int windowMinWidthMajor = 0x7f0305a8;

    public static final int windowMinWidthMinor = 0x7f0305a9;

    /**
     * windowNoTitle holds the highest value, 0x7f0305aa. A name that sorts after it needs a larger
     * value to keep the values rising strictly.
     */
    public static final int windowNoTitle = 0x7f0305aa;

}
