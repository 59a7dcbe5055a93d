/*
 * Uploads a screenshot file as a multipart part named "file". The URL ends in the machine code,
 * and the call blocks until the server replies.
 */
package com.bravoza.app.hesiling.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.web.http.UrlRootManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Map;

/**
 * 截屏文件上传
 */
public class UploadUtil {

    /**
     * 把文件上传到截屏接口，返回服务器回复的文本；在后台线程调用
     */
    public static String uploadFile(String path) throws Exception {
        final File file = new File(path);
        // The whole file is read into memory. Its length is cast to int, so files of 2 GB or more
        // do not fit.
        final byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(bytes);
        in.close();
        String url = UrlRootManager.HESILING_URL + "/api/v1/upload_screen/" + AppConfig.getMachineCode(BaseApplication.getContext());
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        // Builds a new Volley queue on every call. The future serves as both the success and the
        // error listener.
        Volley.newRequestQueue(BaseApplication.getContext()).add(new VolleyMultipartRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, DataPart> getByteData() {
                return Collections.singletonMap("file", new DataPart(file.getName(), bytes));
            }
        });
        // Blocks until the reply arrives. Volley errors surface as an ExecutionException. On the
        // main thread this would never return, because Volley delivers to the future on that same
        // thread.
        return new String(future.get().data, "UTF-8");
    }
}
