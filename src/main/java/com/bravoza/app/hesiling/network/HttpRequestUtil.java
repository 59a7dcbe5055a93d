/*
 * Plain blocking HTTP GET that returns the response body as a UTF-8 string. It returns "" on a
 * non-200 status or on any exception. On Android it must be called off the main thread.
 */
package com.bravoza.app.hesiling.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpRequestUtil {

    /**
     * GET 请求的回复内容，失败时为 ""
     */
    public static String sendDataByGet(String url) {
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            // 地址中的中文等字符按 UTF-8 编码后再请求
            URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null);
            connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 gives the same "" as a failure, so callers cannot tell the
            // two apart.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                // Runs on every path, including the early "" return.
                connection.disconnect();
            }
        }
    }
}
