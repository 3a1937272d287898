// Part of the stand-in for the app's backend.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * GET /images/NAME: an uploaded image, or for an image a stored post names, a generated
 * single-colour PNG; else 404.
 */
final class ImageFile implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String name = call.path.substring("/images/".length());
        byte[] data = store.images.get(name);
        if (data != null) {
            call.send(200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        } else if (store.isReferenced(name)) {
            call.send(200, "image/png", placeholder(name.hashCode(), 120, 90));
        } else {
            call.send(404, "text/plain", ("no image " + name).getBytes("UTF-8"));
        }
    }

    /** A PNG of one colour taken from seed. */
    static byte[] placeholder(int seed, int width, int height) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    z.write(new byte[] {(byte) (seed >> 16 | 0x80), (byte) (seed >> 8 | 0x80), (byte) (seed | 0x80)});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
