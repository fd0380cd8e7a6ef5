/*
 * An animation placed by position, advanced by elapsed or given milliseconds, drawn with a paint,
 * and sized by width and height.
 */
package cn.elrimex.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 动画的接口：定位、按时间更新、绘制
 */
public interface IAnimation {
	public void setPosition(float x, float y);

	/**
	 * 按距上次调用经过的时间更新
	 */
	public void update();

	/**
	 * 按给定的毫秒数更新
	 */
	public void update(int updateMills);

	public void draw(Canvas c, Paint p);

	public float getWidth();

	public float getHeight();
}
