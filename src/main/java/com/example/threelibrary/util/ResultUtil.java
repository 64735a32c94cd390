/*
 * Turns backend JSON into a ResultBean<T> with Gson. The generic type is built at runtime so that
 * data and dataList hold T instead of maps.
 */
package com.example.threelibrary.util;

import com.example.threelibrary.model.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Parses backend answers into ResultBean of a given item class. */
public class ResultUtil {
    private static final Gson GSON = new Gson();

    public static <T> ResultBean<T> getDataList(String json, Class<T> cls) {
        return GSON.fromJson(json, TypeToken.getParameterized(ResultBean.class, cls).getType());
    }

    /**
     * Same parse as getDataList; callers read getData or getDataList, depending on what the JSON
     * holds.
     */
    public static <T> ResultBean<T> getData(String json, Class<T> cls) {
        return getDataList(json, cls);
    }
}
