/*
 * Re-exports view ids from the generated R.id table as static final int fields, so other code can
 * write IdRes.name where it would write R.id.name. Each field takes its value from the R.id entry
 * on its right when this class initializes, and there are no methods or other state. Most fields
 * carry the same name as the entry they read, but some read an entry under a different name, and
 * those share a value with another field here or are the only route to that entry. The fields are
 * ordered by the character codes of their names, upper case before lower case and "_" between
 * them.
 */
package com.oblalor.android;

/**
 * Gives other code the view ids from R through this class.
 */
public final class IdRes {
    /**
     * Ordering starts with upper-case single-letter names because their character codes sort
     * before any lower-case letter; a new field goes where its name sorts.
     */
    public static final int J = R.id.J;

    public static final int U = R.id.U;

    public static final int V = R.id.V;

    public static final int W = R.id.W;

    public static final int X = R.id.X;

    public static final int Y = R.id.Y;

    public static final int Z = R.id.Z;

    public static final int aA = R.id.aA;

    public static final int aV = R.id.aV;

    public static final int aX = R.id.aX;

    public static final int aa = R.id.aa;

    public static final int ab = R.id.ab;

    /**
     * Every action_ field reads its own R.id entry, and the build gives each entry name its own id
     * value, so these are all distinct ids.
     */
    public static final int action_caption = R.id.action_caption;

    public static final int action_card = R.id.action_card;

    public static final int action_card_icon = R.id.action_card_icon;

    public static final int action_card_text = R.id.action_card_text;

    public static final int action_delete = R.id.action_delete;

    public static final int action_delete_icon = R.id.action_delete_icon;

    public static final int action_delete_text = R.id.action_delete_text;

    public static final int action_edit = R.id.action_edit;

    public static final int action_edit_icon = R.id.action_edit_icon;

    public static final int action_edit_text = R.id.action_edit_text;

    public static final int action_icon = R.id.action_icon;

    public static final int action_image = R.id.action_image;

    public static final int action_image_layout = R.id.action_image_layout;

    public static final int action_layout = R.id.action_layout;

    public static final int action_more = R.id.action_more;

    public static final int action_sheet_item_radio = R.id.action_sheet_item_radio;

    public static final int action_sheet_item_title = R.id.action_sheet_item_title;

    public static final int action_split = R.id.action_split;

    public static final int action_text_layout = R.id.action_text_layout;

    public static final int action_title = R.id.action_title;

    public static final int ad = R.id.ad;

    public static final int add_image = R.id.add_image;

    public static final int add_photo_layout = R.id.add_photo_layout;

    public static final int add_selected_button = R.id.add_selected_button;

    public static final int address = R.id.address;

    public static final int addressText = R.id.addressText;

    public static final int address_label = R.id.address_label;

    public static final int address_text = R.id.address_text;

    public static final int agent = R.id.agent;

    public static final int agent_bar = R.id.agent_bar;

    public static final int albumButton = R.id.albumButton;

    public static final int allCount = R.id.allCount;

    public static final int all_check_box = R.id.all_check_box;

    public static final int all_selected = R.id.all_selected;

    public static final int alphabet_index = R.id.alphabet_index;

    public static final int alphabet_index_layout = R.id.alphabet_index_layout;

    public static final int alternateModeRadio = R.id.alternateModeRadio;

    public static final int animated_layout = R.id.animated_layout;

    public static final int app_badge = R.id.app_badge;

    public static final int app_icon = R.id.app_icon;

    public static final int app_name = R.id.app_name;

    public static final int appraise_detail = R.id.appraise_detail;

    public static final int appraise_rate = R.id.appraise_rate;

    public static final int area = R.id.area;

    public static final int area_selector = R.id.area_selector;

    public static final int at = R.id.at;

    public static final int authBiz = R.id.authBiz;

    public static final int authLayout = R.id.authLayout;

    public static final int authMobile = R.id.authMobile;

    public static final int authPersonal = R.id.authPersonal;

    public static final int average_price_text = R.id.average_price_text;

    public static final int avgPriceBottomLine = R.id.avgPriceBottomLine;

    public static final int avgPriceDivider = R.id.avgPriceDivider;

    public static final int avgPriceHeader = R.id.avgPriceHeader;

    public static final int avgPriceLayout = R.id.avgPriceLayout;

    public static final int avgPriceSpacer = R.id.avgPriceSpacer;

    public static final int avgPriceText = R.id.avgPriceText;

    public static final int avgPriceTopLine = R.id.avgPriceTopLine;

    public static final int bQ = R.id.bQ;

    public static final int bZ = R.id.bZ;

    /**
     * back_btn, back_button, back_icon and back_image are four separate ids; a lookup with one of
     * them never finds a view declared with another.
     */
    public static final int back_btn = R.id.back_btn;

    public static final int back_button = R.id.back_button;

    public static final int back_icon = R.id.back_icon;

    public static final int back_image = R.id.back_image;

    public static final int badCount = R.id.badCount;

    public static final int badgeOne = R.id.badgeOne;

    public static final int badgeTwo = R.id.badgeTwo;

    public static final int badge_image = R.id.badge_image;

    public static final int bankLabel = R.id.bankLabel;

    public static final int banner_image = R.id.banner_image;

    public static final int bf = R.id.bf;

    public static final int bg = R.id.bg;

    public static final int bk = R.id.bk;

    public static final int bn = R.id.bn;

    public static final int boost_layout = R.id.boost_layout;

    public static final int bottomBar = R.id.bottomBar;

    public static final int bottomButton = R.id.bottomButton;

    public static final int bottom_bar = R.id.bottom_bar;

    public static final int bottom_container = R.id.bottom_container;

    public static final int bottom_divider = R.id.bottom_divider;

    public static final int brandListView = R.id.brandListView;

    public static final int browse_empty_text = R.id.browse_empty_text;

    /**
     * Reads R.id.optionRadio, so it has exactly the value of optionRadio below; both names find
     * the same view, and renaming that id changes both.
     */
    public static final int btn_checkbox = R.id.optionRadio;

    public static final int busLabel = R.id.busLabel;

    public static final int businessCreditLayout = R.id.businessCreditLayout;

    public static final int business_hour_label = R.id.business_hour_label;

    public static final int cJ = R.id.cJ;

    public static final int cM = R.id.cM;

    public static final int calculator_button = R.id.calculator_button;

    public static final int callAction = R.id.callAction;

    public static final int call_button = R.id.call_button;

    public static final int call_count = R.id.call_count;

    public static final int call_empty_text = R.id.call_empty_text;

    public static final int cameraButton = R.id.cameraButton;

    public static final int cameraLayout = R.id.cameraLayout;

    public static final int cameraPreviewer = R.id.cameraPreviewer;

    public static final int camera_cancel = R.id.camera_cancel;

    public static final int cancelPhoto = R.id.cancelPhoto;

    public static final int cancel_btn = R.id.cancel_btn;

    public static final int cancel_button = R.id.cancel_button;

    public static final int cancel_layout = R.id.cancel_layout;

    public static final int cancel_promote_layout = R.id.cancel_promote_layout;

    public static final int cancel_promote_text = R.id.cancel_promote_text;

    public static final int cancel_text = R.id.cancel_text;

    /**
     * The camel-case captcha ids here and the snake-case captcha_image and captcha_progress below
     * are separate entries, so layouts must use the matching spelling.
     */
    public static final int captchaErrorView = R.id.captchaErrorView;

    public static final int captchaImage = R.id.captchaImage;

    public static final int captchaInput = R.id.captchaInput;

    public static final int captchaLayout = R.id.captchaLayout;

    public static final int captchaRefreshText = R.id.captchaRefreshText;

    public static final int captchaRow = R.id.captchaRow;

    public static final int captcha_image = R.id.captcha_image;

    public static final int captcha_progress = R.id.captcha_progress;

    public static final int carImage = R.id.carImage;

    public static final int carInfo = R.id.carInfo;

    public static final int carPostItem = R.id.carPostItem;

    public static final int carPrice = R.id.carPrice;

    public static final int carTitle = R.id.carTitle;

    public static final int category = R.id.category;

    public static final int categoryIcon = R.id.categoryIcon;

    /**
     * tile_image reads this same entry, so the two fields are equal and find the same view.
     */
    public static final int categoryImage = R.id.categoryImage;

    public static final int categoryIndicator = R.id.categoryIndicator;

    public static final int categoryItem = R.id.categoryItem;

    public static final int categoryName = R.id.categoryName;

    public static final int category_icon_1 = R.id.category_icon_1;

    public static final int category_icon_2 = R.id.category_icon_2;

    public static final int category_icon_3 = R.id.category_icon_3;

