/*
 * Unchecked exception that carries an integer id, such as SD card or network unavailable, next to
 * its message, so callers can branch on getID instead of on text.
 */
package cn.elrimex.utils;

public class LogicException extends IllegalStateException {

	private static final long serialVersionUID = 1L;
	public static final int ID_SD_UNAVAILABLE = 0x01;
	public static final int ID_NET_UNAVAILABLE = 0x02;
	private int id;
	private String message;
	
	public LogicException(int id,String message){
		super(message);
		this.id = id;
		this.message = message;
	}
	public int getID() {
		return id;
	}
	
	@Override
	public String getMessage(){
		return message;
	}

}
