// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;

/** GetCompanyCommentReasons: the reason tags per rating, {"version", "1"|"2"|"3":{"name", "list":[{"k","v"}]}}. */
final class GetCompanyCommentReasons implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        call.json(200, JobsData.of(store).seed.get("reasons"));
    }
}