    public static final int category_layout = R.id.category_layout;

    public static final int category_list = R.id.category_list;

    public static final int category_name = R.id.category_name;

    public static final int category_tip = R.id.category_tip;

    public static final int category_title = R.id.category_title;

    public static final int center_text = R.id.center_text;

    public static final int center_title = R.id.center_title;

    public static final int ch = R.id.ch;

    public static final int chart_price_text = R.id.chart_price_text;

    public static final int chart_title_text = R.id.chart_title_text;

    public static final int chart_webview = R.id.chart_webview;

    public static final int chat_button = R.id.chat_button;

    public static final int chat_icon = R.id.chat_icon;

    public static final int chat_text = R.id.chat_text;

    public static final int check_box = R.id.check_box;

    public static final int check_icon = R.id.check_icon;

    public static final int city_item_mark = R.id.city_item_mark;

    public static final int city_item_text = R.id.city_item_text;

    public static final int city_section_layout = R.id.city_section_layout;

    public static final int city_section_title = R.id.city_section_title;

    public static final int clearCaptchaButton = R.id.clearCaptchaButton;

    public static final int clearConfirmButton = R.id.clearConfirmButton;

    public static final int clearEmailButton = R.id.clearEmailButton;

    public static final int clearPasswordButton = R.id.clearPasswordButton;

    public static final int clearUsernameButton = R.id.clearUsernameButton;

    public static final int clear_btn = R.id.clear_btn;

    public static final int clear_list_button = R.id.clear_list_button;

    public static final int code_edit = R.id.code_edit;

    public static final int code_error = R.id.code_error;

    public static final int code_icon = R.id.code_icon;

    public static final int code_input = R.id.code_input;

    public static final int code_text = R.id.code_text;

    public static final int collapseButton = R.id.collapseButton;

    public static final int collect_button = R.id.collect_button;

    public static final int columnTitle = R.id.columnTitle;

    public static final int commentList = R.id.commentList;

    public static final int comment_arrow = R.id.comment_arrow;

    public static final int comment_content = R.id.comment_content;

    public static final int comment_empty = R.id.comment_empty;

    public static final int comment_grade = R.id.comment_grade;

    public static final int comment_layout = R.id.comment_layout;

    public static final int comment_name = R.id.comment_name;

    public static final int comment_reply = R.id.comment_reply;

    public static final int comment_section = R.id.comment_section;

    public static final int comment_time = R.id.comment_time;

    public static final int comment_title = R.id.comment_title;

    public static final int comment_type = R.id.comment_type;

    public static final int community_label = R.id.community_label;

    public static final int community_title_text = R.id.community_title_text;

    public static final int company = R.id.company;

    public static final int companyName = R.id.companyName;

    public static final int companyText = R.id.companyText;

    public static final int confirmErrorView = R.id.confirmErrorView;

    public static final int confirmPasswordInput = R.id.confirmPasswordInput;

    public static final int confirm_btn = R.id.confirm_btn;

    public static final int confirm_button = R.id.confirm_button;

    public static final int confirm_layout = R.id.confirm_layout;

    public static final int confirm_password_clear_button = R.id.confirm_password_clear_button;

    public static final int confirm_password_error = R.id.confirm_password_error;

    public static final int confirm_password_input = R.id.confirm_password_input;

    public static final int contact_bar = R.id.contact_bar;

    public static final int contact_divider = R.id.contact_divider;

    public static final int container = R.id.container;

    public static final int contentContainer = R.id.contentContainer;

    public static final int contentText = R.id.contentText;

    public static final int content_container = R.id.content_container;

    public static final int content_layout = R.id.content_layout;

    public static final int content_scroll_view = R.id.content_scroll_view;

    public static final int content_text = R.id.content_text;

    public static final int conversationList = R.id.conversationList;

    public static final int copy_button = R.id.copy_button;

    public static final int count_image = R.id.count_image;

    public static final int count_spinner = R.id.count_spinner;

    public static final int credibilityRating = R.id.credibilityRating;

    public static final int creditBar = R.id.creditBar;

    public static final int creditText = R.id.creditText;

    public static final int customPanel = R.id.customPanel;

    public static final int customRange = R.id.customRange;

    public static final int custom_panel = R.id.custom_panel;

    public static final int custom_spinner = R.id.custom_spinner;

    public static final int custom_tab = R.id.custom_tab;

    public static final int customerRateLayout = R.id.customerRateLayout;

    public static final int dF = R.id.dF;

    public static final int date = R.id.date;

    public static final int date_text = R.id.date_text;

    public static final int deleteButton = R.id.deleteButton;

    public static final int deleteIcon = R.id.deleteIcon;

    public static final int deleteText = R.id.deleteText;

    public static final int delete_button = R.id.delete_button;

    public static final int delete_icon = R.id.delete_icon;

    public static final int delete_label = R.id.delete_label;

    public static final int delete_layout = R.id.delete_layout;

    public static final int descriptionBottomLine = R.id.descriptionBottomLine;

    public static final int descriptionHeader = R.id.descriptionHeader;

    public static final int descriptionLayout = R.id.descriptionLayout;

    public static final int descriptionText = R.id.descriptionText;

    public static final int descriptionTitleText = R.id.descriptionTitleText;

    public static final int descriptionTopLine = R.id.descriptionTopLine;

    public static final int detail = R.id.detail;

    public static final int detail_footer = R.id.detail_footer;

    public static final int detail_header = R.id.detail_header;

    public static final int detail_layout = R.id.detail_layout;

    public static final int detail_scroll_view = R.id.detail_scroll_view;

    public static final int detail_text = R.id.detail_text;

    public static final int developerLabel = R.id.developerLabel;

    public static final int dialogButtonPanel = R.id.dialogButtonPanel;

    public static final int dialogCancel = R.id.dialogCancel;

    public static final int dialogDivider = R.id.dialogDivider;

    public static final int dialogLeftBtn = R.id.dialogLeftBtn;

    public static final int dialogList = R.id.dialogList;

    public static final int dialogMainPanel = R.id.dialogMainPanel;

    public static final int dialogMessage = R.id.dialogMessage;

    public static final int dialogOneBtn = R.id.dialogOneBtn;

    public static final int dialogOneBtnPanel = R.id.dialogOneBtnPanel;

    public static final int dialogProgressbar = R.id.dialogProgressbar;

    public static final int dialogRightBtn = R.id.dialogRightBtn;

    public static final int dialogTitle = R.id.dialogTitle;

    public static final int dialogTitleBar = R.id.dialogTitleBar;

    public static final int dialogTitlePanel = R.id.dialogTitlePanel;

    public static final int dialogTwoBtnPanel = R.id.dialogTwoBtnPanel;

    public static final int dialog_bottom_layout = R.id.dialog_bottom_layout;

    public static final int dialog_cancel = R.id.dialog_cancel;

    public static final int dialog_close = R.id.dialog_close;

    public static final int dialog_content = R.id.dialog_content;

    public static final int dialog_divider = R.id.dialog_divider;

    public static final int dialog_extra_view = R.id.dialog_extra_view;

    public static final int dialog_first_button = R.id.dialog_first_button;

    public static final int dialog_list = R.id.dialog_list;

    public static final int dialog_message = R.id.dialog_message;

    public static final int dialog_negative_button = R.id.dialog_negative_button;

    public static final int dialog_neutral_button = R.id.dialog_neutral_button;

    public static final int dialog_positive_button = R.id.dialog_positive_button;

    public static final int dialog_root = R.id.dialog_root;

    public static final int dialog_second_button = R.id.dialog_second_button;

    public static final int dialog_title = R.id.dialog_title;

    public static final int dialog_top_layout = R.id.dialog_top_layout;

    public static final int dish_list = R.id.dish_list;

    public static final int dish_name = R.id.dish_name;

    public static final int dish_price = R.id.dish_price;

    public static final int dish_price_text = R.id.dish_price_text;

    public static final int dishes_list = R.id.dishes_list;

    public static final int dishes_section = R.id.dishes_section;

    public static final int distance = R.id.distance;

    public static final int distance_layout = R.id.distance_layout;

    public static final int divider_first = R.id.divider_first;

    public static final int divider_second = R.id.divider_second;

    public static final int dl = R.id.dl;

    public static final int dn = R.id.dn;

    public static final int doneButton = R.id.doneButton;

    public static final int downFailed = R.id.downFailed;

    public static final int downloadTime = R.id.downloadTime;

    public static final int drawer = R.id.drawer;

    public static final int dw = R.id.dw;

    public static final int dy = R.id.dy;

    public static final int eF = R.id.eF;

    public static final int eG = R.id.eG;

