/*
 * Sends a command as a form POST with four fields: the protocol and app versions from ResString,
 * the command name, and the JSON packet as text. The call is queued on the shared OkHttpClient, so
 * it runs on one of OkHttp's threads. The reply body is read there and then posted to a Handler on
 * the main looper, where the listener receives the command with the raw text. The listener is read
 * only when that posted task runs.
 */
package com.rendalin.redvelvet.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rendalin.redvelvet.struct.Head;
import com.rendalin.redvelvet.struct.ResString;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends one command to the server as a form (PROTOCOL, APP_VER, COMMAND, BODY) off the main thread,
 * and hands the reply's text to the listener on the main thread. A failed call is only logged.
 */
public class GetPost {
    /**
     * A single client serves every instance, so all calls share one connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private GetPostListener mOnGetPost;

    public interface GetPostListener {
        public void onGetPosts(String command, String result);
    }

    public void setOnGetPostData(GetPostListener listener) {
        mOnGetPost = listener;
    }

    public void getData(Context mContext, final String command, String url, JSONObject packet) {
        FormBody formBody = new FormBody.Builder()
                .add(Head.PROTOCOL, ResString.PROTOCOL_VERSION)
                .add(Head.APP_VER, ResString.APP_VERSION)
                .add(Head.COMMAND, command)
                .add(Head.BODY, packet.toString())
                .build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        // Bound to the main looper, whichever thread calls getData, so the listener always runs on
        // the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the error is only logged, tagged with the command, and the listener
                // is never called for that request.
                new LogD(command, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body on the OkHttp thread. The body can be consumed
                // only once.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked when the task runs, so one set after the request
                        // was sent still gets the reply.
                        if (mOnGetPost != null) {
                            mOnGetPost.onGetPosts(command, result);
                        }
                    }
                });
            }
        });
    }
}
