// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UploadImages: stores each uploaded file (multipart parts with a file name, or a raw body) and
 * answers {"status":0, "data":[url, ..]} with the URLs this server serves them at, as
 * ImageUploadThread reads it.
 */
final class UploadImages implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Object> urls = new ArrayList<>();
        for (Map<String, Object> part : call.parts) {
            if (part.get("filename") != null) {
                urls.add(save(store, call.baseUrl, (byte[]) part.get("data"), (String) part.get("filename")));
            }
        }
        if (call.parts.isEmpty() && call.body.length > 0) {
            urls.add(save(store, call.baseUrl, call.body, "image.jpg"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (urls.isEmpty()) {
            answer.put("status", 1);
            answer.put("errMessage", "上传失败");
            answer.put("errDetail", "没有图片");
        } else {
            answer.put("status", 0);
            answer.put("data", urls);
        }
        call.json(200, answer);
    }

    private static String save(Store store, String baseUrl, byte[] data, String fileName) {
        int dot = fileName.lastIndexOf('.');
        String name = "upload-" + store.next() + (dot >= 0 ? fileName.substring(dot).toLowerCase() : ".jpg");
        store.images.put(name, data);
        return baseUrl + "/images/" + name;
    }
}