    public static final int eI = R.id.eI;

    public static final int eL = R.id.eL;

    public static final int eP = R.id.eP;

    public static final int eQ = R.id.eQ;

    public static final int eR = R.id.eR;

    public static final int eU = R.id.eU;

    public static final int ea = R.id.ea;

    public static final int editButton = R.id.editButton;

    public static final int editIcon = R.id.editIcon;

    public static final int editText = R.id.editText;

    public static final int edit_bar = R.id.edit_bar;

    public static final int edit_button = R.id.edit_button;

    public static final int edit_icon = R.id.edit_icon;

    public static final int edit_label = R.id.edit_label;

    public static final int edit_layout = R.id.edit_layout;

    public static final int emailErrorView = R.id.emailErrorView;

    public static final int emailInput = R.id.emailInput;

    public static final int emptyBar = R.id.emptyBar;

    public static final int emptyText = R.id.emptyText;

    public static final int empty_content = R.id.empty_content;

    public static final int empty_hint_text = R.id.empty_hint_text;

    public static final int empty_layout = R.id.empty_layout;

    public static final int empty_text = R.id.empty_text;

    public static final int empty_view = R.id.empty_view;

    public static final int env_dev_button = R.id.env_dev_button;

    public static final int env_release_button = R.id.env_release_button;

    public static final int env_switch_layout = R.id.env_switch_layout;

    public static final int env_test_button = R.id.env_test_button;

    public static final int errorImage = R.id.errorImage;

    public static final int errorLayout = R.id.errorLayout;

    public static final int errorMessage = R.id.errorMessage;

    public static final int errorTitle = R.id.errorTitle;

    public static final int errorView = R.id.errorView;

    public static final int error_layout = R.id.error_layout;

    public static final int error_text = R.id.error_text;

    public static final int error_tip = R.id.error_tip;

    public static final int error_view = R.id.error_view;

    public static final int expandButton = R.id.expandButton;

    public static final int expand_button = R.id.expand_button;

    public static final int expand_divider = R.id.expand_divider;

    public static final int extra = R.id.extra;

    public static final int ey = R.id.ey;

    public static final int fK = R.id.fK;

    public static final int fW = R.id.fW;

    public static final int fY = R.id.fY;

    public static final int failedImage = R.id.failedImage;

    public static final int favoriteItemLayout = R.id.favoriteItemLayout;

    public static final int favorite_button = R.id.favorite_button;

    public static final int feedback_contact = R.id.feedback_contact;

    public static final int feedback_container = R.id.feedback_container;

    public static final int feedback_content = R.id.feedback_content;

    public static final int feedback_submit = R.id.feedback_submit;

    public static final int filterBar = R.id.filterBar;

    public static final int filterItemContent = R.id.filterItemContent;

    public static final int filterMoreContent = R.id.filterMoreContent;

    public static final int filter_button_container = R.id.filter_button_container;

    public static final int filter_content = R.id.filter_content;

    public static final int filter_empty_text = R.id.filter_empty_text;

    public static final int filter_header = R.id.filter_header;

    public static final int filter_option_name = R.id.filter_option_name;

    public static final int filter_panel = R.id.filter_panel;

    public static final int filter_text = R.id.filter_text;

    public static final int filter_title = R.id.filter_title;

    public static final int finishDateText = R.id.finishDateText;

    public static final int firstItemLayout = R.id.firstItemLayout;

    public static final int firstItemSubtitle = R.id.firstItemSubtitle;

    public static final int firstItemTitle = R.id.firstItemTitle;

    public static final int first_input = R.id.first_input;

    public static final int first_type_grid = R.id.first_type_grid;

    public static final int first_type_layout = R.id.first_type_layout;

    public static final int float_city_btn = R.id.float_city_btn;

    public static final int float_job_high_quality_btn = R.id.float_job_high_quality_btn;

    public static final int float_local_btn = R.id.float_local_btn;

    public static final int float_map_btn = R.id.float_map_btn;

    public static final int float_movable = R.id.float_movable;

    public static final int float_panel = R.id.float_panel;

    public static final int floor_container = R.id.floor_container;

    public static final int floor_logo = R.id.floor_logo;

    public static final int foodLabel = R.id.foodLabel;

    public static final int footerBar = R.id.footerBar;

    public static final int footer_layout = R.id.footer_layout;

    /**
     * The forecast triples are separate fields suffixed 1 to 3, not an array, so a loop over days
     * must pick each field by name.
     */
    public static final int forecast_desc1 = R.id.forecast_desc1;

    public static final int forecast_desc2 = R.id.forecast_desc2;

    public static final int forecast_desc3 = R.id.forecast_desc3;

    public static final int forecast_header = R.id.forecast_header;

    public static final int forecast_icon1 = R.id.forecast_icon1;

    public static final int forecast_icon2 = R.id.forecast_icon2;

    public static final int forecast_icon3 = R.id.forecast_icon3;

    public static final int forecast_loading = R.id.forecast_loading;

    public static final int forecast_panel = R.id.forecast_panel;

    public static final int forecast_retry = R.id.forecast_retry;

    public static final int forecast_temp1 = R.id.forecast_temp1;

    public static final int forecast_temp2 = R.id.forecast_temp2;

    public static final int forecast_temp3 = R.id.forecast_temp3;

    public static final int forecast_title = R.id.forecast_title;

    public static final int forgotPasswordContainer = R.id.forgotPasswordContainer;

    public static final int fq = R.id.fq;

    public static final int fz = R.id.fz;

    public static final int g = R.id.g;

    public static final int gC = R.id.gC;

    public static final int gR = R.id.gR;

    public static final int gallery = R.id.gallery;

    public static final int gallery_container = R.id.gallery_container;

    public static final int gallery_scroll = R.id.gallery_scroll;

    public static final int gearboxButtons = R.id.gearboxButtons;

    public static final int get_code_button = R.id.get_code_button;

    public static final int get_sms_code_button = R.id.get_sms_code_button;

    public static final int gf = R.id.gf;

    public static final int global_search_btn = R.id.global_search_btn;

    public static final int goodCount = R.id.goodCount;

    public static final int greenRatioLabel = R.id.greenRatioLabel;

    public static final int gridItemIcon = R.id.gridItemIcon;

    public static final int gridItemLabel = R.id.gridItemLabel;

    public static final int grid_layout = R.id.grid_layout;

    public static final int groupTitle = R.id.groupTitle;

    public static final int group_list = R.id.group_list;

    public static final int group_title = R.id.group_title;

    public static final int guide_image = R.id.guide_image;

    public static final int hc = R.id.hc;

    public static final int hd = R.id.hd;

    public static final int headImage = R.id.headImage;

    public static final int headerTitle = R.id.headerTitle;

    public static final int header_layout = R.id.header_layout;

    public static final int header_status_layout = R.id.header_status_layout;

    public static final int header_text = R.id.header_text;

    public static final int header_view = R.id.header_view;

    public static final int hf = R.id.hf;

    public static final int highlight_text = R.id.highlight_text;

    public static final int hint_image = R.id.hint_image;

    public static final int hint_text = R.id.hint_text;

    public static final int history_list = R.id.history_list;

    public static final int history_more = R.id.history_more;

    public static final int history_pager = R.id.history_pager;

    public static final int history_texts_container = R.id.history_texts_container;

    public static final int hospitalLabel = R.id.hospitalLabel;

    public static final int hotJobDivider = R.id.hotJobDivider;

    public static final int hotJobIcon = R.id.hotJobIcon;

    public static final int hotJobLabel = R.id.hotJobLabel;

    public static final int hot_job_grid = R.id.hot_job_grid;

    public static final int hot_jobs_grid = R.id.hot_jobs_grid;

    public static final int hour_label = R.id.hour_label;

    public static final int hour_label_layout = R.id.hour_label_layout;

    public static final int hour_text = R.id.hour_text;

    public static final int hour_wheel = R.id.hour_wheel;

    public static final int housePostItem = R.id.housePostItem;

    public static final int iJ = R.id.iJ;

    public static final int iO = R.id.iO;

    public static final int ic = R.id.ic;

    public static final int id = R.id.id;

    public static final int imageContainer = R.id.imageContainer;

    public static final int imageCountIcon = R.id.imageCountIcon;

    public static final int imageScrollView = R.id.imageScrollView;

    public static final int imageSection = R.id.imageSection;

    public static final int image_container = R.id.image_container;

    public static final int image_count_text = R.id.image_count_text;

    public static final int image_gallery = R.id.image_gallery;

    public static final int image_item_root = R.id.image_item_root;

    public static final int image_scroll_view = R.id.image_scroll_view;

    public static final int infoLayout = R.id.infoLayout;

