/*
 * Returns the given input stream itself, so callers read the resource bytes exactly as stored.
 */
package cn.elrimex.utils;

import java.io.InputStream;

/**
 * 资源数据的读取。
 * 程序隐藏存放的资源本应在openInputData里还原，本项目不带这样的解码：流原样返回，普通的资源照常解码。
 */
public class DataUtils {

	public static InputStream openInputData(InputStream is, int key) {
		return is;
	}
}
