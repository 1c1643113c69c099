package com.dalnotix.baselibrary.uploadpicture;

import com.dalnotix.baselibrary.net.RequestURL;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one picture file to the server's addPhoto action (multipart form, field "file").
 * The caller gets the server's reply in callBack(Response), or failCallBack() when the file can't be
 * read or the server can't be reached; both run on OkHttp's worker thread.
 */
public class UpLoadHeadPicture {
    private static final OkHttpClient client = new OkHttpClient();
    private final upFileCallback callback;

    public interface upFileCallback {
        void callBack(Response response);

        void failCallBack();
    }

    public UpLoadHeadPicture(upFileCallback callback) {
        this.callback = callback;
    }

    public void upLoadFile(String filePath, String token) {
        File file = new File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            callback.failCallBack();
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url(RequestURL.URL + "qitijiangkang.aspx?action=addPhoto&token=" + token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failCallBack();
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.callBack(response);
            }
        });
    }
}