    public static final int info_panel = R.id.info_panel;

    public static final int inputArea = R.id.inputArea;

    public static final int inputEditText = R.id.inputEditText;

    public static final int input_code_layout = R.id.input_code_layout;

    public static final int input_edit = R.id.input_edit;

    public static final int input_text = R.id.input_text;

    public static final int insecticided_item = R.id.insecticided_item;

    public static final int interval_spinner = R.id.interval_spinner;

    public static final int it = R.id.it;

    public static final int itemContainer = R.id.itemContainer;

    public static final int itemIcon = R.id.itemIcon;

    /**
     * Reads R.id.tag_position; no field in this class is named tag_position, so that id is
     * reachable through IdRes only under this name.
     */
    public static final int itemPositionTag = R.id.tag_position;

    public static final int itemPrice = R.id.itemPrice;

    public static final int itemText = R.id.itemText;

    public static final int itemTitle = R.id.itemTitle;

    public static final int item_arrow = R.id.item_arrow;

    public static final int item_badge = R.id.item_badge;

    public static final int item_check = R.id.item_check;

    public static final int item_credibility = R.id.item_credibility;

    public static final int item_data = R.id.item_data;

    public static final int item_depart_time = R.id.item_depart_time;

    public static final int item_detail = R.id.item_detail;

    public static final int item_extra = R.id.item_extra;

    public static final int item_extra_line = R.id.item_extra_line;

    public static final int item_first = R.id.item_first;

    public static final int item_image_flag = R.id.item_image_flag;

    public static final int item_layout = R.id.item_layout;

    public static final int item_more = R.id.item_more;

    public static final int item_name = R.id.item_name;

    public static final int item_price = R.id.item_price;

    public static final int item_rating = R.id.item_rating;

    public static final int item_root = R.id.item_root;

    public static final int item_second = R.id.item_second;

    public static final int item_selected = R.id.item_selected;

    public static final int item_subtitle = R.id.item_subtitle;

    public static final int item_text = R.id.item_text;

    public static final int item_third = R.id.item_third;

    public static final int item_thumb = R.id.item_thumb;

    public static final int item_thumb_loading = R.id.item_thumb_loading;

    public static final int item_title = R.id.item_title;

    public static final int iv = R.id.iv;

    public static final int ix = R.id.ix;

    public static final int jC = R.id.jC;

    public static final int jG = R.id.jG;

    public static final int jW = R.id.jW;

    public static final int jX = R.id.jX;

    public static final int je = R.id.je;

    public static final int ji = R.id.ji;

    public static final int jj = R.id.jj;

    public static final int jm = R.id.jm;

    public static final int jobPostItem = R.id.jobPostItem;

    public static final int job_company_badge = R.id.job_company_badge;

    public static final int job_company_name = R.id.job_company_name;

    public static final int job_credibility = R.id.job_credibility;

    public static final int job_degree = R.id.job_degree;

    public static final int job_distance_icon = R.id.job_distance_icon;

    public static final int job_hot_icon = R.id.job_hot_icon;

    public static final int job_item_root = R.id.job_item_root;

    public static final int job_location = R.id.job_location;

    public static final int job_need_num = R.id.job_need_num;

    public static final int job_post_at = R.id.job_post_at;

    public static final int job_requirements = R.id.job_requirements;

    public static final int job_salary = R.id.job_salary;

    public static final int job_tianlv_icon = R.id.job_tianlv_icon;

    public static final int job_title = R.id.job_title;

    public static final int job_title_badge = R.id.job_title_badge;

    public static final int job_title_icon = R.id.job_title_icon;

    public static final int job_work_years = R.id.job_work_years;

    public static final int job_zpj_icon = R.id.job_zpj_icon;

    public static final int jobs_main_pager = R.id.jobs_main_pager;

    public static final int jy = R.id.jy;

    public static final int kE = R.id.kE;

    public static final int kF = R.id.kF;

    public static final int kQ = R.id.kQ;

    public static final int keyword = R.id.keyword;

    public static final int keyword_edit = R.id.keyword_edit;

    public static final int kindergartenLabel = R.id.kindergartenLabel;

    public static final int km = R.id.km;

    public static final int kn = R.id.kn;

    public static final int lS = R.id.lS;

    public static final int lU = R.id.lU;

    public static final int lV = R.id.lV;

    public static final int lY = R.id.lY;

    public static final int label = R.id.label;

    public static final int labelText = R.id.labelText;

    public static final int labelTip = R.id.labelTip;

    public static final int label_text = R.id.label_text;

    public static final int labels = R.id.labels;

    public static final int lastItemView = R.id.lastItemView;

    public static final int leftContainer = R.id.leftContainer;

    public static final int left_image_btn = R.id.left_image_btn;

    public static final int left_tab = R.id.left_tab;

    public static final int left_text = R.id.left_text;

    public static final int lib_ui_category_name = R.id.lib_ui_category_name;

    public static final int lineImage = R.id.lineImage;

    public static final int listContainer = R.id.listContainer;

    public static final int list_container = R.id.list_container;

    public static final int list_layout = R.id.list_layout;

    public static final int list_view = R.id.list_view;

    public static final int ln = R.id.ln;

    public static final int loadMoreLayout = R.id.loadMoreLayout;

    public static final int load_fail_layout = R.id.load_fail_layout;

    public static final int loadingAnim = R.id.loadingAnim;

    public static final int loadingLayout = R.id.loadingLayout;

    public static final int loadingMessage = R.id.loadingMessage;

    public static final int loadingPrimaryText = R.id.loadingPrimaryText;

    public static final int loadingSecondaryText = R.id.loadingSecondaryText;

    public static final int loadingTipText = R.id.loadingTipText;

    public static final int loadingView = R.id.loadingView;

    public static final int loading_layout = R.id.loading_layout;

    public static final int loading_panel = R.id.loading_panel;

    public static final int loading_progress = R.id.loading_progress;

    public static final int loading_text = R.id.loading_text;

    public static final int loading_view = R.id.loading_view;

    public static final int locateButton = R.id.locateButton;

    public static final int locate_button = R.id.locate_button;

    public static final int locationIcon = R.id.locationIcon;

    public static final int location_bar = R.id.location_bar;

    public static final int location_bar_btn = R.id.location_bar_btn;

    public static final int location_bar_progress = R.id.location_bar_progress;

    public static final int location_bar_txt = R.id.location_bar_txt;

    public static final int location_text = R.id.location_text;

    public static final int loginButton = R.id.loginButton;

    public static final int logoImage = R.id.logoImage;

    public static final int lt = R.id.lt;

    public static final int lv = R.id.lv;

    public static final int lw = R.id.lw;

    public static final int mB = R.id.mB;

    public static final int mD = R.id.mD;

    public static final int mT = R.id.mT;

    public static final int main_gallery = R.id.main_gallery;

    public static final int map_arrow = R.id.map_arrow;

    public static final int map_container = R.id.map_container;

    public static final int map_entry = R.id.map_entry;

    public static final int map_filter_container = R.id.map_filter_container;

    public static final int map_image = R.id.map_image;

    public static final int map_layout = R.id.map_layout;

    public static final int map_loading_layout = R.id.map_loading_layout;

    public static final int map_loading_text = R.id.map_loading_text;

    public static final int map_title = R.id.map_title;

    public static final int map_view = R.id.map_view;

    public static final int map_webview = R.id.map_webview;

    public static final int marker_text = R.id.marker_text;

    public static final int maxInput = R.id.maxInput;

    public static final int maxLabel = R.id.maxLabel;

    public static final int max_price_input = R.id.max_price_input;

    public static final int max_price_unit = R.id.max_price_unit;

    public static final int mediumCount = R.id.mediumCount;

    public static final int member_pager = R.id.member_pager;

    public static final int menuItem = R.id.menuItem;

    public static final int menuItemText = R.id.menuItemText;

    public static final int message = R.id.message;

    public static final int messageList = R.id.messageList;

    public static final int message_base_info = R.id.message_base_info;

    public static final int message_description = R.id.message_description;

    public static final int message_extra_info = R.id.message_extra_info;

    public static final int minInput = R.id.minInput;

    public static final int minLabel = R.id.minLabel;

    public static final int min_price_input = R.id.min_price_input;

    public static final int min_price_unit = R.id.min_price_unit;

    public static final int minor_category = R.id.minor_category;

    public static final int minute_label = R.id.minute_label;

    public static final int minute_label_layout = R.id.minute_label_layout;

    public static final int minute_text = R.id.minute_text;

    public static final int minute_wheel = R.id.minute_wheel;

    public static final int mm = R.id.mm;

