/*
 * Republishes drawable resource ids from R as named int fields, for use wherever a drawable id is
 * taken, such as setImageResource or ContextCompat.getDrawable. Many fields are aliases: a
 * camelCase field and a snake_case field that read the same R.drawable entry hold the same int, so
 * they compare equal and either can be passed. Other pairs with similar names read different
 * resources, and those are pointed out below.
 */
package com.oblalor.android;

/**
 * Gives other code the drawable ids from R through this class.
 */
public final class DrawableIds {
    public static final int A = R.drawable.a;

    /**
     * Upper-case field names here map to lower-case resource names, so HIGHLIGHT_ICON reads
     * R.drawable.highlight_icon; renaming the file means changing the R reference, not this name.
     */
    public static final int HIGHLIGHT_ICON = R.drawable.highlight_icon;

    /**
     * The ICON_ fields through ICON_THUNDER_HAIL follow the same rule: each reads R.drawable.icon_
     * followed by the lower-cased rest of its name.
     */
    public static final int ICON_BLIZZARD = R.drawable.icon_blizzard;

    public static final int ICON_CLOUDY = R.drawable.icon_cloudy;

    public static final int ICON_DUST = R.drawable.icon_dust;

    public static final int ICON_FLOATING_DUST = R.drawable.icon_floating_dust;

    public static final int ICON_FOG = R.drawable.icon_fog;

    public static final int ICON_FREEZING_RAIN = R.drawable.icon_freezing_rain;

    public static final int ICON_HAZE = R.drawable.icon_haze;

    public static final int ICON_HEAVY_RAIN = R.drawable.icon_heavy_rain;

    public static final int ICON_HEAVY_SNOW = R.drawable.icon_heavy_snow;

    public static final int ICON_HEAVY_STORM = R.drawable.icon_heavy_storm;

    public static final int ICON_LIGHT_RAIN = R.drawable.icon_light_rain;

    public static final int ICON_LIGHT_SNOW = R.drawable.icon_light_snow;

    public static final int ICON_MODERATE_RAIN = R.drawable.icon_moderate_rain;

    public static final int ICON_MODERATE_SNOW = R.drawable.icon_moderate_snow;

    public static final int ICON_OVERCAST = R.drawable.icon_overcast;

    public static final int ICON_RAIN_SHOWER = R.drawable.icon_rain_shower;

    public static final int ICON_SANDSTORM = R.drawable.icon_sandstorm;

    public static final int ICON_SLEET = R.drawable.icon_sleet;

    public static final int ICON_SNOW_SHOWER = R.drawable.icon_snow_shower;

    public static final int ICON_STORM_RAIN = R.drawable.icon_storm_rain;

    public static final int ICON_STRONG_SANDSTORM = R.drawable.icon_strong_sandstorm;

    public static final int ICON_SUNNY = R.drawable.icon_sunny;

    public static final int ICON_THUNDERSHOWER = R.drawable.icon_thundershower;

    public static final int ICON_THUNDER_HAIL = R.drawable.icon_thunder_hail;

    /**
     * L and l (further down) both read R.drawable.l, so they hold the same id.
     */
    public static final int L = R.drawable.l;

    public static final int Y = R.drawable.y;

    /**
     * The field name drops the underscore of the resource name a_o; bF, bX, cQ and dE follow the
     * same pattern.
     */
    public static final int aO = R.drawable.a_o;

    /**
     * action_card_disabled, action_delete_disabled and action_edit_disabled are separate resources
     * from deleteDisabled and editDisabled below.
     */
    public static final int action_card_disabled = R.drawable.action_card_disabled;

    public static final int action_delete_disabled = R.drawable.action_delete_disabled;

    public static final int action_edit_disabled = R.drawable.action_edit_disabled;

    public static final int action_image_default = R.drawable.action_image_default;

    public static final int ag = R.drawable.ag;

