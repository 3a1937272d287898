/*
 * Maps names used in this package onto layout resource ids from the generated R class, one public
 * static final int per layout, for calls that take a layout resource id such as
 * Activity.setContentView or LayoutInflater.inflate. No method runs here. Each value is set when
 * the class is initialized, or copied into callers at compile time when the R field is itself a
 * compile-time constant, so in that case callers must be recompiled after R changes. Most field
 * names repeat the resource name, some in camel or upper case, and a few differ from it outright.
 * The two voice message layouts are read through RLayout instead.
 */
package com.oblalor.android;

/**
 * Gives other code the layout ids from R through this class.
 */
public final class LayoutIds {
    /**
     * Upper-case name over the lower-case resource layout_login. Fields are listed in
     * character-code order of their names, where capitals sort before the underscore and small
     * letters, so the three upper-case fields come first.
     */
    public static final int LAYOUT_LOGIN = R.layout.layout_login;

    /**
     * Reads layout_popup_tip, which is a separate resource from pub_tip_popup further down, so the
     * two ids differ even though their names share words.
     */
    public static final int LAYOUT_POPUP_TIP = R.layout.layout_popup_tip;

    /**
     * Reads layout_register. activityRegisterPhone below reads the different resource
     * activity_register_phone, so the two are not interchangeable.
     */
    public static final int LAYOUT_REGISTER = R.layout.layout_register;

    /**
     * Name matches the resource exactly. action_sheet_list_item, two fields below, is another
     * layout with its own R field, not a variant of this one.
     */
    public static final int action_list_item = R.layout.action_list_item;

    public static final int action_sheet_dialog = R.layout.action_sheet_dialog;

    public static final int action_sheet_list_item = R.layout.action_sheet_list_item;

    /**
     * Camel-case fields drop the underscores of the resource name, so activityBuyRefresh holds the
     * id of activity_buy_refresh. Search for both spellings before deciding a layout has no field
     * here.
     */
    public static final int activityBuyRefresh = R.layout.activity_buy_refresh;

    public static final int activityCompanyJobList = R.layout.activity_company_job_list;

    public static final int activityFeedbackNew = R.layout.activity_feedback_new;

    public static final int activityHomePage = R.layout.activity_home_page;

    /**
     * Reads activity_im_chat_room, which is distinct from chat_room, exposed below as chatRoom.
     */
    public static final int activityImChatRoom = R.layout.activity_im_chat_room;

    public static final int activityOperateMsgList = R.layout.activity_operate_msg_list;

    public static final int activityPay = R.layout.activity_pay;

    public static final int activityPayBalance = R.layout.activity_pay_balance;

    public static final int activityPayExplain = R.layout.activity_pay_explain;

    public static final int activityPostList = R.layout.activity_post_list;

    public static final int activityRegisterPhone = R.layout.activity_register_phone;

    public static final int activity_cache_webview = R.layout.activity_cache_webview;

    /**
     * The field name is shorter than the resource name, since it holds the id of
     * activity_forgot_password_steps. A text search for the field name alone will not match the
     * layout's resource name.
     */
    public static final int activity_forgot_password = R.layout.activity_forgot_password_steps;

    public static final int activity_history = R.layout.activity_history;

    public static final int activity_input_phone = R.layout.activity_input_phone;

    public static final int activity_jobs_main = R.layout.activity_jobs_main;

    public static final int activity_jobs_part_time = R.layout.activity_jobs_part_time;

    public static final int activity_jobs_post_detail = R.layout.activity_jobs_post_detail;

    public static final int activity_map = R.layout.activity_map;

    public static final int activity_more_filter = R.layout.activity_more_filter;

    public static final int activity_my_service_shop = R.layout.activity_my_service_shop;

    /**
     * Separate from fragment_my_wanted_job and my_wanted_job_fragment below, which read their own
     * R fields, so the three ids cannot stand in for one another.
     */
    public static final int activity_my_wanted_job = R.layout.activity_my_wanted_job;

