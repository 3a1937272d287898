// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** userRegister: gives the device an anonymous user id, {"userid":".."}, as DataCore.requestUserRegist reads it. */
final class UserRegister implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String id = String.valueOf(9000000 + store.next());
        store.devices.add(id);
        call.json(200, Map.of("userid", id));
    }
}
