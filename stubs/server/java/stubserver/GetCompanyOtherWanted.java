// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GetCompanyOtherWanted (jsonArgs id, company_id, pageIndex, pageSize): the company's other stored posts, one page, {"total","posts"}. */
final class GetCompanyOtherWanted implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String text = String.valueOf(call.param("jsonArgs"));
        Map<?, ?> args = (Map<?, ?>) Json.parse(text.startsWith("{") ? text : URLDecoder.decode(text, StandardCharsets.UTF_8));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : store.posts) {
            if (String.valueOf(post.get("company_id")).equals(String.valueOf(args.get("company_id")))
                    && !String.valueOf(post.get("id")).equals(String.valueOf(args.get("id")))) {
                found.add(post);
            }
        }
        call.json(200, SearchPostsByJson2.page(store, found, (int) SearchPostsByJson2.number(args.get("pageIndex")),
                (int) SearchPostsByJson2.number(args.get("pageSize")), call.baseUrl));
    }
}
