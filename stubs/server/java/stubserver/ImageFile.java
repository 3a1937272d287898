// Part of the stand-in for the app's backend.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * GET /images/NAME: an uploaded image, or for an image a stored post names, a generated
 * single-colour PNG (in the size asked by a NAME_W-H name); else 404.
 */
final class ImageFile implements Handler {
    /** A name asked in a size, NAME_WIDTH-HEIGHT[c].EXT, as the app builds it (StringUtils.getSizedImageUrl). */
    private static final Pattern SIZED = Pattern.compile("(.+)_(\\d+)-(\\d+)c?(\\.\\w+)");

    @Override
    public void handle(Call call, Store store) throws IOException {
        String name = call.path.substring("/images/".length());
        Matcher sized = SIZED.matcher(name);
        boolean isSized = sized.matches();
        if (isSized) {
            name = sized.group(1) + sized.group(4);
        }
        byte[] data = store.images.get(name);
        if (data != null) {
            call.send(200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        } else if (store.isReferenced(name)) {
            call.send(200, "image/png", isSized ? placeholder(name.hashCode(), Integer.parseInt(sized.group(2)),
                    Integer.parseInt(sized.group(3))) : placeholder(name.hashCode(), 120, 90));
        } else {
            call.send(404, "text/plain", ("no image " + name).getBytes("UTF-8"));
        }
    }

    /** A PNG of one colour taken from seed. */
    static byte[] placeholder(int seed, int width, int height) throws IOException {
        return png(width, height, (x, y) -> seed | 0x808080);
    }

    /** A PNG whose pixel (x, y) has the colour rgb gives (0xRRGGBB). */
    static byte[] png(int width, int height, IntBinaryOperator rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    int c = rgb.applyAsInt(x, y);
                    z.write(new byte[] {(byte) (c >> 16), (byte) (c >> 8), (byte) c});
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
