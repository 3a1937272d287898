/*
 * Exposes string resource ids from R as public static final int fields, for Android calls that
 * take a string resource id such as Context.getString or Toast.makeText. Several fields look alike
 * but read different R fields, for example collectSuccess and collect_success, or SHARE_FAILED and
 * share_failed. These are separate resources whose text may differ, so pick by R name, not by
 * meaning. dialog_title equals StringIds.dialog_title and network_unavailable equals
 * RString.network_unavailable. Fields are listed in character-code order of their names.
 */
package com.oblalor.android;

/**
 * Gives other code the string ids from R through this class.
 */
public final class StringRes {
    /**
     * The four upper-case SHARE_ fields read upper-case R names and sort first. share_cancelled,
     * share_denied, share_failed and share_success near the end read the lower-case R entries,
     * which are a separate set of four ids.
     */
    public static final int SHARE_CANCELLED = R.string.SHARE_CANCELLED;

    public static final int SHARE_DENIED = R.string.SHARE_DENIED;

    public static final int SHARE_FAILED = R.string.SHARE_FAILED;

    public static final int SHARE_SUCCESS = R.string.SHARE_SUCCESS;

    public static final int bottomButtonLabel = R.string.bottomButtonLabel;

    /**
     * callConfirmTitle and call_confirm_title read two different R entries. The camel-case field
     * does not stand for the snake-case one.
     */
    public static final int callConfirmTitle = R.string.callConfirmTitle;

    public static final int call_confirm_left_btn = R.string.call_confirm_left_btn;

    public static final int call_confirm_right_btn = R.string.call_confirm_right_btn;

    public static final int call_confirm_title = R.string.call_confirm_title;

    public static final int call_phone_title = R.string.call_phone_title;

    public static final int camera_msg_save_fail = R.string.camera_msg_save_fail;

    public static final int camera_open_album_failed = R.string.camera_open_album_failed;

    public static final int camera_process_label = R.string.camera_process_label;

    public static final int cancel = R.string.cancel;

    public static final int cancel_message = R.string.cancel_message;

    /**
     * cannotChatWithSelf, chatWithSelfNotAllowed and chat_with_self_hint are three separate R
     * entries that share no id.
     */
    public static final int cannotChatWithSelf = R.string.cannotChatWithSelf;

    public static final int chatWithSelfNotAllowed = R.string.chatWithSelfNotAllowed;

    public static final int chat_text_guaranteed = R.string.chat_text_guaranteed;

    public static final int chat_text_normal = R.string.chat_text_normal;

    public static final int chat_with_self_hint = R.string.chat_with_self_hint;

    /**
     * choosePhoneTitle, choose_phone_number and choose_phone_title each read their own R entry.
     */
    public static final int choosePhoneTitle = R.string.choosePhoneTitle;

    public static final int choose_phone_number = R.string.choose_phone_number;

    public static final int choose_phone_title = R.string.choose_phone_title;

    public static final int clientTest = R.string.clientTest;

    /**
     * collectSuccess, collect_success and favorSuccess each read their own R entry.
     */
    public static final int collectSuccess = R.string.collectSuccess;

    public static final int collect_success = R.string.collect_success;

    public static final int confirmMessage = R.string.confirmMessage;

    public static final int confirmTitle = R.string.confirmTitle;

    public static final int confirm_mismatch_msg = R.string.confirm_mismatch_msg;

    public static final int customerId = R.string.customerId;

    public static final int data_error = R.string.data_error;

    public static final int default_error_message = R.string.default_error_message;

    public static final int deviceModel = R.string.deviceModel;

    /**
     * The dialog fields come in two sets. The camel-case dialogCancel, dialogConfirm,
     * dialogMessage and dialogTitle, and the snake-case dialog_message, dialog_negative,
     * dialog_positive and dialog_title, each read their own R entry.
     */
    public static final int dialogCancel = R.string.dialogCancel;

    public static final int dialogConfirm = R.string.dialogConfirm;

    public static final int dialogMessage = R.string.dialogMessage;

    public static final int dialogTitle = R.string.dialogTitle;

    public static final int dialog_message = R.string.dialog_message;

    public static final int dialog_negative = R.string.dialog_negative;

    public static final int dialog_positive = R.string.dialog_positive;

