/*
 * Handles the reply to adding a post to favorites. A status of 0 with a "data" string stores the
 * post in FavoritesMgr under that string, refreshes the favorite button and shows the success
 * text. A parse error or any other status shows a fixed message instead.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.FavoritesMgr;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.StringRes;

import java.io.InputStream;

import org.json.JSONObject;

final class PostCollectHttpHandler extends RequestHandler
{

    PostCollectHttpHandler(PostContentActivity postcontentactivity, GJMessagePost gjmessagepost)
    {
        activity = postcontentactivity;
        post = gjmessagepost;
    }

    @Override
    public final void onTaskResult(HttpTask httptask)
    {
        boolean flag;
        // When resultCode is not 0 or the body is not a stream, no toast is shown and nothing
        // changes.
        if (httptask.resultCode == 0 && (httptask.body instanceof InputStream))
        {
            try
            {
                String s = StreamUtils.readString((InputStream)httptask.body);
                JSONObject jsonobject = new JSONObject(s);
                if (jsonobject.getInt("status") == 0)
                    flag = true;
                else
                    flag = false;
                // "data" is read before the favorite is stored, so a status 0 reply without it
                // throws, sets flag to false and reports failure without saving.
                String s1 = jsonobject.getString("data");
                if (flag)
                    FavoritesMgr.addFavorite(post, s1);
            }
            catch (Exception exception)
            {
                flag = false;
            }
            if (flag)
            {
                activity.updateFavoriteButton();
                activity.toast(activity.getString(StringRes.collectSuccess));
                return;
            } else
            {
                activity.toast("\u6536\u85CF\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
                return;
            }
        }
    }

    final PostContentActivity activity;
    final GJMessagePost post;
}
