/*
 * Builds small GIFs byte by byte, writes one more with the JDK's ImageIO, then decodes them with
 * GifAnimation and checks what is drawn. The checks cover frame timing by each delay, disposal and
 * transparency, a local colour table, an interlaced LZW image pixel for pixel, scaling and
 * placement, and failure on bad or cut-off input. Decoding starts with startDecode and reports
 * through parseOk, so the Decoded subclass turns that callback into a latch that each test waits
 * on before drawing.
 */
package cn.elrimex.animation.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.junit.Test;

import cn.elrimex.AppCase;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class GifAnimationTest extends AppCase {
    /**
     * ARGB ints with full alpha; rgb writes only their low three bytes into the colour tables.
     */
    private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, YELLOW = 0xffffff00;
    private static final int WHITE = 0xffffffff;

    /** A GifAnimation whose decoding the test waits for. */
    static class Decoded extends GifAnimation {
        /**
         * Counted down once in parseOk, so decode returns only after the decoder has reported,
         * success or not.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean ok;

        Decoded(byte[] gif) {
            super(gif);
        }

        Decoded(InputStream gif) {
            super(gif);
        }

        @Override
        public void parseOk(boolean parseStatus, int frameIndex) {
            super.parseOk(parseStatus, frameIndex);
            // The super call runs first, so the animation's own state is set before the status is
            // kept and the latch opens.
            ok = parseStatus;
            done.countDown();
        }

        Decoded decode() throws InterruptedException {
            startDecode();
            // Ten seconds bounds a decode that never reports, so the assertion fails instead of
            // the test hanging.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private static void rgb(ByteArrayOutputStream out, int... colors) {
        for (int c : colors) {
            // Red, green, then blue; ByteArrayOutputStream.write keeps only the low eight bits, so
            // no masking is needed.
            out.write(c >> 16);
            out.write(c >> 8);
            out.write(c);
        }
    }

    /**
     * One 2x2 image behind a graphic control block. Its pixels are 3-bit LZW codes, each after a
     * clear code, so the code size never grows.
     */
    private static void image(ByteArrayOutputStream out, int delay, int dispose, int transparent, int[] localColors,
            int... pixels) {
        // Graphic control extension: introducer, label, then a block of 4 bytes.
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        // Disposal method in bits 2 to 4 and the transparency flag in bit 0; dispose 2 with
        // transparent 0 gives 2 << 2 | 1 = 9.
        out.write(dispose << 2 | (transparent >= 0 ? 1 : 0));
        // Delay in hundredths of a second, low byte then high; every delay used here fits in the
        // low byte.
        out.write(delay);
        out.write(0);
        // Transparent index, written as 0 when there is none, since the cleared flag bit then
        // makes it meaningless.
        out.write(Math.max(transparent, 0));
        // Ends the extension's sub-blocks.
        out.write(0);
        // Image descriptor: separator 0x2C, left and top 0, width and height 2 as little-endian
        // pairs, then the packed byte, where 0x81 means a local table of 2^(1+1) = 4 colours.
        out.writeBytes(new byte[] {0x2C, 0, 0, 0, 0, 2, 0, 2, 0, (byte) (localColors == null ? 0 : 0x81)});
        if (localColors != null) {
            rgb(out, localColors);
        }
        // LZW minimum code size 2, so clear is code 4, end is code 5, and codes start at 3 bits.
        out.write(2);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int bits = 0, n = 0;
        for (int p : pixels) {
            // Each pixel adds a clear code (4) in 3 bits and the pixel in the next 3, six bits
            // packed from the low end; pixel 1 gives 4 | 1 << 3 = 12.
            bits |= (4 | p << 3) << n;
            n += 6;
            // Writes out whole bytes as soon as 8 or more bits are waiting.
            for (; n >= 8; n -= 8, bits >>= 8) {
                data.write(bits);
            }
        }
        // Appends the end code 5 after the last pixel.
        bits |= 5 << n;
        data.write(bits);
        // The last byte holds the n leftover bits plus 3 for the end code, and more than 8 spill
        // into a second byte; four pixels make 24 bits, so n is 0 and one byte is enough.
        if (n + 3 > 8) {
            data.write(bits >> 8);
        }
        // One sub-block: its length, its bytes, then the zero-length terminator.
        out.write(data.size());
        out.writeBytes(data.toByteArray());
        out.write(0);
    }

    /**
     * Red; then green over it, the red seen through the transparent colour, cleared after it is
     * shown; then one yellow pixel from a local colour table.
     */
    private static byte[] threeFrames() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header, then a 2x2 logical screen whose packed 0x81 gives a global table of 4 colours,
        // with background index 0 and no aspect ratio.
        out.writeBytes("GIF89a".getBytes());
        out.writeBytes(new byte[] {2, 0, 2, 0, (byte) 0x81, 0, 0});
        // Global colours: index 0 is written as three zero bytes, 1 is red, 2 green, 3 blue.
        rgb(out, 0, RED, GREEN, BLUE);
        // Frame 1: 10 hundredths, disposal 1 keeps it, index 0 transparent; three red pixels and a
        // transparent one at the bottom right.
        image(out, 10, 1, 0, null, 1, 1, 1, 0);
        // Frame 2: 20 hundredths, disposal 2 clears it after it is shown, index 0 transparent, so
        // frame 1's red shows at the top left.
        image(out, 20, 2, 0, null, 0, 2, 2, 0);
        // Frame 3: 5 hundredths, index 1 transparent, local table with yellow at 0; since frame 2
        // was cleared, its three transparent pixels read 0.
        image(out, 5, 0, 1, new int[] {YELLOW, 0, 0, 0}, 0, 1, 1, 1);
        // Trailer.
        out.write(0x3B);
        return out.toByteArray();
    }

    /** Takes what the animation draws: each bitmap, and where its corners land. */
    static class Recorder extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<float[]> corners = new ArrayList<>();

        @Override
        public void drawBitmap(Bitmap b, Matrix m, Paint p) {
            // Maps the bitmap's top-left and bottom-right corners through the draw matrix to find
            // where it lands.
            float[] points = {0, 0, b.getWidth(), b.getHeight()};
            m.mapPoints(points);
            bitmaps.add(b);
            corners.add(points);
        }
    }

    /** The frame that a draw shows. */
    private static Bitmap shown(GifAnimation gif) {
        Recorder c = new Recorder();
        // The frame is the last bitmap, since a background, when one is set, is drawn first.
        gif.draw(c, null);
        return c.bitmaps.get(c.bitmaps.size() - 1);
    }

    @Test
    public void framesStepByTheirDelaysAndDrawScaledOverTheBackground() throws Exception {
        Decoded gif = new Decoded(threeFrames());
        // The 2x2 GIF at size 8 must be scaled by 4, and the 1x1 background is stretched to the
        // same 8x8 box.
        gif.setSize(8);
        gif.setBackground(Bitmap.createBitmap(new int[] {WHITE}, 1, 1, Bitmap.Config.ARGB_8888));
        gif.setPosition(4, 0);
        gif.decode();
        assertTrue(gif.ok);
        // Both 8 although the GIF is 2x2, so the set size, not the image size, is what is
        // reported.
        assertEquals(8f, gif.getWidth(), 0f);
        assertEquals(8f, gif.getHeight(), 0f);

        Recorder c = new Recorder();
        gif.draw(c, null);
        // the background first, then the frame, both stretched from (4, 0) to (12, 8)
        assertEquals(2, c.bitmaps.size());
        for (float[] corners : c.corners) {
            assertArrayEquals(new float[] {4, 0, 12, 8}, corners, 0f);
        }
        // Bitmap 1 is the frame; bitmap 0 is the background.
        assertEquals(RED, c.bitmaps.get(1).getPixel(0, 0));
        assertEquals(0, c.bitmaps.get(1).getPixel(1, 1));

        // Frame 1 lasts 10 hundredths, 100 ms: after exactly 100 it is still shown, and one more
        // millisecond moves to frame 2.
        gif.update(100);
        assertEquals(RED, shown(gif).getPixel(1, 0));
        gif.update(1);
        Bitmap second = shown(gif);
        assertEquals(RED, second.getPixel(0, 0));
        assertEquals(GREEN, second.getPixel(1, 0));
        assertEquals(GREEN, second.getPixel(0, 1));
        assertEquals(0, second.getPixel(1, 1));

        // 201 more milliseconds pass frame 2's 200 and reach frame 3.
        gif.update(201);
        Bitmap third = shown(gif);
        assertEquals(YELLOW, third.getPixel(0, 0));
        assertEquals(0, third.getPixel(1, 0));
        // 51 ms pass frame 3's 50 and wrap back to frame 1, so the pixel is red again.
        gif.update(51);
        assertEquals(RED, shown(gif).getPixel(1, 0));
    }

    @Test
    public void anInterlacedLzwImageDecodesPixelForPixel() throws Exception {
        int[] colors = {0xff000000, RED, GREEN, BLUE};
        // A 40x30 image of the four colours in a pattern irregular enough that a wrong row or a
        // wrong code shows up in the pixel comparison.
        BufferedImage source = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                source.setRGB(x, y, colors[(x * x + y * 3 + x / 7) % 4]);
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        // For GIF, ImageIO's default progressive mode writes the image interlaced.
        param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the image stream flushes every byte into out before they are read back.
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(source, null, null), param);
        }

        // through the stream constructor, as a caller reading a raw resource does
        Decoded gif = new Decoded(new ByteArrayInputStream(out.toByteArray())).decode();
        assertTrue(gif.ok);
        Bitmap shown = shown(gif);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // The coordinates in the message tell which pixel differs first.
                assertEquals(x + "," + y, source.getRGB(x, y), shown.getPixel(x, y));
            }
        }
    }

    @Test
    public void bytesThatAreNoGifOrBreakOffFailAndDrawNothing() throws Exception {
        byte[] whole = threeFrames();
        // Two bad inputs: text with no GIF header, and the good three frames with the trailer byte
        // cut off.
        for (byte[] bad : new byte[][] {"not a gif".getBytes(), Arrays.copyOf(whole, whole.length - 1)}) {
            Decoded gif = new Decoded(bad).decode();
            // A failed decode reports false and leaves parseDone unset.
            assertFalse(gif.ok);
            assertFalse(gif.parseDone);
            // Advancing time on a failed animation must not bring a frame to draw.
            gif.update(1000);
            Recorder c = new Recorder();
            gif.draw(c, null);
            assertTrue(c.bitmaps.isEmpty());
        }
    }
}