    public static final int activity_phone_upload_photo = R.layout.activity_phone_upload_photo;

    public static final int activity_post_content = R.layout.activity_post_content;

    public static final int activity_post_detail = R.layout.activity_post_detail;

    public static final int activity_precontract_refresh = R.layout.activity_precontract_refresh;

    public static final int activity_quotation = R.layout.activity_quotation;

    public static final int activity_recommend_jobs = R.layout.activity_recommend_jobs;

    public static final int activity_suggestion = R.layout.activity_suggestion;

    public static final int activity_unfrozen_account = R.layout.activity_unfrozen_account;

    public static final int activity_web_map = R.layout.activity_web_map;

    public static final int activity_xiaoqu_detail = R.layout.activity_xiaoqu_detail;

    public static final int activity_xiaoqu_list = R.layout.activity_xiaoqu_list;

    /**
     * The agent_post_form_typeN fields follow string order, so type10 through type12 sit between
     * type1 and type3. Types 2 and 4 have no field in this class, and type11 appears only as mode1
     * and mode3.
     */
    public static final int agent_post_form_type1 = R.layout.agent_post_form_type1;

    public static final int agent_post_form_type10 = R.layout.agent_post_form_type10;

    public static final int agent_post_form_type11_mode1 = R.layout.agent_post_form_type11_mode1;

    public static final int agent_post_form_type11_mode3 = R.layout.agent_post_form_type11_mode3;

    public static final int agent_post_form_type12 = R.layout.agent_post_form_type12;

    public static final int agent_post_form_type3 = R.layout.agent_post_form_type3;

    public static final int agent_post_form_type5 = R.layout.agent_post_form_type5;

    public static final int agent_post_form_type6 = R.layout.agent_post_form_type6;

    public static final int agent_post_form_type7 = R.layout.agent_post_form_type7;

    public static final int agent_post_form_type8 = R.layout.agent_post_form_type8;

    public static final int agent_post_form_type9 = R.layout.agent_post_form_type9;

    /**
     * Camel-cased from area_list_item. The rest of the camel-case item fields, such as carListItem
     * and categoryListItem, follow the same rule.
     */
    public static final int areaListItem = R.layout.area_list_item;

    public static final int brandHeaderLayout = R.layout.brand_header_layout;

    public static final int brandListLayout = R.layout.brand_list_layout;

    /**
     * Resource names mix a fragment_ prefix and a _fragment suffix, as here, in
     * call_history_fragment and in fragment_search_history. Copy the exact R name rather than
     * guessing the pattern.
     */
    public static final int browse_history_fragment = R.layout.browse_history_fragment;

    /**
     * browsed_history_item, history_text_item, search_history_item and filter_history_item are
     * four separate layouts, each read from its own R field.
     */
    public static final int browsed_history_item = R.layout.browsed_history_item;

    public static final int buyRefreshOptionItem = R.layout.buy_refresh_option_item;

    public static final int call_history_fragment = R.layout.call_history_fragment;

    public static final int cameragalleryitem = R.layout.cameragalleryitem;

    public static final int cameraviewer = R.layout.cameraviewer;

    public static final int carListItem = R.layout.car_list_item;

    public static final int carPostItem = R.layout.car_post_item;

    /**
     * categoryGridItem, categoryItem, categoryListItem, category_icon_item and
     * lib_ui_item_category_list each point to a different layout.
     */
    public static final int categoryGridItem = R.layout.category_grid_item;

    public static final int categoryItem = R.layout.category_item;

    public static final int categoryListItem = R.layout.category_list_item;

    public static final int category_icon_item = R.layout.category_icon_item;

    public static final int chatMessageItem = R.layout.chat_message_item;

    public static final int chatRoom = R.layout.chat_room;

    public static final int city_list_item = R.layout.city_list_item;

    public static final int commentDetail = R.layout.comment_detail;

    public static final int commentDetailHeader = R.layout.comment_detail_header;

