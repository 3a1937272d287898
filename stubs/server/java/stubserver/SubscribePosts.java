// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SubscribePosts (jsonArgs, subscribeTime): the newest posts of a subscription's search. The app
 * asks for page -1, the newest one; the search is answered as SearchPostsByJson2 answers it.
 */
final class SubscribePosts implements Handler {
    @Override
    @SuppressWarnings("unchecked")
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = new LinkedHashMap<>((Map<String, Object>) Json.parse(call.param("jsonArgs")));
        args.put("pageIndex", 0);
        call.params.put("jsonArgs", Json.write(args));
        new SearchPostsByJson2().handle(call, store);
    }
}
