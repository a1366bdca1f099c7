package ir.torlavex.app;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * The reply handler of the screens that send: loopj hands a failure with no reply, or with an error
 * reply in JSON, to its own onFailure, and this passes it on to the String form, so each screen
 * meets every failure in one place.
 */
public class JsonReplyHandler extends JsonHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }
}