    public static final int agent_listing_titlebar_back_button_logo = R.drawable.agent_listing_titlebar_back_button_logo;

    /**
     * The aqi_ backgrounds have day and night variants for high and medium, while aqi_low_bg has
     * no day or night variant in this list.
     */
    public static final int aqi_high_day_bg = R.drawable.aqi_high_day_bg;

    public static final int aqi_high_night_bg = R.drawable.aqi_high_night_bg;

    public static final int aqi_low_bg = R.drawable.aqi_low_bg;

    public static final int aqi_medium_day_bg = R.drawable.aqi_medium_day_bg;

    public static final int aqi_medium_night_bg = R.drawable.aqi_medium_night_bg;

    /**
     * arrowDisabled reads arrow_disabled; camelCase fields here join the underscore-separated
     * words of the resource name.
     */
    public static final int arrowDisabled = R.drawable.arrow_disabled;

    public static final int au = R.drawable.au;

    public static final int avatar_default = R.drawable.avatar_default;

    public static final int avatar_loading = R.drawable.avatar_loading;

    public static final int bF = R.drawable.b_f;

    public static final int bX = R.drawable.b_x;

    public static final int back_icon = R.drawable.back_icon;

    public static final int banner_image_loading = R.drawable.banner_image_loading;

    public static final int buttonFirst = R.drawable.button_first;

    public static final int buttonLast = R.drawable.button_last;

    public static final int buttonMiddle = R.drawable.button_middle;

    public static final int c = R.drawable.c;

    public static final int cQ = R.drawable.c_q;

    public static final int cardCollapsed = R.drawable.card_collapsed;

    public static final int cardExpanded = R.drawable.card_expanded;

    /**
     * The category_bg_ and category_icon_ fields keep the numeric suffix of their resource names
     * exactly, so a number that is not listed, such as 583, has no field here.
     */
    public static final int category_bg_6 = R.drawable.category_bg_6;

    public static final int category_bg_7 = R.drawable.category_bg_7;

    public static final int category_icon_287 = R.drawable.category_icon_287;

    public static final int category_icon_582 = R.drawable.category_icon_582;

    public static final int category_icon_584 = R.drawable.category_icon_584;

    public static final int category_icon_585 = R.drawable.category_icon_585;

    public static final int category_icon_586 = R.drawable.category_icon_586;

    public static final int category_icon_587 = R.drawable.category_icon_587;

    public static final int category_icon_588 = R.drawable.category_icon_588;

    public static final int category_icon_589 = R.drawable.category_icon_589;

    public static final int category_icon_590 = R.drawable.category_icon_590;

    public static final int category_icon_592 = R.drawable.category_icon_592;

    public static final int category_icon_593 = R.drawable.category_icon_593;

    public static final int category_icon_596 = R.drawable.category_icon_596;

    public static final int category_icon_597 = R.drawable.category_icon_597;

    public static final int category_icon_598 = R.drawable.category_icon_598;

    public static final int category_icon_600 = R.drawable.category_icon_600;

    public static final int category_icon_659 = R.drawable.category_icon_659;

    public static final int category_icon_696 = R.drawable.category_icon_696;

    public static final int category_icon_697 = R.drawable.category_icon_697;

    public static final int category_icon_698 = R.drawable.category_icon_698;

    public static final int category_icon_700 = R.drawable.category_icon_700;

    public static final int category_icon_701 = R.drawable.category_icon_701;

    public static final int category_icon_702 = R.drawable.category_icon_702;

    /**
     * category_icon_default and category_icon_fallback are distinct resources, and neither is an
     * alias of a numbered icon.
     */
    public static final int category_icon_default = R.drawable.category_icon_default;

    public static final int category_icon_fallback = R.drawable.category_icon_fallback;

    public static final int chatBitmapFirst = R.drawable.chat_bitmap_first;

    public static final int chatBitmapSecond = R.drawable.chat_bitmap_second;

    public static final int chatPanelIcon = R.drawable.chat_panel_icon;