    public static final int comment_list_item = R.layout.comment_list_item;

    public static final int condition_list_item = R.layout.condition_list_item;

    /**
     * The underscore in d_y becomes a capital in the field name, the same conversion the longer
     * camel-case fields use.
     */
    public static final int dY = R.layout.d_y;

    public static final int dc = R.layout.dc;

    /**
     * detail_gallery is distinct from post_detail_gallery and donkey_gallery, which read their own
     * R fields.
     */
    public static final int detail_gallery = R.layout.detail_gallery;

    public static final int detail_share = R.layout.detail_share;

    public static final int detail_share_bar = R.layout.detail_share_bar;

    public static final int detail_text = R.layout.detail_text;

    /**
     * dialogLayout, dialogListItem, dialog_custom_list and the one and two button dialog layouts
     * each read their own R field. None of them is shared with another.
     */
    public static final int dialogLayout = R.layout.dialog_layout;

    public static final int dialogListItem = R.layout.dialog_list_item;

    public static final int dialog_custom_list = R.layout.dialog_custom_list;

    public static final int dialog_feedback = R.layout.dialog_feedback;

    public static final int dialog_one_button = R.layout.dialog_one_button;

    public static final int dialog_two_buttons = R.layout.dialog_two_buttons;

    public static final int dish_item = R.layout.dish_item;

    public static final int donkey_gallery = R.layout.donkey_gallery;

    public static final int ds = R.layout.ds;

    public static final int ec = R.layout.ec;

    public static final int em = R.layout.em;

    public static final int favorite = R.layout.favorite;

    public static final int favorite_item = R.layout.favorite_item;

    public static final int feedbackTypeItem = R.layout.feedback_type_item;

    public static final int filterRow = R.layout.filter_row;

    public static final int filter_history_item = R.layout.filter_history_item;

    public static final int filter_option_item = R.layout.filter_option_item;

    public static final int firstItem = R.layout.first_item;

    /**
     * Names beginning fragment_ keep the resource name unchanged. The seven that follow in order
     * run up to fragment_service_shop_manage.
     */
    public static final int fragment_delivered_resume = R.layout.fragment_delivered_resume;

    public static final int fragment_filter_history = R.layout.fragment_filter_history;

    public static final int fragment_job_detail = R.layout.fragment_job_detail;

    public static final int fragment_job_detail_info = R.layout.fragment_job_detail_info;

    public static final int fragment_jobs_list = R.layout.fragment_jobs_list;

    public static final int fragment_my_wanted_job = R.layout.fragment_my_wanted_job;

    public static final int fragment_neighborhood = R.layout.fragment_neighborhood;

    public static final int fragment_search_history = R.layout.fragment_search_history;

    public static final int fragment_service_shop_manage = R.layout.fragment_service_shop_manage;

    public static final int gallery_image_item = R.layout.gallery_image_item;

    public static final int gj_operate = R.layout.gj_operate;

    public static final int grid_app_item = R.layout.grid_app_item;

    public static final int guazi_waimai_detail = R.layout.guazi_waimai_detail;

    public static final int h = R.layout.h;

    public static final int hello_newyear_activity = R.layout.hello_newyear_activity;

    public static final int history_divider_item = R.layout.history_divider_item;

    public static final int history_text_item = R.layout.history_text_item;

    public static final int housePostItem = R.layout.house_post_item;

    /**
     * The mine and other message layouts are two resources read separately. A caller chooses
     * between them per message.
     */
    public static final int im_text_msg_mine = R.layout.im_text_msg_mine;

    public static final int im_text_msg_other = R.layout.im_text_msg_other;

    public static final int imagePagerItem = R.layout.image_pager_item;

    public static final int image_post_item = R.layout.image_post_item;

    public static final int itemQuickFilterMore = R.layout.item_quick_filter_more;

    public static final int item_good_company = R.layout.item_good_company;

    public static final int item_last_talk = R.layout.item_last_talk;

    public static final int item_life_category = R.layout.item_life_category;

