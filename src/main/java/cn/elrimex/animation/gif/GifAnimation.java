/*
 * Plays a GIF by handing its bytes to GifDecoder, which reports progress back through parseOk.
 * Nothing advances or draws until parseOk reports that all frames are parsed. At that point the
 * first frame becomes current, and the frame scale and background scale are computed from setSize
 * and setBackground. update() turns elapsed uptime into update(int), which steps to the next frame
 * once the current frame's delay is exceeded. draw paints the stretched background, then the
 * scaled frame, at the set position.
 */
package cn.elrimex.animation.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import cn.elrimex.animation.IAnimation;
import cn.elrimex.utils.MyLog;

import java.io.InputStream;

/**
 * 支持GIF的动画基类<br>
 * 可以使用它的draw来直接画，也可以派生再使用<br>
 * GIF数据可来自字节数组、InputStream或raw资源
 *
 */
public class GifAnimation implements GifAction, IAnimation {
	private GifDecoder gifDecoder;
	/**
	 * Set only when parseOk reports that all frames are parsed; showCover, update and draw do
	 * nothing until then.
	 */
	public boolean parseDone;
	protected Matrix matrix;
	protected Matrix bgMatrix;
	/**
	 * Milliseconds accumulated on the current frame, compared against currentFrameDuration, which
	 * is that frame's delay.
	 */
	private int currentFramePassed;
	private int currentFrameDuration;
	private Bitmap currentImage;

	/**
	 * 用数组创建出对象
	 */
	public GifAnimation(byte[] gif) {
		gifDecoder = new GifDecoder(gif, this);
		matrix = new Matrix();
		bgMatrix = new Matrix();
	}

	/**
	 * 用InputStream创建
	 */
	public GifAnimation(InputStream is) {
		gifDecoder = new GifDecoder(is, this);
		matrix = new Matrix();
		bgMatrix = new Matrix();
	}

	/**
	 * 开始解码
	 */
	public void startDecode() {
		gifDecoder.start();
	}

	/**
	 * 用Resources创建对象
	 * 
	 * @param r
	 *            资源
	 * @param rawId
	 *            raw中gif图的id
	 */
	public GifAnimation(Resources r, int rawId) {
		this(r.openRawResource(rawId));
	}

	/**
	 * 使用完毕后释放资源
	 */
	public void dispose() {
		currentImage = null;
		gifDecoder.free();
		gifDecoder = null;
	}

	protected float mX;
	protected float mY;

	@Override
	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	/**
	 * 设置显示宽度，解析完成后据此计算缩放比例
	 */
	public void setSize(float d) {
		mSize = d;
	}

	protected float mSize;
	/**
	 * 最终gif的缩放比例
	 */
	protected float scale;

	/**
	 * 设置背景图片，在{@link #parseOk(boolean, int)}解析完成时会计算背景的缩放
	 */
	public void setBackground(Bitmap b) {
		mBackground = b;
	}

	protected Bitmap mBackground;

	public void showCover() {
		if (parseDone) {
			currentImage = gifDecoder.getImage();
			currentFrameDuration = gifDecoder.getCurrentFrame().delay;
		}
	}

	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
		if (parseStatus) {
			// frameIndex为-1表示全部帧解析完成
			if (frameIndex == -1) {
				parseDone = true;
				showCover();
				// Example: mSize 300 with width 100 gives scale 3; mSize 50 gives 0.5, which is
				// clamped to 1, so the GIF is never shrunk. A zero width falls back to 1 to avoid
				// dividing by zero.
				if (gifDecoder.width != 0) {
					if (mSize == 0) {
						scale = 1;
					} else {
						scale = mSize / gifDecoder.width;
						if (scale < 1) {
							scale = 1;
						}
					}
				} else {
					scale = 1;
				}
				// Example: mSize 300, height 80 and scale 3 give mHeight 240; a 150x120 background
				// then scales by 2 on each axis. mWidth and mHeight are set only here, so without
				// a background getWidth and getHeight return 0.
				if (mBackground != null) {
					mWidth = mSize;
					mHeight = gifDecoder.height * scale;
					bgScaleX = mWidth / mBackground.getWidth();
					bgScaleY = mHeight / mBackground.getHeight();
				}
				MyLog.v("GifAnimation", "scale " + scale);
			}
		} else {
			MyLog.e("gif", "parse error");
		}
	}

	/**
	 * 最终背景图在x轴方向的缩放比例
	 */
	protected float bgScaleX;
	/**
	 * 最终背景图在y轴方向的缩放比例
	 */
	protected float bgScaleY;
	/**
	 * 总宽度
	 */
	private float mWidth;
	/**
	 * 总高度
	 */
	private float mHeight;
	/**
	 * 上次调用{@link #update()}的时间<br>
	 * 初始为0毫秒
	 */
	public long lastTimeMills=0;

	@Override
	public void update() {
		// The first call advances by 0 ms and only records the time, so the first frame is not
		// skipped.
		if (lastTimeMills==0) {
			update(0);
			lastTimeMills=SystemClock.uptimeMillis();
		}else {
			long currentTimeMills=SystemClock.uptimeMillis();
			update((int)(currentTimeMills-lastTimeMills));
			lastTimeMills=currentTimeMills;
		}
	}

	@Override
	public void update(int updateMills) {
		if (parseDone) {
			currentFramePassed += updateMills;
			// Example: with a delay of 100, updates of 60 and then 60 reach 120 and step one
			// frame. The leftover is dropped, so at most one frame advances per call.
			if (currentFramePassed > currentFrameDuration) {
				currentFramePassed = 0;
				gifDecoder.next();
				currentFrameDuration = gifDecoder.getCurrentFrame().delay;
				currentImage = gifDecoder.getCurrentFrame().image;
			}
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		if (parseDone) {
			if (currentImage == null) {
				return;
			}
			if (mBackground != null) {
				// Scaling is applied in bitmap space before the translation, so the top-left
				// corner stays at (mX, mY).
				bgMatrix.setTranslate(mX, mY);
				bgMatrix.preScale(bgScaleX, bgScaleY);
				c.drawBitmap(mBackground, bgMatrix, p);
			}
			matrix.setTranslate(mX, mY);
			matrix.preScale(scale, scale);
			c.drawBitmap(currentImage, matrix, p);
		}
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}
}