    /**
     * chat_bg and chat_bg_me read separate resources, as do each _guaranteed variant and its plain
     * counterpart below.
     */
    public static final int chat_bg = R.drawable.chat_bg;

    public static final int chat_bg_me = R.drawable.chat_bg_me;

    public static final int chat_button_bg = R.drawable.chat_button_bg;

    public static final int chat_button_bg_guaranteed = R.drawable.chat_button_bg_guaranteed;

    public static final int chat_hint = R.drawable.chat_hint;

    public static final int chat_icon = R.drawable.chat_icon;

    public static final int chat_icon_guaranteed = R.drawable.chat_icon_guaranteed;

    public static final int chat_more_closed = R.drawable.chat_more_closed;

    public static final int chat_more_opened = R.drawable.chat_more_opened;

    /**
     * Online and offline each have their own background and icon resource; statusOnline and
     * statusOffline further down read status_online and status_offline, which are different
     * resources again.
     */
    public static final int chat_offline_bg = R.drawable.chat_offline_bg;

    public static final int chat_offline_icon = R.drawable.chat_offline_icon;

    public static final int chat_online_bg = R.drawable.chat_online_bg;

    public static final int chat_online_icon = R.drawable.chat_online_icon;

    /**
     * The checkbox backgrounds are split into left, middle and right resources, with checkbox_on
     * and checkbox_off as separate ids for the two states; checkedBackground and
     * uncheckedBackground read yet other resources.
     */
    public static final int checkbox_left_bg = R.drawable.checkbox_left_bg;

    public static final int checkbox_middle_bg = R.drawable.checkbox_middle_bg;

    public static final int checkbox_off = R.drawable.checkbox_off;

    public static final int checkbox_on = R.drawable.checkbox_on;

    public static final int checkbox_right_bg = R.drawable.checkbox_right_bg;

    public static final int checkedBackground = R.drawable.checked_background;

    public static final int cn = R.drawable.cn;

    public static final int collapseButtonIcon = R.drawable.collapse_button_icon;

    /**
     * commonColumnIcon and serviceColumnIcon read common_column_icon and service_column_icon, two
     * different ids.
     */
    public static final int commonColumnIcon = R.drawable.common_column_icon;

    public static final int common_group_icon = R.drawable.common_group_icon;

    public static final int config_checked_icon = R.drawable.config_checked_icon;

    public static final int dE = R.drawable.d_e;

    /**
     * Reads default_avatar, which is a different resource from avatar_default above.
     */
    public static final int defaultAvatar = R.drawable.default_avatar;

    public static final int defaultShareIcon = R.drawable.default_share_icon;

    public static final int default_thumbnail = R.drawable.default_thumbnail;

    public static final int delete = R.drawable.delete;

    /**
     * deleteDisabled and delete_disabled (next) both read R.drawable.delete_disabled and are the
     * same int.
     */
    public static final int deleteDisabled = R.drawable.delete_disabled;

    public static final int delete_disabled = R.drawable.delete_disabled;

    public static final int delete_photo = R.drawable.delete_photo;

    /**
     * dialogBg and dialog_bg both read R.drawable.dialog_bg.
     */
    public static final int dialogBg = R.drawable.dialog_bg;

    public static final int dialog_bg = R.drawable.dialog_bg;

    public static final int dialog_close_icon = R.drawable.dialog_close_icon;

    public static final int dialog_loading_bg = R.drawable.dialog_loading_bg;

    public static final int dw = R.drawable.dw;

    /**
     * editDisabled and edit_disabled both read R.drawable.edit_disabled; modify_disabled further
     * down is a separate resource.
     */
    public static final int editDisabled = R.drawable.edit_disabled;

    public static final int edit_disabled = R.drawable.edit_disabled;

    public static final int ee = R.drawable.ee;

    public static final int expandButtonIcon = R.drawable.expand_button_icon;