    /**
     * Same R entry as StringIds.dialog_title, so either class yields the same id. Renaming the
     * resource means updating both fields.
     */
    public static final int dialog_title = R.string.dialog_title;

    public static final int email_invalid_msg = R.string.email_invalid_msg;

    public static final int favorSuccess = R.string.favorSuccess;

    /**
     * These feedback_ fields read R entries separate from report_contact_empty,
     * report_contact_invalid and report_content_length_invalid in StringIds.
     */
    public static final int feedback_contact_empty = R.string.feedback_contact_empty;

    public static final int feedback_contact_invalid = R.string.feedback_contact_invalid;

    public static final int feedback_content_length_invalid = R.string.feedback_content_length_invalid;

    public static final int getVerifyCode = R.string.getVerifyCode;

    public static final int invalid_phone_number = R.string.invalid_phone_number;

    public static final int limitedTimeDownloadTitle = R.string.limitedTimeDownloadTitle;

    /**
     * loadFailedMessage, load_failed_message, load_failed_retry_message and load_info_failed are
     * four separate R entries.
     */
    public static final int loadFailedMessage = R.string.loadFailedMessage;

    public static final int loadFailedTitle = R.string.loadFailedTitle;

    public static final int load_failed_message = R.string.load_failed_message;

    public static final int load_failed_retry_message = R.string.load_failed_retry_message;

    public static final int load_info_failed = R.string.load_info_failed;

    /**
     * loading, loading_message, loading_text and treasure_loading each read their own R entry.
     */
    public static final int loading = R.string.loading;

    public static final int loading_message = R.string.loading_message;

    public static final int loading_text = R.string.loading_text;

    public static final int locatingText = R.string.locatingText;

    public static final int locationDisabledTip = R.string.locationDisabledTip;

    public static final int locationPrefix = R.string.locationPrefix;

    public static final int loginFailed = R.string.loginFailed;

    public static final int map_address_invalid = R.string.map_address_invalid;

    public static final int map_unavailable = R.string.map_unavailable;

    public static final int model = R.string.model;

    /**
     * networkError, network_error and noNetwork are separate R entries, distinct from
     * network_unavailable below.
     */
    public static final int networkError = R.string.networkError;

    public static final int network_error = R.string.network_error;

    /**
     * Reads the same R entry as RString.network_unavailable, so both fields always hold one id.
     */
    public static final int network_unavailable = R.string.network_unavailable;

    public static final int noNetwork = R.string.noNetwork;

    /**
     * noPhoneForSms, no_phone_for_sms and sms_number_missing each read a different R entry.
     */
    public static final int noPhoneForSms = R.string.noPhoneForSms;

    public static final int noRecordToEdit = R.string.noRecordToEdit;

    public static final int noResult = R.string.noResult;

    public static final int no_phone_for_sms = R.string.no_phone_for_sms;

    public static final int no_post_to_edit = R.string.no_post_to_edit;

    public static final int no_resume_message = R.string.no_resume_message;

    public static final int no_resume_title = R.string.no_resume_title;

    public static final int no_sdcard = R.string.no_sdcard;

    public static final int ok = R.string.ok;

    public static final int open_phone_credit = R.string.open_phone_credit;

    public static final int optionOne = R.string.optionOne;

    public static final int optionTwo = R.string.optionTwo;

    public static final int password_invalid_msg = R.string.password_invalid_msg;

    public static final int password_length_msg = R.string.password_length_msg;

    public static final int pay_confirm = R.string.pay_confirm;

    public static final int pay_refresh_message = R.string.pay_refresh_message;

    public static final int pay_refresh_special_message = R.string.pay_refresh_special_message;

    /**
     * phoneExtensionSeparator and phoneExtensionWord are separate R entries, as are
     * phone_dial_separator, phone_extension, phone_extension_mark, phone_extension_replacement and
     * phone_separator. That makes seven ids in all.
     */
    public static final int phoneExtensionSeparator = R.string.phoneExtensionSeparator;

    public static final int phoneExtensionWord = R.string.phoneExtensionWord;

    public static final int phone_credit_message = R.string.phone_credit_message;

    public static final int phone_dial_separator = R.string.phone_dial_separator;

