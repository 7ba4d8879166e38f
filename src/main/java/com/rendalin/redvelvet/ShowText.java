/*
 * Activity that asks the server for the privacy text with a PRIVACY request and shows the returned
 * HTML in a scrollable TextView. The request goes out at the end of onCreate, after receivePost is
 * registered and textPrivacy is found, so the reply handler has its view.
 */
package com.rendalin.redvelvet;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.rendalin.redvelvet.struct.ResString;
import com.rendalin.redvelvet.util.GetPost;
import com.rendalin.redvelvet.util.LogD;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowText extends Activity {
    GetPost getPost = new GetPost();
    TextView    textPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textview);
        JSONObject _data = new JSONObject();

        try{
            // The request payload uses ResString.STR_PRIVACY as both its key and its value.
            _data.put(ResString.STR_PRIVACY, ResString.STR_PRIVACY);
        } catch (JSONException e){

        }

        getPost.setOnGetPostData(receivePost);

        textPrivacy = findViewById(R.id.textView);
        getPost.getData(ShowText.this, "PRIVACY", ResString.Host_URL, _data);
    }

    /**
     * Replies that do not parse, or that lack an envelope key, are dropped; only PRIVACY is
     * handled.
     */
    private GetPost.GetPostListener receivePost = new GetPost.GetPostListener() {
        @Override
        public void onGetPosts(String protocol, String result) {
            String _protocol, _command, _result, _body;
            try {
                final JSONObject jobj = new JSONObject(result);
                _protocol   = jobj.getString("PROTOCOL");
                _command    = jobj.getString("COMMAND");
                _result     = jobj.getString("RESULT");
                _body       = jobj.getString("BODY");
                switch (_command){
                    case "PRIVACY":
                        new LogD("Like this response", _body);
                        // The image getter returns null, so images in the HTML are not loaded.
                        textPrivacy.setText(Html.fromHtml(_body, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                return null;
                            }
                        }, null));
                        // ScrollingMovementMethod lets the TextView itself scroll text longer than
                        // the screen.
                        textPrivacy.setMovementMethod(new ScrollingMovementMethod());
                        break;

                    default:
                        break;
                }
            } catch (JSONException e) {
            }
        }
    };
}
