// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;

/** GetWantedHotPv (pflag=1 for part-time): the jobs home's hot tags and categories, {"keyword", "top"} as JobSearchInfo reads them. */
final class GetWantedHotPv implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        call.json(200, JobsData.of(store).seed.get("1".equals(call.param("pflag")) ? "partHot" : "hot"));
    }
}
