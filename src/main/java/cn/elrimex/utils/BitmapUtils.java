/*
 * Decodes images into Bitmaps from content URIs or app assets, and writes Bitmaps to files as
 * JPEG. The size-limited decode opens the URI twice: it first reads only the dimensions, then
 * decodes with a sample size derived from them. saveBitmap chains that decode with the JPEG
 * writer. Each decode catches any exception, prints it and returns null.
 */
package cn.elrimex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    public static Bitmap getBitmap(Context context, Uri imageFileUri, int maxWidth, int maxHeight) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            InputStream ins = context.getContentResolver().openInputStream(
                    imageFileUri);
            // With inJustDecodeBounds set, this returns null and allocates no pixels; it only
            // fills o.outWidth and o.outHeight.
            b = BitmapFactory.decodeStream(ins, null, o);
            ins.close();
            // Each ratio says how many times a side exceeds its limit, rounded up. A 4000x3000
            // image with limits 1000x1000 gives wRatio 4 and hRatio 3, so 4 is used and the result
            // is 1000x750. An undecodable source leaves the out sizes at -1, so both ratios are 0
            // and no sampling is set.
            int hRatio = (int) Math.ceil((float) o.outHeight / (float) maxHeight);
            int wRatio = (int) Math.ceil((float) o.outWidth / (float) maxWidth);

            System.out.println("hRatio:" + hRatio + "  wRatio:" + wRatio);

            // The larger ratio wins, so the side that overflows most decides the shrink; the
            // decoder may round a value that isn't a power of two down.
            if (hRatio > 1 || wRatio > 1) {
                if (hRatio > wRatio) {
                    o.inSampleSize = hRatio;
                } else {
                    o.inSampleSize = wRatio;
                }
            }
            o.inJustDecodeBounds = false;
            // the first stream was consumed by the bounds pass, so open it again
            ins = context.getContentResolver()
                    .openInputStream(imageFileUri);
            b = BitmapFactory.decodeStream(ins, null, o);
            ins.close();

        } catch (Exception error) {
            error.printStackTrace();
        }
        return b;
    }

    /**
     * Decodes at full resolution with default options and returns null on any failure.
     */
    public static Bitmap getBitmap(Context context, Uri imageFileUri) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();

            InputStream ins = context.getContentResolver().openInputStream(imageFileUri);
            b = BitmapFactory.decodeStream(ins, null, o);
            ins.close();
        } catch (Exception error) {
            error.printStackTrace();
        }
        return b;
    }

    /**
     * assetUrl is a path inside the app's assets; a missing or undecodable asset gives null.
     */
    public static Bitmap getBitmap(Context context, String assetUrl) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();

            o.inJustDecodeBounds = false;
            InputStream is = context.getAssets().open(assetUrl);
            b = BitmapFactory.decodeStream(is, null, o);
            is.close();

        } catch (Exception error) {
            error.printStackTrace();
        }

        return b;
    }

    public static Bitmap getBitmap(Context context, String assetUrl, int exUrl) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();

            o.inJustDecodeBounds = false;
            InputStream is = context.getAssets().open(assetUrl);
            is = DataUtils.openInputData(is, exUrl);
            // The stream returned by DataUtils.openInputData for exUrl is what gets decoded; an
            // error closing it is ignored, so a decoded bitmap is still returned.
            b = BitmapFactory.decodeStream(is, null, o);
            try {
                is.close();
            } catch (Exception e) {
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        return b;
    }

    /**
     * Downsamples the source, writes it to destFleUri and recycles the intermediate bitmap, which
     * only this method holds. Returns false when the source can't be opened or decoded.
     */
    public static boolean saveBitmap(Context context, Uri imageFileUri, Uri destFleUri, int maxWidth, int maxHeight) {
        Bitmap b = getBitmap(context, imageFileUri, maxWidth, maxHeight);

        boolean ret = b != null && saveBitmap(context, b, destFleUri);
        if (b != null) {
            b.recycle();
            System.gc();
        }
        return ret;
    }

    public static boolean saveBitmap(Context context, Bitmap b, Uri dest) {
        boolean ret = false;

        MyLog.v(TAG, "saving bitmap w: " + b.getWidth() + " h:" + b.getHeight());
        MyLog.v(TAG, "saving file " + dest.getPath());

        // The URI's path is used as a file path, so only file-scheme URIs, such as those from
        // FileUtils, reach the intended file.
        File pictureFile = new File(dest.getPath());
        if (!pictureFile.exists()) {
            try {
                // A creation failure is only printed; FileOutputStream below also creates a
                // missing file, and if that fails the method returns false.
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);

            ret = b.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            if (!ret) {
                MyLog.e(TAG, "fail to save " + dest.getPath());
            } else {
                MyLog.v(TAG, "saved to file " + dest.getPath());
            }
            // Flushing and closing inside the try means a write error turns the result false. The
            // finally close repeats this and swallows any error, including when fos was never
            // opened.
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = false;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            try {
                fos.close();
            } catch (Exception e) {

            }
        }
        return ret;
    }
}
