package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The picture codes of the backend stand-in (see BackendServer): four characters drawn pixel by
 * pixel from a built-in 5x7 glyph table (no fonts needed), encoded as PNG. Only characters that
 * can't be mistaken for one another are used (no 0/O, 1/I/L, 2/Z, 5/S, 6/G, 8/B).
 */
final class Captcha {

    static final String CHARS = "ACEFHKMNPRTUWXY3479";

    /** One glyph per character of CHARS: 7 rows of 5 bits, top row in the highest bits. */
    private static final long[] GLYPHS = {
            0x3a31fc631L, 0x3e108420fL, 0x7e10f421fL, 0x7e10f4210L, 0x4631fc631L, 0x4654c5251L,
            0x4775ac631L, 0x47359c631L, 0x7a31f4210L, 0x7a31f5251L, 0x7c8421084L, 0x46318c62eL,
            0x4631ad771L, 0x462a22a31L, 0x462a21084L, 0x78217043eL, 0x08ca97c42L, 0x7c2222108L,
            0x3a317842eL};

    private static final int SCALE = 4;
    private static final int CELL = 6 * SCALE + 2;
    private static final int[] INKS = {0x1f3a93, 0x8b1a1a, 0x1b6e20, 0x5b2c83, 0x333333};

    private Captcha() {
    }

    static String newCode(Random random) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    static byte[] png(String code, Random random) throws IOException {
        int width = code.length() * CELL + 12;
        int height = 7 * SCALE + 16;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xf0f4fa);
            }
        }
        for (int i = 0; i < 60; i++) { // light speckles that never touch the strokes' colour
            image.setRGB(random.nextInt(width), random.nextInt(height), 0xc8cfdc);
        }
        for (int i = 0; i < code.length(); i++) {
            long glyph = GLYPHS[CHARS.indexOf(Character.toUpperCase(code.charAt(i)))];
            int ink = INKS[random.nextInt(INKS.length)];
            int left = 6 + i * CELL + random.nextInt(3);
            int top = 4 + random.nextInt(9);
            for (int row = 0; row < 7; row++) {
                int bits = (int) (glyph >> (5 * (6 - row))) & 31;
                for (int col = 0; col < 5; col++) {
                    if ((bits >> (4 - col) & 1) == 0) {
                        continue;
                    }
                    for (int dx = 0; dx < SCALE; dx++) {
                        for (int dy = 0; dy < SCALE; dy++) {
                            image.setRGB(left + col * SCALE + dx, top + row * SCALE + dy, ink);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
