package com.meldero.basecode.httptools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * The one Gson the app parses and writes its JSON with; dates go out as epoch milliseconds.
 */
public class GsonHelper {

    private static GsonHelper instance;
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateSerializer())
            .create();

    public static GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