    public static final int fallbackIcon = R.drawable.fallback_icon;

    /**
     * filterDivider and filter_divider below both read R.drawable.filter_divider.
     */
    public static final int filterDivider = R.drawable.filter_divider;

    public static final int filterGroupBackground = R.drawable.filter_group_background;

    public static final int filter_button_bg = R.drawable.filter_button_bg;

    public static final int filter_divider = R.drawable.filter_divider;

    public static final int filter_option_item_bg = R.drawable.filter_option_item_bg;

    /**
     * The forecast_ and weather_header_ drawables come in day and night variants, and each variant
     * has its own id.
     */
    public static final int forecast_day_bg = R.drawable.forecast_day_bg;

    public static final int forecast_night_bg = R.drawable.forecast_night_bg;

    /**
     * group_icon and common_group_icon are separate resources.
     */
    public static final int group_icon = R.drawable.group_icon;

    public static final int header_bg_apple = R.drawable.header_bg_apple;

    public static final int header_bg_default = R.drawable.header_bg_default;

    public static final int hello_newyear_banner = R.drawable.hello_newyear_banner;

    /**
     * The hot_tag_bg_ fields cover numbers 0 to 5 plus hot_tag_bg_default and hot_tag_bg_minus_10;
     * other numbers have no field here.
     */
    public static final int hot_tag_bg_0 = R.drawable.hot_tag_bg_0;

    public static final int hot_tag_bg_1 = R.drawable.hot_tag_bg_1;

    public static final int hot_tag_bg_2 = R.drawable.hot_tag_bg_2;

    public static final int hot_tag_bg_3 = R.drawable.hot_tag_bg_3;

    public static final int hot_tag_bg_4 = R.drawable.hot_tag_bg_4;

    public static final int hot_tag_bg_5 = R.drawable.hot_tag_bg_5;

    public static final int hot_tag_bg_default = R.drawable.hot_tag_bg_default;

    public static final int hot_tag_bg_minus_10 = R.drawable.hot_tag_bg_minus_10;

    /**
     * ic_back, back_icon and title_back_icon read three different resources.
     */
    public static final int ic_back = R.drawable.ic_back;

    public static final int ic_call = R.drawable.ic_call;

    /**
     * ic_close, dialog_close_icon and title_close_icon are separate resources too.
     */
    public static final int ic_close = R.drawable.ic_close;

    public static final int ic_notification = R.drawable.ic_notification;

    public static final int ic_protected_house = R.drawable.ic_protected_house;

    public static final int ic_search = R.drawable.ic_search;

    public static final int ic_switch_grid = R.drawable.ic_switch_grid;

    public static final int ic_switch_list = R.drawable.ic_switch_list;

    /**
     * iconRetry reads icon_retry; it is not part of the upper-case ICON_ group above.
     */
    public static final int iconRetry = R.drawable.icon_retry;

    public static final int icon_ding = R.drawable.icon_ding;

    public static final int icon_editable = R.drawable.icon_editable;

    /**
     * icon_normal and icon_premier read separate resources, and premier_icon further down is
     * another one.
     */
    public static final int icon_normal = R.drawable.icon_normal;

    public static final int icon_premier = R.drawable.icon_premier;

    public static final int icon_quotation = R.drawable.icon_quotation;

    public static final int image_add_bg = R.drawable.image_add_bg;

    /**
     * The image_ and img_ prefixes name separate resources; image_loading and img_loading, for
     * example, are two different ids.
     */
    public static final int image_default = R.drawable.image_default;

    /**
     * image_load_failed is another failure drawable, separate from the img_failed set and from
     * loadFailed below.
     */
    public static final int image_load_failed = R.drawable.image_load_failed;

    public static final int image_loading = R.drawable.image_loading;

    public static final int image_noimg_bg = R.drawable.image_noimg_bg;

    public static final int img_failed = R.drawable.img_failed;

