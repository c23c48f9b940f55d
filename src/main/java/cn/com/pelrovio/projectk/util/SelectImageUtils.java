/*
 * Lets an activity obtain pictures from the camera, the gallery or a multi-select picker, and
 * turns the returned results into local file paths. showSelectImageDialog starts one of these
 * through startActivityForResult with the request codes below. The caller handles onActivityResult
 * and passes the Intent to getPhotoImagePath or getCameraImagePath. For camera shots,
 * selectImageFromCamera stores the MediaStore row it created in the static mImageUri, which the
 * single-URI getCameraImagePath reads later, so that field is shared across calls. Gallery images
 * are copied into a compressed file under SAVE_PATH and rotated to match their recorded
 * orientation.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imgselector.ImgSelectorActivity;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class SelectImageUtils {
    /**
     * Computed once, when the class loads, from the primary external storage directory.
     */
    public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ProjectK/upload/";
    public static File mImgfile;

    /**
     * Set by selectImageFromCamera and read, not cleared, by getCameraImagePath(Context, Intent,
     * int); each later camera launch overwrites it.
     */
    public static Uri mImageUri;
    /**
     * Request codes passed to startActivityForResult; the multi-select picker uses the literal
     * 8080 instead.
     */
    public static final int REQUEST_CODE_GALLERY = 4;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_CUT = 6;

    /**
     * 显示选择图片的方法
     * @param activity 操作图片的Activity
     * @param isMultiSelect 是否多选
     * @param maxNum 多选的数量
     */
    public static void showSelectImageDialog(final Activity activity, final boolean isMultiSelect, final int maxNum){
        final ListItemDialog listDialog = new ListItemDialog(activity);
        listDialog.setNoTitle();
        String[] items = new String[] { activity.getString(R.string.person_dialog_item2) , activity.getString(R.string.gl_txt_134)};
        listDialog.setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the camera entry and position 1 the gallery entry, following the
                // order of the items above.
                switch (position) {
                    case 0:
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(activity, R.string.toast_selectImage_no_sd,
                                    Toast.LENGTH_LONG).show();
                            // Returning here skips the dismiss below, so the dialog stays open
                            // when no external storage is mounted.
                            return;
                        }
                        selectImageFromCamera(activity);
                        break;
                    case 1:
                        if(isMultiSelect){
                            Intent intent = new Intent();
                            intent.setClass(activity,ImgSelectorActivity.class);
                            // maxNum travels as an int extra, and the picker's result comes back
                            // with request code 8080.
                            intent.putExtra("MAX_SELECTNUM_STRING", maxNum);
                            activity.startActivityForResult(intent, 8080);
                        }else{
                            selectImageFromPhoto(activity);
                        }
                        break;
                }
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }

    /**
     * 压缩图片
     * @param context
     * @param path 图片本地路径
     * @param savePath 图片保存的路径
     * @param compressWidth 压缩宽度
     * @throws IOException
     */
    private static void compressImage(Context context, String path, String savePath, int compressWidth) throws IOException {
        ImageUtils.createImageThumbnail(context, path, savePath, compressWidth, 85);
    }

    /**
     * 获取手机上照片的路径
     * @param context
     * @param data intent返回的数据
     * @param compressWidth 压缩宽度
     * @return 返回压缩后的图片路径
     */
    public static String getPhotoImagePath(Context context, Intent data, int compressWidth) {
        String path = null;
        // data must not be null; it carries the content URI chosen in the gallery.
        Uri originalUri = data.getData(); // 获得图片的uri
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(originalUri,
                null, null, null, null);
        int angle = 0;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // ORIENTATION is read in degrees from the MediaStore row; a value of 0 means no
                // rotation is applied later.
                angle = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (path != null) {
            // The compressed copy is written under SAVE_PATH, so the picked file is left untouched.
            // Rotation is applied after compression.
            String savePath = SAVE_PATH + new File(path).getName();
            try {
                new File(SAVE_PATH).mkdirs();
                compressImage(context, path, savePath, compressWidth);
                // path switches to the copy only after compression succeeds; if compressImage
                // throws, the original path is returned, while a failure in rotateImage still
                // returns the copy.
                path = savePath;
                if(angle != 0){
                    ImageUtils.rotateImage(path, angle);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * 获取相机拍摄照片的位置
     * @param context
     * @param data intent 返回的数据
     * @param compressWidth 压缩宽度
     * @return 返回图片路径
     */
    public static String getCameraImagePath(Context context, Intent data, int compressWidth) {
        String path = null;

        // The intent's URI is used only when selectImageFromCamera has not already stored one.
        if(data != null){
            if(mImageUri == null && data.getData() != null){
                mImageUri = data.getData();
            }
        }

        int angle = 0;
        if (mImageUri == null) {
            // With no URI at all the result is an empty string, whereas an empty query result
            // returns null.
            return "";
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(mImageUri,
                null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            angle = ImageUtils.readPictureDegree(path);
            Log.i("zj","camera angle = " + angle);
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * Takes the URI as a parameter instead of using the static field; assigning the intent's URI
     * below changes only this parameter, not mImageUri.
     */
    public static String getCameraImagePath(Context context, Intent data, int compressWidth, Uri mImageUri) {
        String path = null;
        if(data != null){
            if(mImageUri == null && data.getData() != null){
                mImageUri = data.getData();
            }
        }

        int angle = 0;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(mImageUri,
                null, null, null, null);
        Log.e("mImageUri","mImageUri = " +mImageUri);
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            angle = ImageUtils.readPictureDegree(path);
            Log.e("zj","camera angle = " + angle);
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * 从相册得到图片
     */
    public static void selectImageFromPhoto(Activity activity) {
        Intent intent = new Intent();
        // ACTION_PICK on the external images collection lets the user choose one existing image;
        // the result arrives with REQUEST_CODE_GALLERY.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(intent,REQUEST_CODE_GALLERY);
    }

    /**
     * 从相机获得图片
     */
    public static void selectImageFromCamera(Activity activity) {
        // The timestamp becomes the display name of a new MediaStore row whose URI is kept in
        // mImageUri, so the path can be read back from that row after the shot.
        String timpStamp = DateTools.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, timpStamp);
        mImageUri = activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // EXTRA_OUTPUT tells the camera app to write the full image to this URI, which is why the
        // result Intent may carry no data.
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        activity.startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
    }
    /**
     * 裁剪照片
     */
    public static void cutImage(Activity activity, Uri uri, int x, int y) {
        // Uses a fixed 1:1 aspect ratio and an output of x by y pixels; return-data asks the crop
        // activity to put the image into the result Intent, which arrives with REQUEST_CODE_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CUT);
    }

}
