// Part of the stand-in for the app's backend.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** The table of interface names the app calls and the handler that answers each. */
final class Handlers {
    static final Map<String, Handler> TABLE = new HashMap<>();

    static {
        TABLE.put("GetLastGeography", new GetLastGeography());
        TABLE.put("GetLastCategories", new GetLastCategories());
        TABLE.put("CommonSpecialConfig", new CommonSpecialConfig());
        TABLE.put("CommonOperateList", new CommonOperateList());
        TABLE.put("CheckVersion", new CheckVersion());
        TABLE.put("userRegister", new UserRegister());
        TABLE.put("userLogin", new UserLogin());
        TABLE.put("autoLogin", new AutoLogin());
        TABLE.put("register", new Register());
        TABLE.put("GetUserInfo", new GetUserInfo());
        TABLE.put("SearchPostsByJson2", new SearchPostsByJson2());
        TABLE.put("GetPostList", new GetPostList());
        TABLE.put("GetRelatedBiotope", new GetRelatedBiotope());
        TABLE.put("GetPost", new GetPost());
        TABLE.put("GetPostByPuid", new GetPost());
        TABLE.put("UploadImages", new UploadImages());
        TABLE.put("image", new ImageFile());
        TABLE.put("UserTrace", new UserTrace());
        TABLE.put("YJJY", new YJJY());
        TABLE.put("UserPhoneAuth", new UserPhoneAuth());
        TABLE.put("GetBackPassword", new GetBackPassword());
        TABLE.put("CommonConsultList", new CommonConsultList());
        TABLE.put("CollectPushRegId", new CollectPushRegId());
        TABLE.put("CommonSubscribe", new CommonSubscribe());
        TABLE.put("HousingRequestInfo", new HousingRequestInfo());
        TABLE.put("HousingAppCInfo", new HousingAppCInfo());
        TABLE.put("GetUserPrivilegeByUserId", new GetUserPrivilegeByUserId());
        TABLE.put("SearchCityByLocation", new SearchCityByLocation());
        TABLE.put("CommonCategoryInfo", new CommonCategoryInfo());
        TABLE.put("GetUserStatuss", new GetUserStatuss());
        TABLE.put("VotePost", new VotePost());
        TABLE.put("GetMajorCategoryFilter", new GetMajorCategoryFilter());
        TABLE.put("getFastCommonFilter", new GetFastCommonFilter());
        TABLE.put("GetRefreshPackage", new GetRefreshPackage());
        TABLE.put("GetRefreshPayInfo", new GetRefreshPayInfo());
        TABLE.put("GetWebSearchCount", new GetWebSearchCount());
        TABLE.put("GetCompanyOtherWanted", new GetCompanyOtherWanted());
        TABLE.put("GetWantedHotPv", new GetWantedHotPv());
        TABLE.put("GetWantedTagList", new GetWantedTagList());
        TABLE.put("GetUserJobList", new GetUserJobList());
        TABLE.put("SendResume", new SendResume());
        TABLE.put("GetCompanyCommentReasons", new GetCompanyCommentReasons());
        TABLE.put("JudgeCompanyCommentAuthority", new JudgeCompanyCommentAuthority());
        TABLE.put("CreateCompanyComment", new CreateCompanyComment());
        TABLE.put("GetUserFindJobList", new GetUserFindJobList());
        TABLE.put("SetResumeStatus", new SetResumeStatus());
        TABLE.put("UserFavorites", new UserFavorites());
        TABLE.put("ManageUserFavorite", new ManageUserFavorite());
        TABLE.put("GetResumeDownloadedRecords", new GetResumeDownloadedRecords());
        TABLE.put("ajaxSuggestion", new AjaxSuggestion());
        TABLE.put("GetLastPostTemplates", new GetLastPostTemplates());
        TABLE.put("PublishPost", new PublishPost());
        TABLE.put("GetBiotope", new GetBiotope());
        TABLE.put("GetTradingStickyOption", new GetTradingStickyOption());
        TABLE.put("CreateStickyOrder", new CreateStickyOrder());
        TABLE.put("GetTradingStickyInfo", new GetTradingStickyInfo());
        TABLE.put("/billing/pay", new StickyBilling());
        TABLE.put("HousingListPageInfo", new HousingListPageInfo());
        TABLE.put("HousingXiaoquInfo", new HousingXiaoquInfo());
        TABLE.put("GetErshoucheTagOrCar", new GetErshoucheTagOrCar());
        TABLE.put("ServiceStoreManage", new ServiceStoreManage());
        TABLE.put("ServiceStoreQuotation", new ServiceStoreQuotation());
        TABLE.put("JudgePubServiceStoreAuthority", new JudgePubServiceStoreAuthority());
        TABLE.put("GetNewCategories", new GetNewCategories());
        TABLE.put("JudgePubWantedPostAuthority", new JudgePubWantedPostAuthority());
        TABLE.put("CreateCompany", new CreateCompany());
        TABLE.put("GetStickyPostAvgPv", new GetStickyPostAvgPv());
        TABLE.put("SaveComment", new SaveComment());
        TABLE.put("GetMyCommentList", new GetMyCommentList());
        TABLE.put("SubscribePosts", new SubscribePosts());
        TABLE.put("GetPostsByPhone", new GetPostsByPhone());
        TABLE.put("GetUserPosts", new GetUserPosts());
        TABLE.put("GetLastTags", new GetLastTags());
        TABLE.put("GetXiaoquInfo", new GetXiaoquInfo());
        TABLE.put("GetMapHousingInfo", new GetMapHousingInfo());
        TABLE.put("HousingRefreshInfo", new HousingRefreshInfo());
        TABLE.put("SearchLifePostList", new SearchLifePostList());
        TABLE.put("GetCommentList", new GetCommentList());
        TABLE.put("/index.php", new WebIm());
        TABLE.put("/ajax.php", new CaptchaImage());
        TABLE.put("AndroidInterFace", new AndroidInterFace());
        TABLE.put("CommonSpecialSubject", new CommonSpecialSubject());
        TABLE.put("CommonToolbox", new CommonToolbox());
        TABLE.put("checkPcCode", new CheckPcCode());
        TABLE.put("uploadImageByCode", new UploadImageByCode());
        TABLE.put("CommonLotteryInfo", new CommonLotteryInfo());
        TABLE.put("/query/theft", new TheftQuery());
        TABLE.put("RefreshPost", new RefreshPost());
        TABLE.put("ManageUserPost", new RefreshPost());
        TABLE.put("DeletePost", new DeletePost());
        TABLE.put("SecondmarketFilter", new SecondmarketFilter());
    }

    private Handlers() {
    }

    /**
     * The interface a call asks for: the "interface" header or parameter; else, by path, user info
     * (/users/GetUserInfo/ID), an image (/images/NAME), a user-trace log (*.ashx) or the login
     * sent without a name (a login_name parameter).
     */
    static String interfaceOf(Call call) {
        String name = call.header("interface");
        if (name == null) {
            name = call.param("interface");
        }
        if (name != null) {
            return name;
        }
        String path = call.path;
        if (path.contains("/GetUserInfo/")) {
            return "GetUserInfo";
        }
        if (path.matches(".*/posts/.*/(NewPost|update)")) {
            return "PublishPost";
        }
        if (path.matches(".*/users/\\d+/posts/\\d+/\\d+/\\d+")) {
            return "DeletePost";
        }
        if (path.startsWith("/images/")) {
            return "image";
        }
        if (path.toLowerCase().endsWith(".ashx")) {
            return "UserTrace";
        }
        if (call.param("login_name") != null || call.param("loginName") != null) {
            return "userLogin";
        }
        return path;
    }
}
