// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;

/** Answers one interface of the app's backend from the store. */
interface Handler {
    void handle(Call call, Store store) throws IOException;
}