    public static final int modeSwitchButton = R.id.modeSwitchButton;

    public static final int modify_icon = R.id.modify_icon;

    public static final int modify_label = R.id.modify_label;

    public static final int modify_layout = R.id.modify_layout;

    public static final int moreButton = R.id.moreButton;

    public static final int morePanel = R.id.morePanel;

    public static final int more_button = R.id.more_button;

    public static final int more_layout = R.id.more_layout;

    public static final int msg_content_tv = R.id.msg_content_tv;

    public static final int myLocView = R.id.myLocView;

    public static final int nB = R.id.nB;

    public static final int nD = R.id.nD;

    public static final int nK = R.id.nK;

    public static final int nN = R.id.nN;

    public static final int nO = R.id.nO;

    public static final int nameText = R.id.nameText;

    public static final int new_order_button = R.id.new_order_button;

    public static final int new_password_clear_button = R.id.new_password_clear_button;

    public static final int new_password_error = R.id.new_password_error;

    public static final int new_password_input = R.id.new_password_input;

    public static final int next_panel = R.id.next_panel;

    public static final int noRecordLayout = R.id.noRecordLayout;

    public static final int noRecordText = R.id.noRecordText;

    public static final int normalIcons = R.id.normalIcons;

    public static final int normal_icons = R.id.normal_icons;

    public static final int normal_title_bar = R.id.normal_title_bar;

    public static final int nv = R.id.nv;

    public static final int nw = R.id.nw;

    public static final int nx = R.id.nx;

    public static final int ny = R.id.ny;

    public static final int oF = R.id.oF;

    public static final int oI = R.id.oI;

    public static final int oJ = R.id.oJ;

    public static final int oK = R.id.oK;

    public static final int oN = R.id.oN;

    public static final int oU = R.id.oU;

    public static final int oZ = R.id.oZ;

    public static final int oj = R.id.oj;

    public static final int onclickText = R.id.onclickText;

    public static final int open_shop_button = R.id.open_shop_button;

    public static final int operateIcons = R.id.operateIcons;

    public static final int operate_subtitle = R.id.operate_subtitle;

    public static final int operate_title = R.id.operate_title;

    public static final int optionDivider = R.id.optionDivider;

    public static final int optionPrice = R.id.optionPrice;

    /**
     * Same value as btn_checkbox above, since both read R.id.optionRadio.
     */
    public static final int optionRadio = R.id.optionRadio;

    public static final int optionUnitPrice = R.id.optionUnitPrice;

    public static final int order_address_icon = R.id.order_address_icon;

    public static final int order_address_layout = R.id.order_address_layout;

    public static final int order_address_text = R.id.order_address_text;

    public static final int order_amount_text = R.id.order_amount_text;

    public static final int order_bottom_layout = R.id.order_bottom_layout;

    public static final int order_category_text = R.id.order_category_text;

    public static final int order_count_text = R.id.order_count_text;

    public static final int order_detail_text = R.id.order_detail_text;

    public static final int order_price_text = R.id.order_price_text;

    public static final int order_status_text = R.id.order_status_text;

    public static final int order_time_text = R.id.order_time_text;

    public static final int order_type_text = R.id.order_type_text;

    public static final int ot = R.id.ot;

    public static final int pL = R.id.pL;

    public static final int pT = R.id.pT;

    public static final int page_index = R.id.page_index;

    public static final int parkingLabel = R.id.parkingLabel;

    public static final int part_time_content_layout = R.id.part_time_content_layout;

    public static final int part_time_loading_layout = R.id.part_time_loading_layout;

    public static final int passwordErrorView = R.id.passwordErrorView;

    public static final int passwordInput = R.id.passwordInput;

    public static final int pay_button = R.id.pay_button;

    public static final int pd = R.id.pd;

    public static final int peizhiItemTag = R.id.peizhiItemTag;

    public static final int peizhiText = R.id.peizhiText;

    public static final int peizhi_grid = R.id.peizhi_grid;

    public static final int pf = R.id.pf;

    public static final int phoneLayout = R.id.phoneLayout;

    public static final int phoneText = R.id.phoneText;

    public static final int phone_button = R.id.phone_button;

    public static final int phone_clear_button = R.id.phone_clear_button;

    public static final int phone_confirm = R.id.phone_confirm;

    public static final int phone_error = R.id.phone_error;

    public static final int phone_input = R.id.phone_input;

    public static final int phone_item_root = R.id.phone_item_root;

    public static final int phone_number_item_root = R.id.phone_number_item_root;

    public static final int phone_text = R.id.phone_text;

    public static final int photo = R.id.photo;

    public static final int photoView = R.id.photoView;

    public static final int photo_grid = R.id.photo_grid;

    public static final int photo_image = R.id.photo_image;

    public static final int photo_preview = R.id.photo_preview;

    public static final int picImage = R.id.picImage;

    public static final int pictureLayout = R.id.pictureLayout;

    public static final int pinned_header_text = R.id.pinned_header_text;

    public static final int pinned_list = R.id.pinned_list;

    public static final int pinned_list_view = R.id.pinned_list_view;

    public static final int placeholder_layout = R.id.placeholder_layout;

    public static final int plotRatioLabel = R.id.plotRatioLabel;

    public static final int pm = R.id.pm;

    public static final int popupAnchor = R.id.popupAnchor;

    public static final int popup_anchor = R.id.popup_anchor;

    public static final int popup_content = R.id.popup_content;

    public static final int popup_subtitle = R.id.popup_subtitle;

    public static final int popup_title = R.id.popup_title;

    public static final int postArrowLayout = R.id.postArrowLayout;

    public static final int postClickLayout = R.id.postClickLayout;

    public static final int postDeleteReason = R.id.postDeleteReason;

    public static final int postEditLayout = R.id.postEditLayout;

    public static final int postExpandLayout = R.id.postExpandLayout;

    public static final int postExpire = R.id.postExpire;

    public static final int postItemLayout = R.id.postItemLayout;

    public static final int postItemRoot = R.id.postItemRoot;

    public static final int postStatus = R.id.postStatus;

    public static final int postSubtitle = R.id.postSubtitle;

    public static final int postTitle = R.id.postTitle;

    public static final int postViewCount = R.id.postViewCount;

    public static final int post_action_group = R.id.post_action_group;

    public static final int post_actions_panel = R.id.post_actions_panel;

    public static final int post_detail_pager = R.id.post_detail_pager;

    public static final int post_edit_layout = R.id.post_edit_layout;

    public static final int post_focus_layout = R.id.post_focus_layout;

    public static final int post_header = R.id.post_header;

    public static final int post_item_root = R.id.post_item_root;

    public static final int post_list = R.id.post_list;

    public static final int post_list_view = R.id.post_list_view;

    public static final int post_scope_items = R.id.post_scope_items;

    public static final int post_state = R.id.post_state;

    public static final int post_summary = R.id.post_summary;

    /**
     * The post_text suffixes run from 0 to 3, while the tile groups below run from 1 to 10 and the
     * forecast group from 1 to 3, so index mapping differs per group.
     */
    public static final int post_text_0 = R.id.post_text_0;

    public static final int post_text_1 = R.id.post_text_1;

    public static final int post_text_2 = R.id.post_text_2;

    public static final int post_text_3 = R.id.post_text_3;

    public static final int post_thumb = R.id.post_thumb;

    public static final int post_title = R.id.post_title;

    public static final int pr = R.id.pr;

    public static final int prev_panel = R.id.prev_panel;

    public static final int price = R.id.price;

    public static final int priceChangeText = R.id.priceChangeText;

    public static final int priceTrendChart = R.id.priceTrendChart;

    public static final int priceTrendIcon = R.id.priceTrendIcon;

    public static final int priceTrendImage = R.id.priceTrendImage;

    public static final int priceTrendLayout = R.id.priceTrendLayout;

    public static final int priceTrendSummaryText = R.id.priceTrendSummaryText;

    public static final int priceTrendTitleText = R.id.priceTrendTitleText;

    public static final int price_change_text = R.id.price_change_text;

    public static final int price_layout = R.id.price_layout;

    public static final int price_text = R.id.price_text;

    public static final int privacyButton = R.id.privacyButton;

    public static final int privacyText = R.id.privacyText;

    public static final int privateLayout = R.id.privateLayout;

    public static final int progress = R.id.progress;

    public static final int progressBar = R.id.progressBar;

    public static final int progressContainer = R.id.progressContainer;

    public static final int progress_bar = R.id.progress_bar;

    public static final int progress_panel = R.id.progress_panel;

    public static final int propCompanyLabel = R.id.propCompanyLabel;

    public static final int propFeeLabel = R.id.propFeeLabel;

