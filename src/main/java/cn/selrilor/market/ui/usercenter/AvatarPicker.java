/*
 * Runs the avatar change flow for an activity. The user takes a photo or picks one from the
 * gallery, and the system crop screen cuts it to a 100 by 100 square. The result is written as
 * JPEG to a file on external storage and uploaded, and the upload's result string is sent as the
 * new avatar value. Each step starts an activity with its own request code (15 camera, 17 gallery,
 * 19 crop), so the host activity must forward onActivityResult to handleActivityResult for the
 * chain to continue. tempFile is the state shared across steps, and AvatarUploadTask and
 * AvatarUpdateCallback read the package-private fields.
 */
package cn.selrilor.market.ui.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.selrilor.common.manager.ServiceLocator;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.view.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 头像结果处理。
 */
public class AvatarPicker {

    Callback callback;
    Activity activity;
    private CustomDialog loadingDialog;
    /**
     * 显示头像
     */
    ImageView avatarView;
    /**
     * 用户信息
     */
    UserManager userSession;
    /**
     * 照相的文件
     */
    File tempFile;
    /**
     * An AvatarImageHandler created in the constructor, so it runs messages on the thread that
     * built the picker.
     */
    private Handler handler;

    public AvatarPicker(Activity activity, ImageView avatarView) {
        // A fresh file is made even before the user chooses a source; takePhoto and saveBitmap
        // each replace it.
        tempFile = createImageFile();
        handler = new AvatarImageHandler(this);
        this.activity = activity;
        this.avatarView = avatarView;
        userSession = UserManager.getInstance();
        // Requires a logged-in user; otherwise construction fails with a NullPointerException
        // after the fields are set.
        if (!userSession.isLoggedIn()) {
            throw new NullPointerException();
        }
    }

    /**
     * 裁剪完成后的事件处理。
     */
    private void onCropResult(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The crop intent asked for return-data, so the cropped image comes back as a Bitmap
            // under the "data" extra.
            Bitmap bitmap = bundle.getParcelable("data");
            if (bitmap != null) {
                saveBitmap(bitmap);
                // saveBitmap sets tempFile to null through deleteFile when writing fails, so
                // nothing is uploaded then.
                if (tempFile == null) {
                    return;
                }
                // The upload sends the file path with the user's cc value; AvatarUploadTask
                // receives the server's answer.
                ServiceLocator.getInstance().getUploadService()
                        .uploadFile(activity, userSession.getUser().getCc(), tempFile.getAbsolutePath(), String.class,
                                new AvatarUploadTask(this));
            }
        }
    }

    /**
     * 裁剪之后 保存文件
     */
    private void saveBitmap(Bitmap bitmap) {
        // A new file is needed because handleActivityResult deleted the previous tempFile just
        // before calling onCropResult.
        tempFile = createImageFile();
        FileOutputStream outStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            outStream = new FileOutputStream(tempFile);
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            outStream.write(byteArrayOutputStream.toByteArray());
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(tempFile);
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 调用系统的图片剪切功能
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // These extras request a square crop scaled to 100 by 100 pixels and returned as bitmap
        // data instead of a file.
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        // Request code 19 routes the cropped result back through handleActivityResult to
        // onCropResult.
        activity.startActivityForResult(intent, 19);
    }

    /**
     * 保存服务器返回的数据到本地
     */
    void saveLoginResponse(LoginResponse response) {
        // Only a response carrying user info updates the cached user and redraws the avatar, which
        // also closes the loading dialog.
        if (response != null && response.getInf() != null) {
            userSession.updateUser(response.getInf(), false);
            showAvatar();
        }
    }

    /**
     * 删除单个文件或目录
     */
    void deleteFile(File file) {
        if (file != null) {
            // 只有sdcard被挂载才进行删除文件操作
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && file.exists()) {
                if (file.isFile()) { // 如果是文件
                    file.delete();
                } else if (file.isDirectory()) { // 如果是目录
                    File[] files = file.listFiles(); // 声明目录下所有的文件
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
                file.delete();
            }
            // Any non-null argument clears tempFile, even a child file in the recursion, so after
            // this call tempFile is null.
            tempFile = null;
        }
    }

    /**
     * 创建临时图片文件
     */
    private File createImageFile() {
        File direct = new File(Environment.getExternalStorageDirectory() + "/edgapp/img");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        File imageFile = new File(direct, generateFileName());
        return imageFile;
    }

    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog(activity);
            loadingDialog.setContentView(R.layout.loading_dialog_layout);
            loadingDialog.applyStyle(R.style.slide_top_bottom_animation, 0.3f);
            loadingDialog.setTextById("正在修改头像", R.id.tv_loading);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    final void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String generateFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names take the form IMG_ followed by the date and the time to the second, so two files
        // made in the same second share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    public void takePhoto() {
        tempFile = createImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to tempFile, which case 15 then passes to the crop
        // screen.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        activity.startActivityForResult(intent, 15);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 17:// 从相册选择图片后调用
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        cropImage(uri);
                    }
                }
                break;
            case 15:// 当选择拍照时调用
                if (resultCode == Activity.RESULT_OK) {
                    // The photo is read from tempFile rather than from data, since the camera was
                    // told to write there.
                    Uri uri = Uri.fromFile(tempFile);
                    cropImage(uri);
                }
                break;
            case 19:// 裁剪后调用
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The earlier tempFile, such as the camera photo, is removed first;
                        // onCropResult then creates a new tempFile for the cropped image.
                        deleteFile(tempFile);
                        onCropResult(data);
                    }
                }
                break;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showAvatar() {
        // The avatar path is read at send time, so it reflects any update saveLoginResponse just
        // stored.
        handler.sendMessage((handler.obtainMessage(1, userSession.getUser().getAvator())));
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 17);
    }
}
