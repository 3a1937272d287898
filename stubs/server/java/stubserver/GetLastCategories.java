// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;

/**
 * GetLastCategories (also the category version check): the category tree as CategoryNode and
 * GJCategroyVersion read it, an array of {cid, cidx, n, v, l, p, ms:[{msi, n, v, l}]}.
 */
final class GetLastCategories implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        call.json(200, store.categories);
    }
}