    public static final int propTypeText = R.id.propTypeText;

    public static final int propertyInfoBottomLine = R.id.propertyInfoBottomLine;

    public static final int propertyInfoHeader = R.id.propertyInfoHeader;

    public static final int propertyInfoLayout = R.id.propertyInfoLayout;

    public static final int propertyInfoTopLine = R.id.propertyInfoTopLine;

    public static final int ps = R.id.ps;

    public static final int publicIcon = R.id.publicIcon;

    public static final int publicLayout = R.id.publicLayout;

    public static final int publishTime = R.id.publishTime;

    /**
     * search_category_button reads this same entry, so the two names are one id.
     */
    public static final int publish_btn = R.id.publish_btn;

    public static final int publish_image = R.id.publish_image;

    public static final int publish_image_container = R.id.publish_image_container;

    public static final int publish_image_progress = R.id.publish_image_progress;

    public static final int publish_image_retry = R.id.publish_image_retry;

    public static final int publish_image_state = R.id.publish_image_state;

    public static final int publish_time = R.id.publish_time;

    public static final int pullGridView = R.id.pullGridView;

    public static final int pullListView = R.id.pullListView;

    public static final int pullWaterfallView = R.id.pullWaterfallView;

    public static final int pull_refresh = R.id.pull_refresh;

    public static final int pull_refresh_view = R.id.pull_refresh_view;

    public static final int qI = R.id.qI;

    public static final int qR = R.id.qR;

    public static final int qS = R.id.qS;

    public static final int qX = R.id.qX;

    public static final int qe = R.id.qe;

    public static final int qk = R.id.qk;

    public static final int qp = R.id.qp;

    public static final int qq = R.id.qq;

    public static final int qt = R.id.qt;

    public static final int quick_pick_text = R.id.quick_pick_text;

    public static final int quotation_list = R.id.quotation_list;

    public static final int qx = R.id.qx;

    public static final int rA = R.id.rA;

    public static final int rI = R.id.rI;

    public static final int rJ = R.id.rJ;

    public static final int rO = R.id.rO;

    public static final int ra = R.id.ra;

    public static final int radio_group = R.id.radio_group;

    public static final int range_list = R.id.range_list;

    public static final int range_tab = R.id.range_tab;

    public static final int rateText = R.id.rateText;

    public static final int rating = R.id.rating;

    public static final int rating_bar = R.id.rating_bar;

    public static final int rating_count = R.id.rating_count;

    public static final int rating_layout = R.id.rating_layout;

    public static final int rechargeTip = R.id.rechargeTip;

    public static final int recommend_extra_text = R.id.recommend_extra_text;

    public static final int recommend_grid = R.id.recommend_grid;

    public static final int recommend_header = R.id.recommend_header;

    public static final int recommend_image = R.id.recommend_image;

    public static final int recommend_list = R.id.recommend_list;

    public static final int recommend_price_text = R.id.recommend_price_text;

    public static final int recommend_text = R.id.recommend_text;

    public static final int record_countdown = R.id.record_countdown;

    public static final int record_layout = R.id.record_layout;

    public static final int record_mic = R.id.record_mic;

    public static final int refreshButton = R.id.refreshButton;

    public static final int refreshIcon = R.id.refreshIcon;

    public static final int refreshText = R.id.refreshText;

    public static final int refresh_button = R.id.refresh_button;

    public static final int refresh_icon = R.id.refresh_icon;

    public static final int refresh_label = R.id.refresh_label;

    public static final int refresh_layout = R.id.refresh_layout;

    public static final int refresh_line = R.id.refresh_line;

    public static final int refresh_now_layout = R.id.refresh_now_layout;

    public static final int refresh_now_text = R.id.refresh_now_text;

    public static final int registerButton = R.id.registerButton;

    public static final int registerCaptchaErrorView = R.id.registerCaptchaErrorView;

    public static final int registerClearPasswordButton = R.id.registerClearPasswordButton;

    public static final int registerClearUsernameButton = R.id.registerClearUsernameButton;

    public static final int registerPasswordErrorView = R.id.registerPasswordErrorView;

    public static final int registerPasswordInput = R.id.registerPasswordInput;

    public static final int registerText = R.id.registerText;

    public static final int registerUsernameErrorView = R.id.registerUsernameErrorView;

    public static final int registerUsernameInput = R.id.registerUsernameInput;

    public static final int reload_layout = R.id.reload_layout;

    public static final int remaining_text = R.id.remaining_text;

    public static final int remarks = R.id.remarks;

    public static final int removeButton = R.id.removeButton;

    public static final int rentCountText = R.id.rentCountText;

    public static final int rentLayout = R.id.rentLayout;

    public static final int repeat_checkbox = R.id.repeat_checkbox;

    public static final int report_button = R.id.report_button;

    public static final int report_contact_edit = R.id.report_contact_edit;

    public static final int report_content_edit = R.id.report_content_edit;

    public static final int report_layout = R.id.report_layout;

    public static final int reselect_text = R.id.reselect_text;

    public static final int resend_link = R.id.resend_link;

    public static final int reserve_refresh_layout = R.id.reserve_refresh_layout;

    public static final int reserve_refresh_text = R.id.reserve_refresh_text;

    public static final int reset_password_button = R.id.reset_password_button;

    public static final int resizeLayout = R.id.resizeLayout;

    public static final int result_container = R.id.result_container;

    public static final int result_grid = R.id.result_grid;

    public static final int result_layout = R.id.result_layout;

    public static final int resumeArrow = R.id.resumeArrow;

    public static final int resumeButtons = R.id.resumeButtons;

    public static final int resumeCard = R.id.resumeCard;

    public static final int resumeDelete = R.id.resumeDelete;

    public static final int resumeDetail = R.id.resumeDetail;

    public static final int resumeEdit = R.id.resumeEdit;

    public static final int resumeExpand = R.id.resumeExpand;

    public static final int resumeHeader = R.id.resumeHeader;

    public static final int resumeLock = R.id.resumeLock;

    public static final int resumePublicText = R.id.resumePublicText;

    public static final int resumeRefresh = R.id.resumeRefresh;

    public static final int resumeRefreshText = R.id.resumeRefreshText;

    public static final int resumeSend = R.id.resumeSend;

    public static final int resumeStatus = R.id.resumeStatus;

    public static final int resumeStatusIcon = R.id.resumeStatusIcon;

    public static final int resumeSubtitle = R.id.resumeSubtitle;

    public static final int resumeTitle = R.id.resumeTitle;

    public static final int resumeVisibility = R.id.resumeVisibility;

    public static final int resume_status_label = R.id.resume_status_label;

    public static final int retryButton = R.id.retryButton;

    public static final int retryIcon = R.id.retryIcon;

    public static final int retryText = R.id.retryText;

    public static final int retry_btn = R.id.retry_btn;

    public static final int retry_button = R.id.retry_button;

    public static final int retry_layout = R.id.retry_layout;

    public static final int returned_item = R.id.returned_item;

    public static final int rightArrow = R.id.rightArrow;

    public static final int rightButton = R.id.rightButton;

    public static final int rightContainer = R.id.rightContainer;

    public static final int right_button = R.id.right_button;

    public static final int right_image = R.id.right_image;

    public static final int right_tab = R.id.right_tab;

    public static final int right_text = R.id.right_text;

    public static final int right_text_btn = R.id.right_text_btn;

    public static final int rk = R.id.rk;

    public static final int ro = R.id.ro;

    public static final int roomAddr = R.id.roomAddr;

    public static final int roomImage = R.id.roomImage;

    public static final int roomMsg = R.id.roomMsg;

    public static final int rss_checked = R.id.rss_checked;

    public static final int rss_layout = R.id.rss_layout;

    public static final int rss_option_layout = R.id.rss_option_layout;

    public static final int rss_toggle = R.id.rss_toggle;

    public static final int rss_unchecked = R.id.rss_unchecked;

    public static final int rt = R.id.rt;

    public static final int s = R.id.s;

    public static final int sL = R.id.sL;

    public static final int scan_button = R.id.scan_button;

    public static final int scan_icon = R.id.scan_icon;

    public static final int scan_image = R.id.scan_image;

    public static final int schoolLabel = R.id.schoolLabel;

    public static final int scrollView = R.id.scrollView;

    public static final int scroll_view = R.id.scroll_view;

    public static final int scrollwrapper = R.id.scrollwrapper;

    public static final int sd = R.id.sd;

    public static final int search_action_icon = R.id.search_action_icon;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    /**
     * Reads R.id.publish_btn and so equals publish_btn; code comparing a clicked view's id cannot
     * tell the two names apart.
     */
    public static final int search_category_button = R.id.publish_btn;

