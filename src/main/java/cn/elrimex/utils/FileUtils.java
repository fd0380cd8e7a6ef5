/*
 * Manages files on external storage and reads or writes text files. enSurePath turns a path
 * relative to the external storage root into an existing directory. Both create methods call it
 * first and throw LogicException when storage isn't mounted or the directory can't be made. They
 * then return file-scheme URIs, which isFileExist and BitmapUtils.saveBitmap resolve back through
 * Uri.getPath. The text helpers catch their own errors, print them and return null or nothing.
 */
package cn.elrimex.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 确保SD卡上的目录存在
	 * @return
	 */
	public static boolean  enSurePath(String rootPath){
		// A plain file already at the path is deleted and replaced by a directory. Returns false
		// when storage isn't mounted or mkdirs fails.
		boolean ret = false;
		if(isSDCARDMounted()){
			File f = new File(Environment.getExternalStorageDirectory(), rootPath);
			if (f.exists()) {
				if (f.isDirectory()) {
				   ret = true;
				} else {
					f.delete();
					ret = f.mkdirs();
				}
			} else {
				ret =f.mkdirs();  
			}
		}
		return ret;
	}
	
	/**
	 * Throws LogicException with ID_SD_UNAVAILABLE when the card is unavailable. An existing file
	 * with the same name is kept, because createNewFile never overwrites, and its URI is still
	 * returned. Returns null when the file can't be created.
	 */
	public static Uri createANewFile(String dicPath,String name){
		if(!isSDCARDMounted() || !enSurePath(dicPath)){
			throw new LogicException(LogicException.ID_SD_UNAVAILABLE,"sd card unavailable");
		}
		// Repeats enSurePath's directory check; if mkdirs fails here, the method returns null
		// rather than throwing.
		File f = new File(Environment.getExternalStorageDirectory(), dicPath);
		if (f.exists()) {
			if (!f.isDirectory()) {
				f.delete();
				f.mkdirs();
			}
		} else {
			boolean createResult = f.mkdirs();
			if (!createResult)
				return null;
		}
		
		File newFile = new File(f,name);
		try {
			newFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return Uri.fromFile(newFile);
	}
	
	/**
	 * createTempFile builds a unique name from the randNames prefix (at least three characters),
	 * generated digits and fileExt. A null fileExt gives ".tmp". Returns null when the file can't
	 * be created.
	 */
	public static Uri createANewFileUnder(String rootPath,String randNames,String fileExt){
		if(!isSDCARDMounted() || !enSurePath(rootPath)){
			throw new LogicException(LogicException.ID_SD_UNAVAILABLE,"SD卡不可用");
		}
		File file = new File(Environment.getExternalStorageDirectory(), rootPath);
		if (file.exists()) {
			if (!file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
		} else {
			boolean createResult = file.mkdirs();
			if (!createResult)
				return null;
		}
		File newFile = null;
		try {
			newFile = File.createTempFile(randNames, fileExt, file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return  Uri.fromFile(newFile);
	}
	
	
	public  static boolean isSDCARDMounted(){
		 String status = Environment.getExternalStorageState();   
	        // Only MEDIA_MOUNTED counts, so read-only storage reports false.
	        if (status.equals(Environment.MEDIA_MOUNTED)) {   
	             return true;   
	        }   
	       return false;   
	}
	public static  boolean isFileExist(Uri fileUri){
		String path = fileUri.getPath();
		
		File file = new File(path);
		
		return file.exists();
	}
	
	public static String readFile(File file,String encode){
		// Missing parent directories are created even though this only reads; a missing file then
		// fails to open and the result is null.
		File parent = file.getParentFile();
		if(parent!=null && !parent.exists()){
			parent.mkdirs();
		}
		InputStream fis = null;
		String ret = null;
		try {
			fis = new FileInputStream(file);
			// The buffer is sized from available() and filled by one read call, unlike the stream
			// overload, which loops to the end.
			byte[] b = new byte[fis.available()];
			fis.read(b);
			
			// A null encode decodes with the platform default charset.
			if(encode == null){
				ret = new String(b);
			}else{
				ret = new String(b,encode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Reads fis to its end and always closes it, so callers must not use it afterwards.
	 */
	public static String readFile(InputStream fis,String encode){
		String ret = null;
		try {
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads 4096-byte chunks until -1, so the total length needn't be known; any failure
			// gives null.
			while ((n = fis.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			byte[] b = bos.toByteArray();
			
			if(encode == null){
				ret = new String(b);
			}else{
				ret = new String(b,encode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return ret;
	}
	
	public static void saveFile(File dest,String content,String encode){

		OutputStream fos = null;
		try {
			
			
			// Truncates an existing dest. The parent directory must already exist, because a
			// FileNotFoundException is only printed and the caller isn't told of any failure.
			fos = new FileOutputStream(dest);
			if(encode == null){
				fos.write(content.getBytes());
			}else{
				fos.write(content.getBytes(encode));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}
	
}