    /**
     * Each img_failed variant (plain, _alt, _single, _single_alt) is its own resource, while
     * img_loading has only plain and _single forms.
     */
    public static final int img_failed_alt = R.drawable.img_failed_alt;

    public static final int img_failed_single = R.drawable.img_failed_single;

    public static final int img_failed_single_alt = R.drawable.img_failed_single_alt;

    public static final int img_loading = R.drawable.img_loading;

    public static final int img_loading_single = R.drawable.img_loading_single;

    /**
     * itemCollapsedBg and itemExpandedBg differ from post_item_collapsed_bg and
     * post_item_expanded_bg further down.
     */
    public static final int itemCollapsedBg = R.drawable.item_collapsed_bg;

    public static final int itemExpandedBg = R.drawable.item_expanded_bg;

    /**
     * The jobCategoryIcon fields drop the underscores but keep the number, so jobCategoryIcon18
     * reads job_category_icon18.
     */
    public static final int jobCategoryIcon18 = R.drawable.job_category_icon18;

    public static final int jobCategoryIcon2 = R.drawable.job_category_icon2;

    public static final int jobCategoryIcon21 = R.drawable.job_category_icon21;

    public static final int jobCategoryIcon22 = R.drawable.job_category_icon22;

    public static final int jobCategoryIcon23 = R.drawable.job_category_icon23;

    public static final int jobCategoryIcon24 = R.drawable.job_category_icon24;

    public static final int jobCategoryIcon26 = R.drawable.job_category_icon26;

    public static final int jobCategoryIcon28 = R.drawable.job_category_icon28;

    public static final int jobCategoryIcon29 = R.drawable.job_category_icon29;

    public static final int jobCategoryIcon304 = R.drawable.job_category_icon304;

    public static final int jobCategoryIcon31 = R.drawable.job_category_icon31;

    public static final int jobCategoryIcon32 = R.drawable.job_category_icon32;

    public static final int jobCategoryIcon324 = R.drawable.job_category_icon324;

    public static final int jobCategoryIcon381 = R.drawable.job_category_icon381;

    public static final int jobCategoryIcon74 = R.drawable.job_category_icon74;

    public static final int jobCategoryIcon76 = R.drawable.job_category_icon76;

    public static final int jobCategoryIcon9 = R.drawable.job_category_icon9;

    public static final int jobCategoryIcon90 = R.drawable.job_category_icon90;

    /**
     * Holds the same id as L above; both read R.drawable.l.
     */
    public static final int l = R.drawable.l;

    /**
     * listItemBg and list_item_bg (two lines down) both read R.drawable.list_item_bg, while
     * listItemBgLast and list_item_bottom_bg are separate resources.
     */
    public static final int listItemBg = R.drawable.list_item_bg;

    public static final int listItemBgLast = R.drawable.list_item_bg_last;

    public static final int list_item_bg = R.drawable.list_item_bg;

    public static final int list_item_bottom_bg = R.drawable.list_item_bottom_bg;

    /**
     * list_thumb_default, list_thumb_empty and list_thumb_loading are separate from the camelCase
     * thumb ids near the end.
     */
    public static final int list_thumb_default = R.drawable.list_thumb_default;

    public static final int list_thumb_empty = R.drawable.list_thumb_empty;

    public static final int list_thumb_loading = R.drawable.list_thumb_loading;

    /**
     * loadFailed reads load_failed, which is not one of the img_failed resources or
     * image_load_failed.
     */
    public static final int loadFailed = R.drawable.load_failed;

    public static final int loading = R.drawable.loading;

    public static final int locateButtonIcon = R.drawable.locate_button_icon;

    /**
     * map_marker, map_marker_bg and map_marker_focused_bg are three separate ids.
     */
    public static final int map_marker = R.drawable.map_marker;

    public static final int map_marker_bg = R.drawable.map_marker_bg;

    public static final int map_marker_focused_bg = R.drawable.map_marker_focused_bg;

    public static final int modify_disabled = R.drawable.modify_disabled;