    public static final int search_clear = R.id.search_clear;

    public static final int search_clear_btn = R.id.search_clear_btn;

    public static final int search_edit = R.id.search_edit;

    public static final int search_empty_text = R.id.search_empty_text;

    public static final int search_icon_group = R.id.search_icon_group;

    public static final int search_panel = R.id.search_panel;

    public static final int search_suggest_panel = R.id.search_suggest_panel;

    public static final int search_title_bar = R.id.search_title_bar;

    public static final int secondHandCountText = R.id.secondHandCountText;

    public static final int secondHandLayout = R.id.secondHandLayout;

    public static final int second_input = R.id.second_input;

    public static final int second_label_text = R.id.second_label_text;

    public static final int second_type_grid = R.id.second_type_grid;

    public static final int second_unit_text = R.id.second_unit_text;

    public static final int sectionHeader = R.id.sectionHeader;

    public static final int section_divider_image = R.id.section_divider_image;

    public static final int section_header_layout = R.id.section_header_layout;

    public static final int section_title_text = R.id.section_title_text;

    public static final int select_all = R.id.select_all;

    public static final int select_text = R.id.select_text;

    public static final int sendButton = R.id.sendButton;

    public static final int sender_layout = R.id.sender_layout;

    public static final int sender_name = R.id.sender_name;

    public static final int serviceContactButton = R.id.serviceContactButton;

    public static final int serviceContactExtraButton = R.id.serviceContactExtraButton;

    public static final int serviceList = R.id.serviceList;

    public static final int service_area_label = R.id.service_area_label;

    public static final int shareRentCountText = R.id.shareRentCountText;

    public static final int shareRentLayout = R.id.shareRentLayout;

    public static final int share_email_btn = R.id.share_email_btn;

    public static final int share_item_text = R.id.share_item_text;

    public static final int share_title = R.id.share_title;

    public static final int share_weibo_btn = R.id.share_weibo_btn;

    public static final int share_weixin_btn = R.id.share_weixin_btn;

    public static final int shoppingLabel = R.id.shoppingLabel;

    public static final int sm = R.id.sm;

    public static final int smsAction = R.id.smsAction;

    public static final int smsInput = R.id.smsInput;

    public static final int smsLayout = R.id.smsLayout;

    public static final int smsSend = R.id.smsSend;

    public static final int sms_bar = R.id.sms_bar;

    public static final int sms_code_clear_button = R.id.sms_code_clear_button;

    public static final int sms_code_error = R.id.sms_code_error;

    public static final int sms_code_input = R.id.sms_code_input;

    public static final int sms_delete_layout = R.id.sms_delete_layout;

    public static final int sms_delete_title = R.id.sms_delete_title;

    public static final int spellNameLayout = R.id.spellNameLayout;

    public static final int spellText = R.id.spellText;

    public static final int spinner = R.id.spinner;

    public static final int spinnerItemText = R.id.spinnerItemText;

    public static final int spinner_item_text = R.id.spinner_item_text;

    public static final int statusLayout = R.id.statusLayout;

    public static final int statusText = R.id.statusText;

    public static final int status_text = R.id.status_text;

    public static final int status_view = R.id.status_view;

    public static final int step_one_content = R.id.step_one_content;

    public static final int step_one_tab = R.id.step_one_tab;

    public static final int step_three_content = R.id.step_three_content;

    public static final int step_three_tab = R.id.step_three_tab;

    public static final int step_two_content = R.id.step_two_content;

    public static final int step_two_hint = R.id.step_two_hint;

    public static final int step_two_label = R.id.step_two_label;

    public static final int step_two_tab = R.id.step_two_tab;

    public static final int sub_category_header = R.id.sub_category_header;

    public static final int sub_category_item_root = R.id.sub_category_item_root;

    public static final int sub_category_list = R.id.sub_category_list;

    public static final int submit_code_button = R.id.submit_code_button;

    public static final int submit_resume_btn = R.id.submit_resume_btn;

    public static final int subscribe_btn = R.id.subscribe_btn;

    public static final int subwayLabel = R.id.subwayLabel;

    public static final int suggestion_list = R.id.suggestion_list;

    public static final int suggestion_text = R.id.suggestion_text;

    public static final int summary_text = R.id.summary_text;

    public static final int surroundingsLayout = R.id.surroundingsLayout;

    public static final int tC = R.id.tC;

    public static final int tN = R.id.tN;

    public static final int tO = R.id.tO;

    public static final int tV = R.id.tV;

    public static final int tW = R.id.tW;

    public static final int tZ = R.id.tZ;

    public static final int tabAll = R.id.tabAll;

    public static final int tabBad = R.id.tabBad;

    public static final int tabGood = R.id.tabGood;

    public static final int tabMedium = R.id.tabMedium;

    public static final int tab_auditing = R.id.tab_auditing;

    public static final int tab_bar = R.id.tab_bar;

    public static final int tab_browse_history = R.id.tab_browse_history;

    public static final int tab_call_history = R.id.tab_call_history;

    public static final int tab_cursor = R.id.tab_cursor;

    public static final int tab_deleted = R.id.tab_deleted;

    public static final int tab_filter_history = R.id.tab_filter_history;

    public static final int tab_interview = R.id.tab_interview;

    public static final int tab_layout = R.id.tab_layout;

    public static final int tab_left = R.id.tab_left;

    public static final int tab_left_text = R.id.tab_left_text;

    public static final int tab_my_resume = R.id.tab_my_resume;

    public static final int tab_published = R.id.tab_published;

    public static final int tab_right = R.id.tab_right;

    public static final int tab_right_text = R.id.tab_right_text;

    public static final int tab_search_history = R.id.tab_search_history;

    public static final int tab_submit_record = R.id.tab_submit_record;

    public static final int tab_text = R.id.tab_text;

    public static final int tag_check_string = R.id.tag_check_string;

    public static final int tag_image_first = R.id.tag_image_first;

    public static final int tag_image_second = R.id.tag_image_second;

    public static final int tag_image_third = R.id.tag_image_third;

    public static final int tag_key = R.id.tag_key;

    public static final int tag_pay_item = R.id.tag_pay_item;

    public static final int tag_pay_type = R.id.tag_pay_type;

    public static final int tag_tip = R.id.tag_tip;

    public static final int tags_layout = R.id.tags_layout;

    public static final int tags_text = R.id.tags_text;

    public static final int talk_alt_container = R.id.talk_alt_container;

    public static final int talk_avatar = R.id.talk_avatar;

    public static final int talk_company = R.id.talk_company;

    public static final int talk_detail = R.id.talk_detail;

    public static final int talk_name = R.id.talk_name;

    public static final int talk_time = R.id.talk_time;

    public static final int talk_time_alt = R.id.talk_time_alt;

    public static final int talk_time_layout = R.id.talk_time_layout;

    public static final int talk_time_layout_alt = R.id.talk_time_layout_alt;

    public static final int talk_unread_count = R.id.talk_unread_count;

    public static final int te = R.id.te;

    public static final int text = R.id.text;

    public static final int textInputLayout = R.id.textInputLayout;

    public static final int thirdPartyLayout1 = R.id.thirdPartyLayout1;

    public static final int thirdPartyLayout2 = R.id.thirdPartyLayout2;

    public static final int thumb = R.id.thumb;

    public static final int thumbBadge = R.id.thumbBadge;

    public static final int thumb_image = R.id.thumb_image;

    public static final int thumb_layout = R.id.thumb_layout;

    public static final int thumbnail = R.id.thumbnail;

    public static final int thumbnailImage = R.id.thumbnailImage;

    public static final int thumbnail_price = R.id.thumbnail_price;

    public static final int thumbnail_title = R.id.thumbnail_title;

    /**
     * Character ordering puts tile_button_10 between tile_button_1 and tile_button_2; the
     * tile_image_layout_ and tile_name_ groups follow the same pattern.
     */
    public static final int tile_button_1 = R.id.tile_button_1;

    public static final int tile_button_10 = R.id.tile_button_10;

    public static final int tile_button_2 = R.id.tile_button_2;

    public static final int tile_button_3 = R.id.tile_button_3;

    public static final int tile_button_4 = R.id.tile_button_4;

    public static final int tile_button_5 = R.id.tile_button_5;

    public static final int tile_button_6 = R.id.tile_button_6;

    public static final int tile_button_7 = R.id.tile_button_7;

    public static final int tile_button_8 = R.id.tile_button_8;

    public static final int tile_button_9 = R.id.tile_button_9;

    /**
     * Reads R.id.categoryImage and is therefore equal to categoryImage; it sits here because
     * ordering follows this field's own name.
     */
    public static final int tile_image = R.id.categoryImage;

