/*
 * Serves as Picasso's Downloader on top of an OkHttp 3 client. load runs the request synchronously
 * on the calling thread and returns the body's stream, noting whether OkHttp answered from its
 * cache.
 */
package com.meldero.basecode.httptools.okhttp.imageview;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Lets Picasso fetch images through the app's OkHttp 3 client.
 */
public class OkHttpDownLoader implements Downloader {

    private final OkHttpClient client;

    public OkHttpDownLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        // networkPolicy does not change the request; it is only passed into the exception.
        okhttp3.Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            // The body is closed on failure because nothing else reads it; on success the stream
            // is returned open for Picasso to read and close.
            body.close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        // contentLength is -1 when the response does not state a length.
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        // The client also carries the app's requests, so it stays open.
    }
}
