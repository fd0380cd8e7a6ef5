package cn.elrimex.animation.gif;

/**
 * GIF解码结果的回调
 */
public interface GifAction {
	/**
	 * @param parseStatus 解码是否成功
	 * @param frameIndex 为-1时表示全部帧解码完成
	 */
	public void parseOk(boolean parseStatus, int frameIndex);
}
