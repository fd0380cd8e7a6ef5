package bighead.wallpaper.beauty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.elrimex.utils.BitmapUtils;
import cn.elrimex.utils.FileUtils;
import cn.elrimex.utils.LogicException;

/**
 * Lets the user pick a picture with the system's image picker. The picture is saved as a JPEG,
 * scaled to fit the screen, in the app's folder on external storage, and its file URI is stored
 * under the chooser entry's key "setting_choose_pics".
 */
public class ChooseGirlActivity extends Activity {
    private static final int PICK_PICTURE = 1;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            try {
                Uri dest = FileUtils.createANewFileUnder("siyecao", "wallpaper", ".jpg");
                DisplayMetrics dm = getResources().getDisplayMetrics();
                if (dest != null && BitmapUtils.saveBitmap(this, data.getData(), dest, dm.widthPixels, dm.heightPixels)) {
                    getSharedPreferences("wallpaper", MODE_PRIVATE).edit()
                            .putString("setting_choose_pics", dest.toString()).commit();
                }
            } catch (LogicException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
