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
        TABLE.put("CheckVersion", new CheckVersion());
        TABLE.put("userRegister", new UserRegister());
        TABLE.put("userLogin", new UserLogin());
        TABLE.put("autoLogin", new AutoLogin());
        TABLE.put("register", new Register());
        TABLE.put("GetUserInfo", new GetUserInfo());
        TABLE.put("SearchPostsByJson2", new SearchPostsByJson2());
        TABLE.put("GetPostList", new GetPostList());
        TABLE.put("GetPost", new GetPost());
        TABLE.put("GetPostByPuid", new GetPost());
        TABLE.put("UploadImages", new UploadImages());
        TABLE.put("image", new ImageFile());
        TABLE.put("UserTrace", new UserTrace());
    }

    private Handlers() {
    }

    /**
     * The interface a call asks for: the "interface" header or parameter; else, by path, user info
     * (/users/GetUserInfo/ID), an image (/images/NAME), a user-trace log (*.ashx) or the login GET
     * sent without a name (/users/?login_name=..).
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