    public static final int moreButtonNormal = R.drawable.more_button_normal;

    public static final int noAreaIcon = R.drawable.no_area_icon;

    public static final int no_service_icon = R.drawable.no_service_icon;

    /**
     * notificationIcon reads notification_icon, separate from ic_notification above.
     */
    public static final int notificationIcon = R.drawable.notification_icon;

    public static final int official_avatar = R.drawable.official_avatar;

    /**
     * phone_upload_guide and phone_upload_guide_small are two distinct ids.
     */
    public static final int phone_upload_guide = R.drawable.phone_upload_guide;

    public static final int phone_upload_guide_small = R.drawable.phone_upload_guide_small;

    /**
     * postImageEmpty reads post_image_empty; postImageLoading and post_image_loading (below) both
     * read R.drawable.post_image_loading and are the same int.
     */
    public static final int postImageEmpty = R.drawable.post_image_empty;

    public static final int postImageLoading = R.drawable.post_image_loading;

    /**
     * post_image_default and post_image_failed have no camelCase alias in this class.
     */
    public static final int post_image_default = R.drawable.post_image_default;

    public static final int post_image_failed = R.drawable.post_image_failed;

    public static final int post_image_loading = R.drawable.post_image_loading;

    /**
     * post_item_bg and post_item_selected_bg are separate ids, as are the collapsed and expanded
     * variants.
     */
    public static final int post_item_bg = R.drawable.post_item_bg;

    public static final int post_item_collapsed_bg = R.drawable.post_item_collapsed_bg;

    public static final int post_item_expanded_bg = R.drawable.post_item_expanded_bg;

    public static final int post_item_selected_bg = R.drawable.post_item_selected_bg;

    public static final int premier_icon = R.drawable.premier_icon;

    /**
     * price_down and price_down_arrow are different resources, as are price_up and price_up_arrow;
     * trendDownArrow and trendUpArrow near the end are two more.
     */
    public static final int price_down = R.drawable.price_down;

    public static final int price_down_arrow = R.drawable.price_down_arrow;

    public static final int price_up = R.drawable.price_up;

    public static final int price_up_arrow = R.drawable.price_up_arrow;

    /**
     * progressDialogBg reads progress_dialog_bg, which is separate from dialog_bg and
     * dialog_loading_bg.
     */
    public static final int progressDialogBg = R.drawable.progress_dialog_bg;

    /**
     * pub_add_photo and pub_photo_placeholder differ from image_add_bg above.
     */
    public static final int pub_add_photo = R.drawable.pub_add_photo;

    public static final int pub_photo_placeholder = R.drawable.pub_photo_placeholder;

    public static final int quick_pick_bg = R.drawable.quick_pick_bg;

    public static final int reference_price_icon = R.drawable.reference_price_icon;

    /**
     * refreshDisabled and refresh_disabled both read R.drawable.refresh_disabled.
     */
    public static final int refreshDisabled = R.drawable.refresh_disabled;

    public static final int refresh_disabled = R.drawable.refresh_disabled;

    public static final int search_btn_bg = R.drawable.search_btn_bg;

    public static final int search_icon_bg = R.drawable.search_icon_bg;

    /**
     * The enabled and disabled select backgrounds are two ids; spinner_disabled_bg and
     * spinnerBackground below are separate ones.
     */
    public static final int select_bg_disabled = R.drawable.select_bg_disabled;

    public static final int select_bg_enabled = R.drawable.select_bg_enabled;

    public static final int serviceColumnIcon = R.drawable.service_column_icon;

    /**
     * share_default_icon and defaultShareIcon read different resources, share_default_icon and
     * default_share_icon.
     */
    public static final int share_default_icon = R.drawable.share_default_icon;

    public static final int share_sticker_icon = R.drawable.share_sticker_icon;

    public static final int spinnerBackground = R.drawable.spinner_background;

