/*
 * Republishes color resource ids from R as named int fields. Each value is an id, not an ARGB
 * color, so resolve it with Resources.getColor or ContextCompat.getColor before calling
 * setTextColor; passing the id directly would be read as a color value.
 */
package com.oblalor.android;

/**
 * Gives other code the color ids from R through this class.
 */
public final class ColorRes {
    public static final int D = R.color.D;

    public static final int F = R.color.F;

    /**
     * Keeps the resource's mixed-case name unchanged, unlike most fields here.
     */
    public static final int IMChatRoomList_Text_Name = R.color.IMChatRoomList_Text_Name;

    public static final int action_text_disabled = R.color.action_text_disabled;

    public static final int buttonText = R.color.buttonText;

    public static final int chat_offline_text = R.color.chat_offline_text;

    public static final int chat_online_text = R.color.chat_online_text;

    public static final int chat_text_color = R.color.chat_text_color;

    public static final int chat_text_guaranteed_color = R.color.chat_text_guaranteed_color;

    public static final int colorInvalid = R.color.colorInvalid;

    public static final int colorValid = R.color.colorValid;

    public static final int comment_grade_bad = R.color.comment_grade_bad;

    public static final int comment_grade_good = R.color.comment_grade_good;

    public static final int comment_grade_neutral = R.color.comment_grade_neutral;

    public static final int config_selected_text = R.color.config_selected_text;

    public static final int counting_text = R.color.counting_text;

    /**
     * buttonText and disabledButtonText read separate resources, so changing one color leaves the
     * other as it is.
     */
    public static final int disabledButtonText = R.color.disabledButtonText;

    public static final int disabled_text = R.color.disabled_text;

    public static final int divider = R.color.divider;

    public static final int e = R.color.e;

    public static final int enabled_text = R.color.enabled_text;

    /**
     * errorText, error_text and text_error (further down) refer to three different resources, so
     * they may hold different colors; pick the one used by the layout you are matching.
     */
    public static final int errorText = R.color.errorText;

    public static final int error_text = R.color.error_text;

    public static final int feedbackTypeText = R.color.feedbackTypeText;

    public static final int filter_button_text = R.color.filter_button_text;

    public static final int filter_option_normal = R.color.filter_option_normal;

    public static final int filter_option_selected = R.color.filter_option_selected;

    public static final int flaggedText = R.color.flaggedText;

    /**
     * getCodeText and get_code_text are separate resources as well, not aliases.
     */
    public static final int getCodeText = R.color.getCodeText;

    public static final int get_code_text = R.color.get_code_text;

    public static final int grid_selector = R.color.grid_selector;

    /**
     * hintText, hint_text, hint_normal, hint_error and history_hint_text are five distinct
     * resources.
     */
    public static final int hintText = R.color.hintText;

    public static final int hint_error = R.color.hint_error;

    public static final int hint_normal = R.color.hint_normal;

    public static final int hint_text = R.color.hint_text;

    public static final int history_hint_text = R.color.history_hint_text;

    public static final int history_text = R.color.history_text;

    public static final int im_list_item_text = R.color.im_list_item_text;

    public static final int inputText = R.color.inputText;

    /**
     * list_divider and divider (above) are separate color resources.
     */
    public static final int list_divider = R.color.list_divider;

    public static final int normal_text = R.color.normal_text;

    public static final int pictureTextColor = R.color.pictureTextColor;

    public static final int postTextColor = R.color.postTextColor;

    public static final int post_highlight_text = R.color.post_highlight_text;

    public static final int post_price = R.color.post_price;

    public static final int post_title = R.color.post_title;

    public static final int post_visited = R.color.post_visited;

    /**
     * priceHighlight and price_highlight are distinct resources, unlike the drawable aliases that
     * share one id.
     */
    public static final int priceHighlight = R.color.priceHighlight;

    public static final int priceText = R.color.priceText;

    public static final int price_highlight = R.color.price_highlight;

    public static final int s = R.color.s;

    public static final int spinner_text_highlight = R.color.spinner_text_highlight;

    public static final int spinner_text_normal = R.color.spinner_text_normal;

    /**
     * The textDisabled to textSelected group, the text_disabled to text_selected group and
     * disabled_text, enabled_text and normal_text above all read separate resources, so editing a
     * color in one group does not change the others.
     */
    public static final int textDisabled = R.color.textDisabled;

    public static final int textEnabled = R.color.textEnabled;

    public static final int textNormal = R.color.textNormal;

    public static final int textSelected = R.color.textSelected;

    public static final int text_disabled = R.color.text_disabled;

    public static final int text_enabled = R.color.text_enabled;

    public static final int text_error = R.color.text_error;

    public static final int text_normal = R.color.text_normal;

    public static final int text_selected = R.color.text_selected;

    /**
     * Like every field here, this id is assigned by the resource build and can change between
     * builds, so store the resolved color, not this number, if it must be kept.
     */
    public static final int time_slot_text = R.color.time_slot_text;

    public static final int titleText = R.color.titleText;

    public static final int title_button_bg = R.color.title_button_bg;

    /**
     * This is an id like the rest: setBackgroundResource(tool_item_empty_bg) accepts it directly,
     * while setBackgroundColor needs the resolved color.
     */
    public static final int tool_item_empty_bg = R.color.tool_item_empty_bg;

    public static final int u = R.color.u;

    public static final int z = R.color.z;
}
