/*
 * Percent-encodes strings with URLEncoder, in UTF-8 or a named charset; an unsupported charset
 * name prints the error and returns null.
 */
package cn.elrimex.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Encoding {

	public static String covert2Url(String key) {
		String ret = null;
		try {
			ret = URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	public static  String convert2Url(String key,String encoding)
	{
		String ret = null;
		try {
			ret = URLEncoder.encode(key,encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	

	/**
	 * Prints one sample character encoded as GBK as a quick manual check.
	 */
	public static void main(String[] args) {
        System.out.println(convert2Url("仙","gbk"));
	}
}
