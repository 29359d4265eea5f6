/*
 * Stores a list as one Gson JSON string through SPUtils.getInstance() and reads it back as a List
 * of the given class, or as null when the key was never saved.
 */
package com.melvozo.master.quickshot.util;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SharedPreferencesUtil {

    public static <T> void putListData(String key, List<T> list) {
        SPUtils.getInstance().put(key, new Gson().toJson(list));
    }

    public static <T> List<T> getListData(String key, Class<T> cls) {
        String json = SPUtils.getInstance().getString(key, null);
        return json == null ? null
                : new Gson().<List<T>>fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
