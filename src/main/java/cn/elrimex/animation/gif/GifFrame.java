/*
 * One decoded GIF frame: a bitmap of the whole logical screen, its delay in milliseconds, and a
 * link to the next frame.
 */
package cn.elrimex.animation.gif;

import android.graphics.Bitmap;

/**
 * GIF的一帧
 */
public class GifFrame {
	/** 这一帧的图像 */
	public Bitmap image;
	/** 这一帧的延时(毫秒) */
	public int delay;
	/** 下一帧，最后一帧为null */
	public GifFrame nextFrame;

	public GifFrame(Bitmap image, int delay) {
		this.image = image;
		this.delay = delay;
	}
}
