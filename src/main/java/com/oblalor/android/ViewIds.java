/*
 * Holds resource ids copied from the generated R class as int constants, most from R.id and two
 * from R.array.
 */
package com.oblalor.android;

/**
 * Gives other code the view ids from R through this class.
 */
public final class ViewIds {
    /**
     * Each constant equals the R field of the same name, so findViewById with it finds the view
     * only when the inflated layout declares that id; otherwise the lookup returns null.
     */
    public static final int firstId = R.id.firstId;

    public static final int secondId = R.id.secondId;

    public static final int additionLayout = R.id.additionLayout;

    public static final int addressPlaceholder = R.id.addressPlaceholder;

    public static final int callPhoneLayout = R.id.callPhoneLayout;

    public static final int cancelButton = R.id.cancelButton;

    /**
     * The company ids below come in label, layout and text variants; pick the kind matching the
     * view type before casting.
     */
    public static final int companyAddressLabel = R.id.companyAddressLabel;

    public static final int companyAddressLayout = R.id.companyAddressLayout;

    public static final int companyDescriptionEmptyLayout = R.id.companyDescriptionEmptyLayout;

    public static final int companyDescriptionSection = R.id.companyDescriptionSection;

    public static final int companyInfoLayout = R.id.companyInfoLayout;

    public static final int companyJobsLayout = R.id.companyJobsLayout;

    public static final int companyNameLabel = R.id.companyNameLabel;

    public static final int companyNameLayout = R.id.companyNameLayout;

    public static final int companyNameText = R.id.companyNameText;

    public static final int companyScaleLabel = R.id.companyScaleLabel;

    public static final int companyScaleLayout = R.id.companyScaleLayout;

    public static final int contactPersonText = R.id.contactPersonText;

    public static final int contactPhoneText = R.id.contactPhoneText;

    /**
     * Credibility ids cover both the container and the rating view inside it.
     */
    public static final int credibilityLayout = R.id.credibilityLayout;

    public static final int credibilityRating = R.id.credibilityRating;

    public static final int degreeLabel = R.id.degreeLabel;

    public static final int descLogo = R.id.descLogo;

    /**
     * The description ids split into divider, layout, section, text and title parts, so a section
     * can be hidden as a whole or in pieces.
     */
    public static final int descriptionDivider = R.id.descriptionDivider;

    public static final int descriptionLayout = R.id.descriptionLayout;

    public static final int descriptionSection = R.id.descriptionSection;

    public static final int descriptionText = R.id.descriptionText;

    public static final int descriptionTitleLayout = R.id.descriptionTitleLayout;

    public static final int descriptionTitleText = R.id.descriptionTitleText;

    public static final int favoriteLayout = R.id.favoriteLayout;

    public static final int headerLayout = R.id.headerLayout;

    /**
     * Job ids name separate layout blocks for basic info, detail, extra fields and requirements.
     */
    public static final int jobBasicInfoLayout = R.id.jobBasicInfoLayout;

    public static final int jobDetailLayout = R.id.jobDetailLayout;

    public static final int jobExtraLayout = R.id.jobExtraLayout;

    public static final int jobRequirementLayout = R.id.jobRequirementLayout;

    public static final int mapIconLayout = R.id.mapIconLayout;

    /**
     * Holds an array resource id, not a view id, so it belongs with getStringArray or similar
     * lookups, not findViewById.
     */
    public static final int myPostMenu = R.array.myPostMenu;

    public static final int needNumLabel = R.id.needNumLabel;

    public static final int optionList = R.id.optionList;

    /**
     * Also an array resource id, the counterpart of myPostMenu for another menu.
     */
    public static final int peerPostMenu = R.array.peerPostMenu;

    public static final int priceLayout = R.id.priceLayout;

    public static final int priceNoteText = R.id.priceNoteText;

    public static final int priceText = R.id.priceText;

    /**
     * The prompt bar and its text are separate ids, so the text can change while the bar keeps its
     * own visibility.
     */
    public static final int promptBar = R.id.promptBar;

    public static final int promptText = R.id.promptText;

    /**
     * The recommendItem1 ids and the recommendItem2 ids below form two parallel sets of layout,
     * location, price and title; a change to one set usually needs the same change in the other.
     */
    public static final int recommendItem1Layout = R.id.recommendItem1Layout;

    public static final int recommendItem1Location = R.id.recommendItem1Location;

    public static final int recommendItem1Price = R.id.recommendItem1Price;

    public static final int recommendItem1Title = R.id.recommendItem1Title;

    public static final int recommendItem2Layout = R.id.recommendItem2Layout;

    public static final int recommendItem2Location = R.id.recommendItem2Location;

    public static final int recommendItem2Price = R.id.recommendItem2Price;

    public static final int recommendItem2Title = R.id.recommendItem2Title;

    public static final int recommendLayout = R.id.recommendLayout;

    public static final int recommendMoreArrow = R.id.recommendMoreArrow;

    public static final int recommendMoreLayout = R.id.recommendMoreLayout;

    public static final int tagsLayout = R.id.tagsLayout;

    /**
     * The welfare ids name one layout, a description text and separate labels for insurance, room
     * and other benefits.
     */
    public static final int welfareDescText = R.id.welfareDescText;

    public static final int welfareInsuranceLabel = R.id.welfareInsuranceLabel;

    public static final int welfareLayout = R.id.welfareLayout;

    public static final int welfareOtherLabel = R.id.welfareOtherLabel;

    public static final int welfareRoomLabel = R.id.welfareRoomLabel;

    public static final int workLocationLabel = R.id.workLocationLabel;

    public static final int workYearsLabel = R.id.workYearsLabel;

    public static final int yanLayout = R.id.yanLayout;
}