    public static final int item_life_group = R.layout.item_life_group;

    public static final int item_post_thumbnail = R.layout.item_post_thumbnail;

    public static final int item_suggestion = R.layout.item_suggestion;

    /**
     * jobPostItem, jobsPostItem and post_list_item_job read three different layouts. The singular
     * and plural spellings are easy to swap by mistake.
     */
    public static final int jobPostItem = R.layout.job_post_item;

    public static final int jobsHotItem = R.layout.jobs_hot_item;

    public static final int jobsPostItem = R.layout.jobs_post_item;

    public static final int jobs_category_fragment = R.layout.jobs_category_fragment;

    public static final int jobs_part_time_content = R.layout.jobs_part_time_content;

    /**
     * The field name gives no hint of its target, since it holds the id of
     * function_base_title_bar. Look up that resource name when tracing where this id is used.
     */
    public static final int layout = R.layout.function_base_title_bar;

    public static final int lib_ui_item_category_list = R.layout.lib_ui_item_category_list;

    public static final int lifeServiceFragment = R.layout.life_service_fragment;

    public static final int lifeServiceItem = R.layout.life_service_item;

    public static final int loadMoreItem = R.layout.load_more_item;

    public static final int map_marker_text = R.layout.map_marker_text;

    public static final int map_popup_header = R.layout.map_popup_header;

    public static final int member_center = R.layout.member_center;

    public static final int member_center_post_content = R.layout.member_center_post_content;

    public static final int member_post_item = R.layout.member_post_item;

    public static final int menuItem = R.layout.menu_item;

    /**
     * Footer and header, the following two fields, are separate layouts from
     * my_wanted_job_fragment, which sits between them in name order.
     */
    public static final int my_wanted_job_footer = R.layout.my_wanted_job_footer;

    public static final int my_wanted_job_fragment = R.layout.my_wanted_job_fragment;

    public static final int my_wanted_job_header = R.layout.my_wanted_job_header;

    /**
     * Camel-cased from no_record_item, and separate from loadMoreItem above.
     */
    public static final int noRecordItem = R.layout.no_record_item;

    public static final int official_account = R.layout.official_account;

    public static final int order_content = R.layout.order_content;

    public static final int peizhiItem = R.layout.peizhi_item;

    public static final int phone_number_post_item = R.layout.phone_number_post_item;

    public static final int phone_post_item = R.layout.phone_post_item;

    public static final int pick_xiaoqu = R.layout.pick_xiaoqu;

    public static final int pictureMsgItem = R.layout.picture_msg_item;

    public static final int pinned_header = R.layout.pinned_header;

    public static final int pinned_list_layout = R.layout.pinned_list_layout;

    public static final int popup_list_window = R.layout.popup_list_window;

    /**
     * postItem, post_list_item, image_post_item, thumbnail_post_item and member_post_item each
     * read their own R field.
     */
    public static final int postItem = R.layout.post_item;

    public static final int postItemActions = R.layout.post_item_actions;

    public static final int post_action_menu = R.layout.post_action_menu;

    /**
     * The post_detail_ fields are a run of separate layouts with one R field each. Their names
     * keep the resource names unchanged.
     */
    public static final int post_detail_average_price_item = R.layout.post_detail_average_price_item;

    public static final int post_detail_community_item = R.layout.post_detail_community_item;

    public static final int post_detail_config_item = R.layout.post_detail_config_item;

    public static final int post_detail_contact_item = R.layout.post_detail_contact_item;

    public static final int post_detail_copy_item = R.layout.post_detail_copy_item;

    public static final int post_detail_description_item = R.layout.post_detail_description_item;

    public static final int post_detail_dishes_item = R.layout.post_detail_dishes_item;

    public static final int post_detail_divider = R.layout.post_detail_divider;

    public static final int post_detail_gallery = R.layout.post_detail_gallery;

    public static final int post_detail_map_item = R.layout.post_detail_map_item;

