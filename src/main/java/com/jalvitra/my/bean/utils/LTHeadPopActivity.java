/*
 * Lets the user choose a new avatar from the camera or the gallery, uploads the picture and
 * registers it with the server. A camera shot is written to temp.jpg on external storage, while a
 * gallery pick is turned into a file path through the MediaStore DATA column; either path goes to
 * UpLoadHeadPicture with the token from the UserData preferences. The upload's JSON reply arrives
 * in callBack, which prefixes its photo and thumbnail paths with url and sends them through
 * MYManager tagged 32. onNext then shows a custom toast, returns the local path and thumbnail URL
 * with RESULT_OK and saves the thumbnail URL, while Cancel and Back return result code 111.
 */
package com.jalvitra.my.bean.utils;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.AddPhotoBean;
import com.jalvitra.my.bean.fragment.MyFragment;
import com.jalvitra.my.bean.manager.MYManager;
import com.dalnotix.baselibrary.base.BaseLTActivity;
import com.dalnotix.baselibrary.net.RequestURL;
import com.dalnotix.baselibrary.uploadpicture.UpLoadHeadPicture;
import com.dalnotix.baselibrary.utils.GetScreenSize;
import com.dalnotix.baselibrary.utils.PixelFormat;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

public class LTHeadPopActivity extends BaseLTActivity implements UpLoadHeadPicture.upFileCallback {

    private TextView btn_pickphoto;
    private TextView btn_takephoto;
    private RelativeLayout lehead_bottom;
    /*调用系统相机*/
    private String token;
    private File cameraFile;
    /**
     * Path of the camera output file; onNext falls back to it when pat is null.
     */
    private String fileName;
    private static final int PHOTO_GRAPH = 1;
    private static final int PHOTO_ZOOM = 2;
    private static final int PHOTO_RESOULT = 3;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Server address prefix joined to the upload's relative paths, e.g. url + photo for the full
     * picture.
     */
    private String url;
    private ProgressDialog dialog;
    /**
     * pat holds the gallery path and is reset to null for camera shots, which lets onNext tell the
     * two sources apart.
     */
    private String meg, pat, cod;
    private String photo;
    private String minimage;

