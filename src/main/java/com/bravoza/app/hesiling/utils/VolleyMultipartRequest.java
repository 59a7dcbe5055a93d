/*
 * Volley request that sends a multipart/form-data body built from the file parts returned by
 * getByteData, and hands back the raw NetworkResponse unparsed. Subclasses override getByteData,
 * as UploadUtil does. Each request uses its own time-based boundary.
 */
package com.bravoza.app.hesiling.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * multipart/form-data 上传，文件部分由 getByteData 给出
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed when the request is built, so the content type and the body use the same value.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * 参数名 -> 文件
     */
    protected Map<String, DataPart> getByteData() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    // Example for one entry, "file" to "a.png":
                    // "--volley-T\r\nContent-Disposition: form-data; name=\"file\";
                    // filename=\"a.png\"\r\nContent-Type: application/octet-stream\r\n\r\n".
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + entry.getValue().fileName + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(entry.getValue().content);
                    // The CRLF ends the part's bytes before the next delimiter.
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
            }
            // The closing delimiter carries a trailing "--".
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // ByteArrayOutputStream only declares IOException. If one did occur, the partly built
            // body would still be sent.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes the raw response through, so callers decode the bytes themselves.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * The fields are private but readable by the enclosing class, which builds the body from them.
     */
    public static class DataPart {
        private String fileName;
        private byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
