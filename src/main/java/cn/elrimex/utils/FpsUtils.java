/*
 * Both methods share lastFrameTime, and whichever is called first only records a time. log reports
 * 1000 divided by the millisecond gap, so 40 ms gives 25; logAsec logs at most once per asec
 * seconds.
 */
package cn.elrimex.utils;

public class FpsUtils {

	private long lastFrameTime = 0;

	public  void log(){
		
		long now;
		if(lastFrameTime == 0){
			lastFrameTime = System.currentTimeMillis();
			
		}else{
			now = System.currentTimeMillis();
			// guard against two frames within the same millisecond
			MyLog.v("FPS", ""+ (1000/Math.max(1, now-lastFrameTime)));
			
			lastFrameTime = now;
		}
		
		
	}
	
	
	public void logAsec(String tag,String message,int asec){
		long now;
		if(lastFrameTime == 0){
			lastFrameTime = System.currentTimeMillis();
		}else{
			now = System.currentTimeMillis();
			if(now - lastFrameTime > asec * 1000){
				MyLog.v(tag, message);
				lastFrameTime = now;
			}
		}
	}
	
}
