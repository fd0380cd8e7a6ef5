/*
 * Decodes GIF87a and GIF89a data on its own thread into a linked list of full-screen frames. run
 * reads the header and global color table, then dispatches on each block byte. A graphic control
 * extension sets the delay, disposal and transparency for the next image only. Each image is
 * LZW-decoded, drawn onto the shared canvas array, captured as a GifFrame bitmap and then
 * disposed. Readers walk the list with next(), which wraps around to the first frame, and free()
 * recycles every frame's bitmap.
 */
package cn.elrimex.animation.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * GIF解码器(GIF87a和GIF89a)，在自己的线程里解出全部帧，每一帧按上一帧的处置方式合成在前面的画面上。
 * 全部解完后调用parseOk(true, -1)，不是GIF或数据中断时调用parseOk(false, 已解出的帧数)。
 */
public class GifDecoder extends Thread {
	/** 最大的LZW码表 */
	private static final int MAX_CODES = 4096;
	/** 隔行扫描的四遍：起始行和行距 */
	private static final int[][] INTERLACE_PASSES = { { 0, 8 }, { 4, 8 }, { 2, 4 }, { 1, 2 } };
	/**
	 * A single pass over every row, used for images without the interlace flag.
	 */
	private static final int[][] NO_INTERLACE = { { 0, 1 } };

	/** 逻辑屏幕的宽 */
	public int width;
	/** 逻辑屏幕的高 */
	public int height;

	private InputStream in;
	private GifAction action;

	/** 第一帧 */
	private GifFrame gifFrame;
	/**
	 * Tail of the frame list; readImage appends new frames here.
	 */
	private GifFrame lastFrame;
	private GifFrame currentFrame;
	/**
	 * Number of frames appended so far; reported to parseOk when decoding fails.
	 */
	private int frameCount;

	/** 全局颜色表 */
	private int[] gct;
	/** 正在合成的画面 */
	private int[] canvas;

	/** 图形控制扩展，只作用于它后面的一幅图 */
	private int delay;
	private int dispose;
	/**
	 * -1 means no transparent index; otherwise it holds an index from 0 to 255.
	 */
	private int transIndex = -1;

	/**
	 * Holds one data sub-block, whose one-byte length caps it at 255 bytes.
	 */
	private final byte[] block = new byte[256];

	public GifDecoder(byte[] data, GifAction action) {
		this(new ByteArrayInputStream(data), action);
	}

	public GifDecoder(InputStream is, GifAction action) {
		in = is;
		this.action = action;
	}

	@Override
	public void run() {
		boolean ok;
		try {
			// Any exception counts as failure, including EOFException on truncated data and the
			// missing-color-table IOException.
			ok = readContents();
		} catch (Exception e) {
			ok = false;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		// If the data is cut off after three images, the callback is parseOk(false, 3).
		action.parseOk(ok, ok ? -1 : frameCount);
	}

	/**
	 * 第一帧的图像
	 */
	public Bitmap getImage() {
		return gifFrame == null ? null : gifFrame.image;
	}

	public GifFrame getCurrentFrame() {
		return currentFrame;
	}

	/**
	 * 移到下一帧，最后一帧之后回到第一帧
	 */
	public GifFrame next() {
		// A null cursor restarts at the first frame, which is itself null after free().
		currentFrame = (currentFrame == null || currentFrame.nextFrame == null) ? gifFrame : currentFrame.nextFrame;
		return currentFrame;
	}

	/**
	 * 释放全部帧
	 */
	public void free() {
		for (GifFrame f = gifFrame; f != null; f = f.nextFrame) {
			f.image.recycle();
		}
		gifFrame = lastFrame = currentFrame = null;
	}

	private boolean readContents() throws IOException {
		// If the first six bytes are neither signature, decoding returns false without throwing.
		String signature = new String(readBytes(6), "US-ASCII");
		if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
			return false;
		}
		// The sizes are little-endian: the bytes 0x40, 0x01 give 320.
		width = readShort();
		height = readShort();
		int packed = read();
		read(); // 背景色索引
		read(); // 像素宽高比
		if ((packed & 0x80) != 0) {
			gct = readColorTable(packed);
		}
		// The canvas is allocated once and reused for every frame, so transparent or undrawn
		// pixels keep earlier colors.
		canvas = new int[width * height];
		while (true) {
			switch (read()) {
			case 0x2C:
				readImage();
				break;
			case 0x21:
				if (read() == 0xF9) {
					readGraphicControl();
				} else {
					skipBlocks();
				}
				break;
			case 0x3B:
				// The trailer counts as success only if at least one image was decoded.
				return gifFrame != null;
			default:
				return false;
			}
		}
	}

	private void readGraphicControl() throws IOException {
		read(); // 块大小
		int packed = read();
		dispose = (packed >> 2) & 7;
		// GIF的延时以百分之一秒计
		delay = readShort() * 10;
		int index = read();
		// The transparent index applies only when bit 0 of the packed byte is set.
		transIndex = (packed & 1) != 0 ? index : -1;
		read(); // 块结束
	}

	private void readImage() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		// A local color table overrides the global one for this image only.
		int[] act = (packed & 0x80) != 0 ? readColorTable(packed) : gct;
		if (act == null) {
			throw new IOException("no color table");
		}
		byte[] pixels = decodeImageData(iw * ih);

