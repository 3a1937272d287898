// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;

/** GetWantedTagList: the job category directory by initial letter, {"version", "data":{"A":[..]}} as CategoryDirectory reads it. */
final class GetWantedTagList implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        call.json(200, JobsData.of(store).seed.get("tags"));
    }
}
