// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** CreateCompany (user_id, CompanyNameText...): files the company name under the user; {"Code":0}, or {"Code":-1,"Detail"} as RecruitTemplateCallback reads it. */
final class CreateCompany implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> user = store.findUser("LoginId", call.param("user_id"));
        String name = call.param("CompanyNameText");
        if (user == null || name == null || name.isEmpty()) {
            call.json(200, Map.of("Code", -1, "Detail", user == null ? "请先登录" : "公司名称不能为空"));
            return;
        }
        user.put("company", name);
        call.json(200, Map.of("Code", 0));
    }
}