    public static final int post_detail_phone_item = R.layout.post_detail_phone_item;

    public static final int post_detail_premier_item = R.layout.post_detail_premier_item;

    public static final int post_detail_price_chart_item = R.layout.post_detail_price_chart_item;

    public static final int post_detail_quotation_item = R.layout.post_detail_quotation_item;

    public static final int post_detail_recommend_item = R.layout.post_detail_recommend_item;

    public static final int post_detail_report_item = R.layout.post_detail_report_item;

    public static final int post_detail_section_title = R.layout.post_detail_section_title;

    public static final int post_detail_text_item = R.layout.post_detail_text_item;

    public static final int post_detail_title_item = R.layout.post_detail_title_item;

    public static final int post_detail_xiaoqu_item = R.layout.post_detail_xiaoqu_item;

    /**
     * Digits in the post_form names compare as characters, so post_form_10_10,
     * post_form_10_default and post_form_14 come before post_form_1_1. Keep that order when
     * inserting.
     */
    public static final int post_form_10_10 = R.layout.post_form_10_10;

    public static final int post_form_10_default = R.layout.post_form_10_default;

    public static final int post_form_14 = R.layout.post_form_14;

    public static final int post_form_1_1 = R.layout.post_form_1_1;

    public static final int post_form_1_6 = R.layout.post_form_1_6;

    public static final int post_form_1_8 = R.layout.post_form_1_8;

    public static final int post_form_1_default = R.layout.post_form_1_default;

    public static final int post_form_6_1 = R.layout.post_form_6_1;

    public static final int post_form_6_9 = R.layout.post_form_6_9;

    public static final int post_form_6_default = R.layout.post_form_6_default;

    public static final int post_form_7_1 = R.layout.post_form_7_1;

    /**
     * By the same character order, post_form_7_10 and post_form_7_11 sit between post_form_7_1 and
     * post_form_7_2.
     */
    public static final int post_form_7_10 = R.layout.post_form_7_10;

    public static final int post_form_7_11 = R.layout.post_form_7_11;

    public static final int post_form_7_2 = R.layout.post_form_7_2;

    public static final int post_form_7_3 = R.layout.post_form_7_3;

    public static final int post_form_7_4 = R.layout.post_form_7_4;

    public static final int post_form_7_5 = R.layout.post_form_7_5;

    public static final int post_form_7_6 = R.layout.post_form_7_6;

    public static final int post_form_7_7 = R.layout.post_form_7_7;

    public static final int post_form_7_8 = R.layout.post_form_7_8;

    public static final int post_form_7_9 = R.layout.post_form_7_9;

    public static final int post_list_item = R.layout.post_list_item;

    public static final int post_list_item_job = R.layout.post_list_item_job;

    public static final int post_list_item_phone = R.layout.post_list_item_phone;

    public static final int post_manage_item = R.layout.post_manage_item;

    /**
     * priceFilter, price_filter_popup and price_item are three distinct layouts.
     */
    public static final int priceFilter = R.layout.price_filter;

    public static final int price_filter_popup = R.layout.price_filter_popup;

    public static final int price_item = R.layout.price_item;

    public static final int prompt_dialog = R.layout.prompt_dialog;

    /**
     * Camel-cased from pub_onclick_layout, with onclick kept as a single word. The other pub_
     * fields keep their resource names as written.
     */
    public static final int pubOnclickLayout = R.layout.pub_onclick_layout;

    public static final int pub_2_input_view = R.layout.pub_2_input_view;

    public static final int pub_base_view = R.layout.pub_base_view;

    public static final int pub_buy_promise_view = R.layout.pub_buy_promise_view;

    public static final int pub_checkbox_button = R.layout.pub_checkbox_button;

    public static final int pub_checkbox_view = R.layout.pub_checkbox_view;

    public static final int pub_horizontal_scroll_view = R.layout.pub_horizontal_scroll_view;

    public static final int pub_job_add_photo_view = R.layout.pub_job_add_photo_view;