    public LTHeadPopActivity() {
        RequestURL requestURL = new RequestURL();
        url =RequestURL. URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lthead_pop);
        lehead_bottom = (RelativeLayout) findViewById(R.id.lehead_bottom);
        int getDpi = GetScreenSize.getDpi(LTHeadPopActivity.this);
        int getScreenHeight = GetScreenSize.getScreenHeight(LTHeadPopActivity.this);
        // When getDpi exceeds getScreenHeight, the difference becomes the bottom layout's height;
        // e.g. 1920 and 1794 give 126, and a result of zero or less leaves the layout as it is.
        int i = getDpi - getScreenHeight;
        if (i > 0) {
            RelativeLayout.LayoutParams rh = (RelativeLayout.LayoutParams)
                    lehead_bottom.getLayoutParams();
            rh.height = i;
            lehead_bottom.setLayoutParams(rh);
        }
        initView();
        initData();
        initCtrl();


    }

    private void initData() {
        SharedPreferences login = getSharedPreferences("UserData", 0);
        // Without a stored token, the empty string is sent with both the upload and the
        // registration.
        token = login.getString("token", "");
        dialog = new ProgressDialog(LTHeadPopActivity.this, 3);
        dialog.setMessage(getString(R.string.Is_to_upload_pictures));
    }

    private void initView() {
        btn_takephoto = (TextView) findViewById(R.id.btn_takephoto);
        btn_pickphoto = (TextView) findViewById(R.id.btn_pickphoto);


    }

    private void initCtrl() {
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //启动系统相机
                fileName = Environment.getExternalStorageDirectory() + "/temp.jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, PHOTO_GRAPH);

            }
        });
        btn_pickphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                // Gallery picks use request code 2, the same value as PHOTO_ZOOM, and
                // onActivityResult checks for 2 directly.
                startActivityForResult(intent, 2);

            }
        });
    }

    public void Cancle(View view) {
        //向调用者返回一个空值，让调用者知道该activity已被销毁
        Intent intent = new Intent(LTHeadPopActivity.this, MyFragment.class);
        // Both Cancel and Back return code 111, so the caller can tell this screen was closed
        // through them rather than after a finished upload; the intent only carries that code.
        setResult(111, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        //向调用者回传结果码111
        Intent intent = new Intent(LTHeadPopActivity.this, MyFragment.class);
        setResult(111, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a confirmed camera shot uploads fileName; a cancelled capture reaches neither
        // upload.
        if (requestCode == PHOTO_GRAPH && resultCode == RESULT_OK) {//选中了拍照
            dialog.show();
            // Clearing pat marks this upload as coming from the camera, so a gallery path from an
            // earlier pick is not returned.
            pat = null;
            UpLoadHeadPicture upfile = new UpLoadHeadPicture(LTHeadPopActivity.this);
            upfile.upLoadFile(fileName, token);
        }
        // The gallery branch and super.onActivityResult run only when a result intent is present.
        if (intent != null) {
            if (requestCode == 2) {
                String uri = intent.getData().getPath();
                dialog.show();
                ContentResolver resolver = getContentResolver();
                Uri originalUri = intent.getData();
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //android多媒体数据库的封装接口，具体的看Android文档
                    android.database.Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    pat = cursor.getString(column_index);
                    UpLoadHeadPicture upfile = new UpLoadHeadPicture(LTHeadPopActivity.this);
                    upfile.upLoadFile(pat, token);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

            }

            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void callBack(Response response) {
        String m = response.message();
        android.util.Log.e("fffffffffffffffffh", "" + m);
        int i = response.code();
        Gson gson = new Gson();
        AddPhotoBean date = null;
        String Result = "";
        try {
            // A read failure leaves Result empty, and Gson parses an empty string to null, which
            // leads to failCallBack below.
            Result = response.body().string();
            Log.e("上传返回正确", Result.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            date = gson.fromJson(Result, AddPhotoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unreadable or unparsable reply ends here with the dialog dismissed and no
        // registration.
        if (date == null) {
            failCallBack();
            return;
        }
        Log.d("上传返回正确", date.toString());
        cod = date.getCode();
        photo = date.getPhoto();
        minimage = date.getMiniphoto();
        // The code "0" marks a successful upload; the picture is then registered as the avatar.
        // A failed upload closes the progress dialog and registers nothing.
        if (cod.equals("0")) {
            dialog.dismiss();
        } else {
            failCallBack();
            return;
        }
        AddPhotoBean headDate = new AddPhotoBean();
        // The server returns relative paths; prefixing url gives full addresses, e.g. photo
        // "a.jpg" becomes url + "a.jpg", and the thumbnail is handled the same way.
        headDate.setPhoto(url + photo);
        headDate.setToken(token);
        headDate.setMiniphoto(url + minimage);
        //对象转json串
        com.google.gson.Gson gsond = new com.google.gson.Gson();
        String img = gsond.toJson(headDate);
        // Tag 32 lets onNext recognise the registration reply; an error from it only closes the
        // dialog in onError.
        MYManager.getInstance().addPhotoBean(token, img, getSubscriber(32));


    }

    @Override
    public void failCallBack() {
        // Reached from the uploader and from callBack's failure paths; it only closes the progress
        // dialog and leaves the screen open for another try.
        dialog.dismiss();
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        dialog.dismiss();
    }


    @Override
    public void onNext(Object object, int what) {

        // Only the registration reply tagged 32 is handled; other tags are ignored.
        if (what == 32) {
            /**
             * 提示修改成功
             */
            dialog.dismiss();
            LayoutInflater inflater = LayoutInflater.from(LTHeadPopActivity.this);
            View view = inflater.inflate(R.layout.toast_item, null);
            TextView toast1 = (TextView) view.findViewById(R.id.text_toast1);
            TextView number = (TextView) view.findViewById(R.id.text_toastnumber);
            TextView toast3 = (TextView) view.findViewById(R.id.text_toast3);
            toast1.setText(getString(R.string.upload_success));
            // The layout's number and third text are blanked, so the toast shows only the success
            // message.
            number.setText("");
            toast3.setText("");
            Toast toast = new Toast(LTHeadPopActivity.this);
            toast.setGravity(Gravity.CENTER, 0, PixelFormat.formatDipToPx(LTHeadPopActivity.this, 0));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();

            Intent intent = new Intent(LTHeadPopActivity.this,LTHeadPopActivity.class);
            Bundle mBundle = new Bundle();
            //从相册返回的数据
            if (pat != null) {
                mBundle.putSerializable("returnImg", pat);
                mBundle.putSerializable("returnURL",url+minimage);
            } else {
                //从相机返回的数据
                if (fileName != null) {
                    mBundle.putSerializable("returnImg", fileName);
                    mBundle.putSerializable("returnURL",url+minimage);
                }
            }
            intent.putExtras(mBundle);
            setResult(RESULT_OK, intent);
            finish();
            // The thumbnail URL is stored under "photo" in "UserData", where login keeps it.
            // finish() only schedules the close, so this commit still runs.
            SharedPreferences sp = getSharedPreferences("UserData", 00);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("photo",url+minimage);
            ed.commit();
        }


    }
}
