/*
 * Plain stand-in for the PhotoPicker library (me.iwf.photopicker): the device's gallery and
 * camera are not rebuilt here. builder()...start(activity) starts FilePickerActivity for result
 * with request code 101; it answers with the image file named by the Java system property
 * photopicker.file, as the extra "CAMEAR_PATH", or with RESULT_CANCELED when none is named. No
 * camera is opened and the picked file is handed back as it is, not cropped.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    /** The request code the picker's result comes back with. */
    static final int REQUEST_CODE = 101;
    /** The result extra holding the picked file's path. */
    static final String EXTRA_PATH = "CAMEAR_PATH";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private final Intent intent = new Intent();

        public PhotoPickerBuilder setOpenCamera(boolean openCamera) {
            intent.putExtra("open_camera", openCamera);
            return this;
        }

        public PhotoPickerBuilder setCrop(boolean crop) {
            intent.putExtra("crop", crop);
            return this;
        }

        public PhotoPickerBuilder setCropXY(int cropX, int cropY) {
            intent.putExtra("crop_x", cropX);
            intent.putExtra("crop_y", cropY);
            return this;
        }

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            intent.putExtra("photo_count", photoCount);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            intent.putExtra("preview_enabled", previewEnabled);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, FilePickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
