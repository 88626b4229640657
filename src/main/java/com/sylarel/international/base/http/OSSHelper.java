/*
 * Uploads local files one at a time over the shared OkHttp client and turns each server answer
 * into an ImageInfo; uploadPictures maps these to Pictures. Each upload builds the api, v and data
 * fields through ParamsManager, sends them with the file as a multipart form, and parses an
 * HttpResult envelope. The work is blocking and starts only on subscription.
 */
package com.sylarel.international.base.http;

import com.google.gson.reflect.TypeToken;
import com.sylarel.international.base.model.ImageInfo;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.model.response.HttpResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Func1;

/**
 * File uploads. They go to the app's own server (the "mtop.app.upload" API, a multipart POST to
 * {@code <base>/m/} with the ParamsManager fields plus a "file" part), not to a cloud store; the
 * endpoint given to init is only kept.
 */
public class OSSHelper {
    public static final String API_UPLOAD = "mtop.app.upload";
    private static OSSHelper sInstance;
    private String mEndpoint;

    public static synchronized OSSHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OSSHelper();
        }
        return sInstance;
    }

    public void init(String endpoint) {
        mEndpoint = endpoint;
    }

    /**
     * Uploads the files one after another; emits the uploaded images in the same order.
     */
    public Observable<List<ImageInfo>> uploadMultiFiles(final String[] localFiles, final UploadFileType type) {
        // fromCallable defers the uploads until subscription and sets no scheduler. The blocking
        // calls therefore run on the subscribing thread unless the caller adds one, such as
        // SchedulersCompat.
        return Observable.fromCallable(new Callable<List<ImageInfo>>() {
            @Override
            public List<ImageInfo> call() throws Exception {
                List<ImageInfo> infos = new ArrayList<>();
                // The uploads run in order. The first failing file ends the stream with its error,
                // and the images already uploaded are not emitted.
                for (String path : localFiles) {
                    infos.add(uploadFile(new File(path), type));
                }
                return infos;
            }
        });
    }

    /**
     * Uploads the images one after another; emits them in the same order as Pictures (url, width, height).
     */
    public Observable<List<Picture>> uploadPictures(List<String> localPaths) {
        // An empty list makes no requests and emits an empty list.
        return uploadMultiFiles(localPaths.toArray(new String[localPaths.size()]), UploadFileType.IMAGE)
                .map(new Func1<List<ImageInfo>, List<Picture>>() {
                    @Override
                    public List<Picture> call(List<ImageInfo> imageInfos) {
                        List<Picture> pictures = new ArrayList<>();
                        for (ImageInfo info : imageInfos) {
                            pictures.add(new Picture(info.getUrl(), info.getWidth(), info.getHeight()));
                        }
                        return pictures;
                    }
                });
    }

    private ImageInfo uploadFile(File file, UploadFileType type) throws IOException {
        // type tells the server what the file is for, and fileName repeats the file's name. Both
        // go into the JSON data field.
        Map<String, Object> body = new HashMap<>();
        body.put("type", type.getType());
        body.put("fileName", file.getName());
        Map<String, Object> params = ParamsManager.composeParams(API_UPLOAD, body);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every value composeParams puts is already a String, so valueOf changes nothing.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The file part is streamed from disk as generic binary, whatever its real type.
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        HttpClientManager manager = HttpClientManager.getInstance();
        Request request = new Request.Builder()
                .url(manager.getBaseUrl() + "m/")
                .post(builder.build())
                .build();
        // try-with-resources closes the response, and its body with it, on every path, including
        // the throws below.
        try (Response response = manager.getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A non-2xx status becomes an IOException, which BaseSubscriber shows as the
                // network-unavailable text.
                throw new IOException("upload failed: HTTP " + response.code());
            }
            // The TypeToken keeps the generic ImageInfo type, so Gson fills data with an ImageInfo
            // rather than a map.
            HttpResult<ImageInfo> result = GsonUtils.getGson().fromJson(response.body().string(),
                    new TypeToken<HttpResult<ImageInfo>>() {
                    }.getType());
            if (result == null || !result.isSuccess()) {
                // An envelope that reports failure, or an empty body that Gson parses to null,
                // becomes an ApiException whose message BaseSubscriber can show.
                throw new ApiException(result);
            }
            return result.getData();
        }
    }
}
