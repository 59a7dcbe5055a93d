/*
 * Converts each element of an org.json array into an object of the given class with a new Gson,
 * returning a mutable ArrayList in array order.
 */
package com.bravoza.app.hesiling.web.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JSONUtil {

    /**
     * json 数组的每一项转为 clazz 对象，返回可继续添加的列表
     */
    public static <T> List<T> toBeans(JSONArray array, Class<T> clazz) throws JSONException {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            // String elements are re-quoted so Gson reads them as JSON string literals; objects,
            // arrays and numbers are converted from their JSON text.
            String json = item instanceof String ? JSONObject.quote((String) item) : item.toString();
            list.add(gson.fromJson(json, clazz));
        }
        return list;
    }
}
