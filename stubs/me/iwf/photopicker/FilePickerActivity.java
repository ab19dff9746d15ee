/*
 * Plain stand-in for the PhotoPicker library's picking screen (me.iwf.photopicker): the device's
 * gallery and camera are not rebuilt here. It shows nothing and finishes at once, returning
 * RESULT_OK with the path of the existing file named by the Java system property
 * photopicker.file in the extra "CAMEAR_PATH", or RESULT_CANCELED when the property is not set or
 * names no file.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class FilePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("photopicker.file");
        if (path != null && new File(path).isFile()) {
            Intent data = new Intent();
            data.putExtra(PhotoPicker.EXTRA_PATH, new File(path).getAbsolutePath());
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
