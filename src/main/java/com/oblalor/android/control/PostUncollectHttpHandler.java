/*
 * Handles the reply to removing a post from favorites. Success needs resultCode 0, a stream body,
 * parsable JSON and status 0. Then a fixed message is shown, the post is removed through
 * FavoritesMgr, and the favorite button is refreshed. A failed request, a parse error or any other
 * status shows a different fixed message.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.FavoritesMgr;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

import org.json.JSONObject;

final class PostUncollectHttpHandler extends RequestHandler
{

    PostUncollectHttpHandler(PostContentActivity postcontentactivity, GJMessagePost gjmessagepost)
    {
        activity = postcontentactivity;
        post = gjmessagepost;
    }

    @Override
    public final void onTaskResult(HttpTask httptask)
    {
        boolean flag;
        if (httptask.resultCode == 0 && (httptask.body instanceof InputStream))
            try
            {
                String s = StreamUtils.readString((InputStream)httptask.body);
                JSONObject jsonobject = new JSONObject(s);
                if (jsonobject.getInt("status") == 0)
                    flag = true;
                else
                    flag = false;
            }
            catch (Exception exception)
            {
                flag = false;
            }
        else
            flag = false;
        if (flag)
        {
            activity.toast("\u53D6\u6D88\u6536\u85CF\u6210\u529F");
            FavoritesMgr.removeFavorite(post);
            // The button is refreshed after removeFavorite, so it runs once the post has left the
            // favorites.
            activity.updateFavoriteButton();
            return;
        } else
        {
            activity.toast("\u53D6\u6D88\u6536\u85CF\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
            return;
        }
    }

    final PostContentActivity activity;
    final GJMessagePost post;
}