		// Disposal 3 restores the canvas as it was before this image, so the copy must be taken
		// before drawing.
		int[] previous = dispose == 3 ? canvas.clone() : null;
		int[][] passes = (packed & 0x40) != 0 ? INTERLACE_PASSES : NO_INTERLACE;
		int i = 0;
		for (int[] pass : passes) {
			// i counts rows in stored order while row follows the pass; an interlaced 10-row image
			// stores rows 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
			for (int row = pass[0]; row < ih; row += pass[1], i++) {
				int y = iy + row;
				for (int col = 0; col < iw; col++) {
					int x = ix + col;
					int index = pixels[i * iw + col] & 0xff;
					// Transparent pixels, and pixels past the logical screen, leave the canvas
					// unchanged.
					if (index != transIndex && x < width && y < height) {
						canvas[y * width + x] = act[index];
					}
				}
			}
		}
		// The bitmap is made before disposal so it shows this image; disposal only changes what
		// the next image draws on.
		GifFrame frame = new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), delay);
		if (gifFrame == null) {
			gifFrame = currentFrame = frame;
		} else {
			lastFrame.nextFrame = frame;
		}
		lastFrame = frame;
		frameCount++;

		if (dispose == 2) {
			// 恢复为背景：清空这幅图占的区域
			for (int y = iy; y < Math.min(iy + ih, height); y++) {
				for (int x = ix; x < Math.min(ix + iw, width); x++) {
					canvas[y * width + x] = 0;
				}
			}
		} else if (dispose == 3) {
			canvas = previous;
		}
		// Graphic control values apply to one image, so they are reset here.
		delay = 0;
		dispose = 0;
		transIndex = -1;
	}

	/**
	 * LZW解码出npix个颜色索引，数据不足时其余为0
	 */
	private byte[] decodeImageData(int npix) throws IOException {
		int minCodeSize = read();
		// With a minimum code size of 8: clear is 256, end is 257, the first free code is 258, and
		// codes start 9 bits wide with mask 511.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		int available = clear + 2;
		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		for (int code = 0; code < clear; code++) {
			suffix[code] = (byte) code;
		}
		byte[] pixels = new byte[npix];
		int old = -1;
		int first = 0;
		int top = 0;
		int datum = 0;
		int bits = 0;
		int count = 0;
		int bi = 0;
		int pi = 0;
		boolean terminated = false;
		while (pi < npix) {
			if (bits < codeSize) {
				if (count == 0) {
					count = readBlock();
					if (count == 0) {
						// A zero-length block is the image terminator and has already been read,
						// so it is not skipped again.
						terminated = true;
						break;
					}
					bi = 0;
				}
				// Each byte goes above the bits already held, so codes are taken least significant
				// bit first.
				datum |= (block[bi++] & 0xff) << bits;
				bits += 8;
				count--;
				continue;
			}
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			// An end code, or a code past the next free entry, stops decoding; the pixels not yet
			// set stay 0.
			if (code == end || code > available) {
				break;
			}
			// The first code after a clear is output as a literal, with no earlier string to
			// extend.
			if (old == -1) {
				pixels[pi++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int inCode = code;
			if (code == available) {
				// 码还不在表里：它是上一串加上上一串的首字符
				stack[top++] = (byte) first;
				code = old;
			}
			// The prefix chain is followed back to a literal while suffixes are pushed, so the
			// stack holds the string in reverse.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (available < MAX_CODES) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				// The code width grows when the next free code needs one more bit: at 512 with
				// mask 511 the width becomes 10 and the mask 1023, up to a limit of 12 bits.
				if ((available & codeMask) == 0 && available < MAX_CODES) {
					codeSize++;
					codeMask += available;
				}
			}
			old = inCode;
			// Output stops at npix, and resetting top drops anything left on the stack.
			while (top > 0 && pi < npix) {
				pixels[pi++] = stack[--top];
			}
			top = 0;
		}
		// 跳过这幅图剩下的数据块
		if (!terminated) {
			// If decoding stopped early, the remaining sub-blocks and the terminator are read off
			// here so the next block byte lines up.
			skipBlocks();
		}
		return pixels;
	}

	private int[] readColorTable(int packed) throws IOException {
		// The table holds 2 to the power of (low bits + 1) entries: 7 gives 256 and 0 gives 2.
		int n = 2 << (packed & 7);
		byte[] c = readBytes(n * 3);
		// 按256个颜色分配，越界的索引取透明
		int[] table = new int[256];
		for (int i = 0; i < n; i++) {
			table[i] = 0xff000000 | (c[i * 3] & 0xff) << 16 | (c[i * 3 + 1] & 0xff) << 8 | (c[i * 3 + 2] & 0xff);
		}
		return table;
	}

	private int read() throws IOException {
		int b = in.read();
		// End of stream throws EOFException, which run treats as failure.
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	private int readShort() throws IOException {
		return read() | read() << 8;
	}

	private byte[] readBytes(int n) throws IOException {
		byte[] b = new byte[n];
		readFully(b, n);
		return b;
	}

	private void readFully(byte[] b, int n) throws IOException {
		int off = 0;
		while (off < n) {
			// read may return fewer bytes than requested, so the loop runs until n bytes are in.
			int r = in.read(b, off, n - off);
			if (r < 0) {
				throw new EOFException();
			}
			off += r;
		}
	}

	/**
	 * 读一个数据子块到block，返回它的大小，0表示块结束
	 */
	private int readBlock() throws IOException {
		int size = read();
		readFully(block, size);
		return size;
	}

	private void skipBlocks() throws IOException {
		while (readBlock() > 0) {
		}
	}
}