    public static final int spinner_disabled_bg = R.drawable.spinner_disabled_bg;

    public static final int statusOffline = R.drawable.status_offline;

    public static final int statusOnline = R.drawable.status_online;

    /**
     * The tagBackground fields run from 1 to 10 and keep the number in the resource name, so
     * tagBackground10 reads tag_background10 and sorts right after tagBackground1.
     */
    public static final int tagBackground1 = R.drawable.tag_background1;

    public static final int tagBackground10 = R.drawable.tag_background10;

    public static final int tagBackground2 = R.drawable.tag_background2;

    public static final int tagBackground3 = R.drawable.tag_background3;

    public static final int tagBackground4 = R.drawable.tag_background4;

    public static final int tagBackground5 = R.drawable.tag_background5;

    public static final int tagBackground6 = R.drawable.tag_background6;

    public static final int tagBackground7 = R.drawable.tag_background7;

    public static final int tagBackground8 = R.drawable.tag_background8;

    public static final int tagBackground9 = R.drawable.tag_background9;

    /**
     * textModeSwitchIcon and voiceModeSwitchIcon near the end read separate resources.
     */
    public static final int textModeSwitchIcon = R.drawable.text_mode_switch_icon;

    /**
     * thumbEmpty, thumbLoadFailed, thumbLoading and thumbPlaceholder read thumb_ resources that
     * are distinct from the list_thumb_ ones above.
     */
    public static final int thumbEmpty = R.drawable.thumb_empty;

    public static final int thumbLoadFailed = R.drawable.thumb_load_failed;

    public static final int thumbLoading = R.drawable.thumb_loading;

    public static final int thumbPlaceholder = R.drawable.thumb_placeholder;

    public static final int time_slot_item_background = R.drawable.time_slot_item_background;

    public static final int tip_point_normal = R.drawable.tip_point_normal;

    public static final int tip_point_selected = R.drawable.tip_point_selected;

    public static final int titleIcon = R.drawable.title_icon;

    /**
     * title_btn_bg, title_button_background, title_button_bg and titleRightButtonBackground read
     * four separate resources, so none is an alias of another.
     */
    public static final int titleRightButtonBackground = R.drawable.title_right_button_background;

    public static final int title_back_background = R.drawable.title_back_background;

    public static final int title_back_icon = R.drawable.title_back_icon;

    public static final int title_btn_bg = R.drawable.title_btn_bg;

    public static final int title_button_background = R.drawable.title_button_background;

    public static final int title_button_bg = R.drawable.title_button_bg;

    public static final int title_close_icon = R.drawable.title_close_icon;

    public static final int title_list_icon = R.drawable.title_list_icon;

    public static final int title_upload_icon = R.drawable.title_upload_icon;

    public static final int toastIcon = R.drawable.toast_icon;

    /**
     * topDisabled reads top_disabled; unlike deleteDisabled or refreshDisabled, it has no
     * snake_case alias here.
     */
    public static final int topDisabled = R.drawable.top_disabled;

    public static final int trendDownArrow = R.drawable.trend_down_arrow;

    public static final int trendUpArrow = R.drawable.trend_up_arrow;

    public static final int uncheckedBackground = R.drawable.unchecked_background;

    /**
     * unread_bg_large and unread_bg_small are separate ids.
     */
    public static final int unread_bg_large = R.drawable.unread_bg_large;

    public static final int unread_bg_small = R.drawable.unread_bg_small;

    public static final int voiceModeSwitchIcon = R.drawable.voice_mode_switch_icon;

    /**
     * weather_header_day_bg and weather_header_night_bg are two ids, and nothing in this class
     * chooses between them.
     */
    public static final int weather_header_day_bg = R.drawable.weather_header_day_bg;

    /**
     * As with every id here, the number is assigned by the resource build and can differ between
     * builds, so stored data should keep resource names, not these ints.
     */
    public static final int weather_header_night_bg = R.drawable.weather_header_night_bg;
}