    public static final int phone_extension = R.string.phone_extension;

    public static final int phone_extension_mark = R.string.phone_extension_mark;

    public static final int phone_extension_replacement = R.string.phone_extension_replacement;

    public static final int phone_separator = R.string.phone_separator;

    public static final int prompt_title = R.string.prompt_title;

    public static final int pub_image_add_max = R.string.pub_image_add_max;

    public static final int queryFailed = R.string.queryFailed;

    public static final int queryLimitExceeded = R.string.queryLimitExceeded;

    public static final int queryResultClear = R.string.queryResultClear;

    public static final int queryResultReported = R.string.queryResultReported;

    public static final int range_key = R.string.range_key;

    public static final int refresh_msg_default = R.string.refresh_msg_default;

    /**
     * The suffixes 0, minus_1 and minus_2 are part of the R names. Nothing in this class maps a
     * number to one of these ids, so a caller choosing among them does that mapping itself.
     */
    public static final int refresh_msg_flag_0 = R.string.refresh_msg_flag_0;

    public static final int refresh_msg_flag_minus_1 = R.string.refresh_msg_flag_minus_1;

    public static final int refresh_msg_flag_minus_2 = R.string.refresh_msg_flag_minus_2;

    public static final int refresh_now_cancel = R.string.refresh_now_cancel;

    public static final int refresh_now_confirm = R.string.refresh_now_confirm;

    public static final int refresh_now_confirm_message = R.string.refresh_now_confirm_message;

    public static final int refresh_now_failed = R.string.refresh_now_failed;

    public static final int refresh_now_success = R.string.refresh_now_success;

    /**
     * requestError, requestFailed and request_failed_message are separate R entries.
     */
    public static final int requestError = R.string.requestError;

    public static final int requestFailed = R.string.requestFailed;

    public static final int request_failed_message = R.string.request_failed_message;

    public static final int resumeLoadFailed = R.string.resumeLoadFailed;

    public static final int retry_message = R.string.retry_message;

    /**
     * no_sdcard, sdcard_not_mounted and sdcard_unavailable each read their own R entry.
     */
    public static final int sdcard_not_mounted = R.string.sdcard_not_mounted;

    public static final int sdcard_unavailable = R.string.sdcard_unavailable;

    public static final int search_history_cleared = R.string.search_history_cleared;

    public static final int share_cancelled = R.string.share_cancelled;

    public static final int share_denied = R.string.share_denied;

    public static final int share_failed = R.string.share_failed;

    public static final int share_success = R.string.share_success;

    /**
     * smsContentPrefix, smsContentSuffix, smsPrefix, smsSuffix, smsTemplate and sms_template are
     * six separate R entries. The prefix and suffix pairs do not stand in for each other.
     */
    public static final int smsContentPrefix = R.string.smsContentPrefix;

    public static final int smsContentSuffix = R.string.smsContentSuffix;

    public static final int smsPrefix = R.string.smsPrefix;

    public static final int smsSuffix = R.string.smsSuffix;

    public static final int smsTemplate = R.string.smsTemplate;

    public static final int sms_number_missing = R.string.sms_number_missing;

    public static final int sms_sent = R.string.sms_sent;

    public static final int sms_template = R.string.sms_template;

    public static final int str_has_reported_content = R.string.str_has_reported_content;

    public static final int submitFailed = R.string.submitFailed;

    public static final int submitNetworkError = R.string.submitNetworkError;

    public static final int submitting = R.string.submitting;

    public static final int subscribe_condition_tip = R.string.subscribe_condition_tip;

    public static final int testFlag = R.string.testFlag;

    public static final int title_text = R.string.title_text;

    public static final int toast_delete_success = R.string.toast_delete_success;

    public static final int treasure_loading = R.string.treasure_loading;

    public static final int username_exists_msg = R.string.username_exists_msg;

    public static final int username_invalid_msg = R.string.username_invalid_msg;

    public static final int username_length_msg = R.string.username_length_msg;

    public static final int voice_button_normal = R.string.voice_button_normal;

    public static final int voice_button_pressed = R.string.voice_button_pressed;

    /**
     * Last field in name order. Insert new ids at their sorted place rather than at the end.
     */
    public static final int web_default_title = R.string.web_default_title;
}