    public static final int pub_normal_spinner_view = R.layout.pub_normal_spinner_view;

    public static final int pub_peizhi_view = R.layout.pub_peizhi_view;

    public static final int pub_phone_credit_view = R.layout.pub_phone_credit_view;

    public static final int pub_photo_item = R.layout.pub_photo_item;

    public static final int pub_quick_xiaoqu_view = R.layout.pub_quick_xiaoqu_view;

    public static final int pub_select_view = R.layout.pub_select_view;

    public static final int pub_spinner_item = R.layout.pub_spinner_item;

    /**
     * Distinct from LAYOUT_POPUP_TIP near the top, which reads layout_popup_tip.
     */
    public static final int pub_tip_popup = R.layout.pub_tip_popup;

    public static final int publish_image_item = R.layout.publish_image_item;

    public static final int quick_filter_item = R.layout.quick_filter_item;

    public static final int quotationGroupItem = R.layout.quotation_group_item;

    public static final int quotationPriceItem = R.layout.quotation_price_item;

    public static final int recommendJobItem = R.layout.recommend_job_item;

    public static final int report_activity = R.layout.report_activity;

    public static final int resumeListItem = R.layout.resume_list_item;

    public static final int roomMsgItem = R.layout.room_msg_item;

    public static final int search_category_activity = R.layout.search_category_activity;

    public static final int search_history_item = R.layout.search_history_item;

    public static final int second_hand_publish_success = R.layout.second_hand_publish_success;

    public static final int sectionHeader = R.layout.section_header;

    public static final int select_dialog = R.layout.select_dialog;

    public static final int select_list_item = R.layout.select_list_item;

    public static final int share_list_item = R.layout.share_list_item;

    public static final int special_subject_floor = R.layout.special_subject_floor;

    /**
     * spinnerDialog, spinnerItemLayout, spinner_dropdown_item and pub_spinner_item each read their
     * own R field.
     */
    public static final int spinnerDialog = R.layout.spinner_dialog;

    public static final int spinnerItemLayout = R.layout.spinner_item_layout;

    public static final int spinner_dropdown_item = R.layout.spinner_dropdown_item;

    public static final int sub_category_list_activity = R.layout.sub_category_list_activity;

    public static final int sub_category_post_item = R.layout.sub_category_post_item;

    public static final int thumbImageItem = R.layout.thumb_image_item;

    public static final int thumbnail_post_item = R.layout.thumbnail_post_item;

    public static final int time_picker_dialog = R.layout.time_picker_dialog;

    public static final int time_slot_item = R.layout.time_slot_item;

    /**
     * toastLayout, toast_hint and toast_with_icon are three separate layouts.
     */
    public static final int toastLayout = R.layout.toast_layout;

    public static final int toast_hint = R.layout.toast_hint;

    public static final int toast_with_icon = R.layout.toast_with_icon;

    public static final int tool_grid_item = R.layout.tool_grid_item;

    public static final int topConditionItem = R.layout.top_condition_item;

    public static final int top_condition_des = R.layout.top_condition_des;

    public static final int tree_list_filter_item = R.layout.tree_list_filter_item;

    public static final int twoSelectDialog = R.layout.two_select_dialog;

    public static final int voice_record_dialog = R.layout.voice_record_dialog;

    public static final int webimUserList = R.layout.webim_user_list;

    public static final int wheelDialog = R.layout.wheel_dialog;

    public static final int x = R.layout.x;

    /**
     * xiaoqu_list reads a layout separate from activity_xiaoqu_list. xiaoqu_list_item and
     * pick_xiaoqu are likewise their own resources.
     */
    public static final int xiaoqu_list = R.layout.xiaoqu_list;

    public static final int xiaoqu_list_item = R.layout.xiaoqu_list_item;

    /**
     * Last entry in name order. A new field belongs at its sorted place rather than appended here.
     */
    public static final int xiaoqu_map_fragment = R.layout.xiaoqu_map_fragment;
}
