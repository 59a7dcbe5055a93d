/*
 * Reads a text file from assets as UTF-8, returning "" if it cannot be read.
 */
package com.bravoza.app.hesiling.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class utils {

    /**
     * assets 中文件的文本，读取失败时为 ""
     */
    public static String getJson(Context context, String fileName) {
        // try-with-resources closes the asset stream on both paths.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