    public static final int tile_image_layout_1 = R.id.tile_image_layout_1;

    public static final int tile_image_layout_10 = R.id.tile_image_layout_10;

    public static final int tile_image_layout_2 = R.id.tile_image_layout_2;

    public static final int tile_image_layout_3 = R.id.tile_image_layout_3;

    public static final int tile_image_layout_4 = R.id.tile_image_layout_4;

    public static final int tile_image_layout_5 = R.id.tile_image_layout_5;

    public static final int tile_image_layout_6 = R.id.tile_image_layout_6;

    public static final int tile_image_layout_7 = R.id.tile_image_layout_7;

    public static final int tile_image_layout_8 = R.id.tile_image_layout_8;

    public static final int tile_image_layout_9 = R.id.tile_image_layout_9;

    public static final int tile_name_1 = R.id.tile_name_1;

    public static final int tile_name_10 = R.id.tile_name_10;

    public static final int tile_name_2 = R.id.tile_name_2;

    public static final int tile_name_3 = R.id.tile_name_3;

    public static final int tile_name_4 = R.id.tile_name_4;

    public static final int tile_name_5 = R.id.tile_name_5;

    public static final int tile_name_6 = R.id.tile_name_6;

    public static final int tile_name_7 = R.id.tile_name_7;

    public static final int tile_name_8 = R.id.tile_name_8;

    public static final int tile_name_9 = R.id.tile_name_9;

    public static final int timeText = R.id.timeText;

    public static final int time_range_text = R.id.time_range_text;

    public static final int time_text = R.id.time_text;

    public static final int tipText = R.id.tipText;

    public static final int title = R.id.title;

    public static final int titleRightButton = R.id.titleRightButton;

    public static final int titleText = R.id.titleText;

    public static final int title_arrow = R.id.title_arrow;

    public static final int title_bar = R.id.title_bar;

    public static final int title_bar_content = R.id.title_bar_content;

    public static final int title_cancel = R.id.title_cancel;

    public static final int title_close = R.id.title_close;

    public static final int title_close_button = R.id.title_close_button;

    public static final int title_content = R.id.title_content;

    public static final int title_divider = R.id.title_divider;

    public static final int title_layout = R.id.title_layout;

    public static final int title_right_btn = R.id.title_right_btn;

    public static final int title_right_button = R.id.title_right_button;

    public static final int title_right_image = R.id.title_right_image;

    public static final int title_search_bar = R.id.title_search_bar;

    public static final int title_search_container = R.id.title_search_container;

    public static final int title_suffix_text = R.id.title_suffix_text;

    public static final int title_text = R.id.title_text;

    public static final int tm = R.id.tm;

    public static final int to = R.id.to;

    public static final int toastIcon = R.id.toastIcon;

    public static final int toastText = R.id.toastText;

    public static final int toast_icon = R.id.toast_icon;

    public static final int toast_text = R.id.toast_text;

    public static final int tool_icon = R.id.tool_icon;

    public static final int tool_item_layout = R.id.tool_item_layout;

    public static final int tool_name = R.id.tool_name;

    public static final int tool_new_flag = R.id.tool_new_flag;

    public static final int tools_grid = R.id.tools_grid;

    public static final int topButton = R.id.topButton;

    public static final int topIcon = R.id.topIcon;

    public static final int topText = R.id.topText;

    public static final int top_divider = R.id.top_divider;

    public static final int top_image = R.id.top_image;

    public static final int top_layout = R.id.top_layout;

    public static final int tr = R.id.tr;

    public static final int twoSelectCancel = R.id.twoSelectCancel;

    public static final int twoSelectFirstLayout = R.id.twoSelectFirstLayout;

    public static final int twoSelectFirstText = R.id.twoSelectFirstText;

    public static final int twoSelectSecondLayout = R.id.twoSelectSecondLayout;

    public static final int twoSelectSecondText = R.id.twoSelectSecondText;

    public static final int twoSelectTitle = R.id.twoSelectTitle;

    public static final int uI = R.id.uI;

    public static final int uK = R.id.uK;

    public static final int uN = R.id.uN;

    public static final int uZ = R.id.uZ;

    public static final int uk = R.id.uk;

    public static final int ul = R.id.ul;

    public static final int un = R.id.un;

    public static final int unfrozen_btn = R.id.unfrozen_btn;

    public static final int unfrozen_tip = R.id.unfrozen_tip;

    public static final int unit_text = R.id.unit_text;

    public static final int up = R.id.up;

    public static final int upload_button = R.id.upload_button;

    public static final int upload_photo_layout = R.id.upload_photo_layout;

    public static final int uq = R.id.uq;

    public static final int ur = R.id.ur;

    public static final int usernameErrorView = R.id.usernameErrorView;

    public static final int usernameInput = R.id.usernameInput;

    public static final int vE = R.id.vE;

    public static final int vU = R.id.vU;

    public static final int vY = R.id.vY;

    public static final int vaccine_completed_item = R.id.vaccine_completed_item;

    public static final int verify_button = R.id.verify_button;

    public static final int vh = R.id.vh;

    public static final int view_pager = R.id.view_pager;

    public static final int view_times_text = R.id.view_times_text;

    public static final int visit_count = R.id.visit_count;

    public static final int voiceButton = R.id.voiceButton;

    public static final int vq = R.id.vq;

    public static final int vu = R.id.vu;

    public static final int vz = R.id.vz;

    public static final int w = R.id.w;

    public static final int wA = R.id.wA;

    public static final int wD = R.id.wD;

    public static final int wH = R.id.wH;

    public static final int wO = R.id.wO;

    public static final int wQ = R.id.wQ;

    public static final int wR = R.id.wR;

    public static final int weather_header = R.id.weather_header;

    public static final int weather_refresh = R.id.weather_refresh;

    public static final int weather_refreshing = R.id.weather_refreshing;

    public static final int weather_subtitle = R.id.weather_subtitle;

    public static final int weather_title = R.id.weather_title;

    public static final int weather_update_time = R.id.weather_update_time;

    public static final int web_progress = R.id.web_progress;

    public static final int web_view = R.id.web_view;

    /**
     * The wheel fields come in year, month and day sets, each with the wheel itself, a layout and
     * a text id, all distinct entries.
     */
    public static final int wheelCancel = R.id.wheelCancel;

    public static final int wheelConfirm = R.id.wheelConfirm;

    public static final int wheelDay = R.id.wheelDay;

    public static final int wheelDayLayout = R.id.wheelDayLayout;

    public static final int wheelDayText = R.id.wheelDayText;

    public static final int wheelLeftTitle = R.id.wheelLeftTitle;

    public static final int wheelMonth = R.id.wheelMonth;

    public static final int wheelMonthLayout = R.id.wheelMonthLayout;

    public static final int wheelMonthText = R.id.wheelMonthText;

    public static final int wheelRightTitle = R.id.wheelRightTitle;

    public static final int wheelYear = R.id.wheelYear;

    public static final int wheelYearLayout = R.id.wheelYearLayout;

    public static final int wheelYearText = R.id.wheelYearText;

    public static final int wt = R.id.wt;

    public static final int x = R.id.x;

    public static final int xD = R.id.xD;

    public static final int xF = R.id.xF;

    public static final int xG = R.id.xG;

    public static final int xJ = R.id.xJ;

    public static final int xT = R.id.xT;

    public static final int xf = R.id.xf;

    public static final int xh = R.id.xh;

    public static final int xiaoquBaseInfoLayout = R.id.xiaoquBaseInfoLayout;

    public static final int xiaoquNameText = R.id.xiaoquNameText;

    public static final int xiaoqu_empty_view = R.id.xiaoqu_empty_view;

    public static final int xiaoqu_loading_view = R.id.xiaoqu_loading_view;

    public static final int xiaoqu_name_text = R.id.xiaoqu_name_text;

    public static final int xr = R.id.xr;

    public static final int xy = R.id.xy;

    public static final int y = R.id.y;

    public static final int yA = R.id.yA;

    public static final int yK = R.id.yK;

    public static final int yc = R.id.yc;

    public static final int ye = R.id.ye;

    public static final int yf = R.id.yf;

    public static final int yg = R.id.yg;

    public static final int yh = R.id.yh;

    public static final int yi = R.id.yi;

    public static final int yj = R.id.yj;

    public static final int yk = R.id.yk;

    public static final int yl = R.id.yl;

    public static final int ym = R.id.ym;

    public static final int yp = R.id.yp;

    /**
     * Last field; like all the others it is fixed when the class initializes and cannot be
     * reassigned.
     */
    public static final int yz = R.id.yz;
}
