/*
 * Reads the official account's ids, name, post id and seed text messages from an XML resource. It
 * uses them to add welcome messages to the local chat store and to recognise chats with that
 * account. Both public methods call loadConfig first, and the parsed values live in static fields.
 * Parsing happens only while officialUserId is still null, so a later change of test mode does not
 * switch the cached id. sendSeedMessages builds one conversation entry per seed message, sent from
 * the official user to the current user.
 */
package com.oblalor.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMTextMsg;
import com.oblalor.im.store.ChatDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

public final class OfficialAccountHelper
{

    private static String           officialUserId;
    private static String           officialUserName;
    /**
     * Holds the seed message texts from the imMsg tags, in document order.
     */
    private static ArrayList        seedMessages = new ArrayList(2);
    private static String           postId;

    public static void sendSeedMessages(final Context context)
    {
        loadConfig(context);
        // Each seed message becomes its own stored IMData with a single message and an unread
        // count of 1. An empty list stores nothing.
        for (int i = 0; i < seedMessages.size(); i++)
        {
            final IMData imData = new IMData();
            IMUser fromUser = new IMUser();
            fromUser.id = officialUserId;
            fromUser.name = officialUserName;

            IMUser toUser = new IMUser();
            toUser.id = MsgUtils.getUserId(context);

            IMPost post = new IMPost();
            post.postId = postId;

            IMTalk talk = new IMTalk();
            talk.fromUserId = officialUserId;
            talk.toUserId = toUser.id;
            // The talk id joins the sender and receiver ids with a hyphen, so official id 100 and
            // user 200 give 100-200, and every seed message lands in the same talk.
            talk.talkId = (officialUserId + "-" + toUser.id);
            talk.channel = 0;

            imData.fromUser = fromUser;
            imData.toUser = toUser;
            imData.post = post;
            imData.talk = talk;
            imData.pairName = fromUser.name;

            // The ExIMMsg wrapper takes its content and update time from this text message and
            // holds it as its only entry.
            IMTextMsg textMessage = new IMTextMsg((String) seedMessages.get(i), false);
            Vector msgs = new Vector();
            ExIMMsg exMsg = new ExIMMsg();
            exMsg.msgId = ExIMMsg.createMsgId(context);
            exMsg.fromUserId = officialUserId;
            exMsg.content = textMessage.mMsgContent;
            exMsg.updateTime = textMessage.answerTime;
            exMsg.addMsg(textMessage);
            msgs.add(exMsg);

            imData.msg = exMsg;
            imData.msgs = msgs;
            imData.msgNewCount = 1;
            ChatDataManager.getInstance(context).store(imData, false, true);
        }
    }

    public static boolean isOfficialUser(IMData imData, Context context)
    {
        loadConfig(context);
        Logger.log("test", "----------  官方账号=" + officialUserId);
        // Returns false when no official id could be parsed.
        return officialUserId != null && officialUserId.equals(imData.getPairUserId(context));
    }

    private static void loadConfig(final Context context)
    {
        // Parses only while no official id is cached; once the gjuser tag has set it, later calls
        // return at once.
        if (officialUserId == null)
        {
            XmlResourceParser parser = context.getResources().getXml(LayoutIds.official_account);
            try
            {
                do
                {
                    // The loop ends by a break at END_DOCUMENT. Start tags other than imMsg and
                    // gjuser are passed over.
                    if (parser.getEventType() != XmlResourceParser.END_DOCUMENT)
                    {
                        if (parser.getEventType() == XmlResourceParser.START_TAG)
                        {
                            String tagName = parser.getName();
                            String tagValue;
    
                            if (tagName.equals("imMsg"))
                            {
                                // The message text is read from the first attribute by position,
                                // not by name.
                                tagValue = parser.getAttributeValue(0);
                                seedMessages.add(tagValue);
                            }
                            else if (tagName.equals("gjuser"))
                            {
                                // gjuser attributes are read by position: 0 is the release user
                                // id, 1 the test user id, 2 the display name and 3 the post id.
                                // The attribute order in the resource must match.
                                postId = parser.getAttributeValue(3);
                                officialUserName = parser.getAttributeValue(2);
                                Logger.log("test", "----------解析  官方账号=" + parser.getAttributeValue(0));
                                // The user id is chosen by testMode as it stands at parse time.
                                if (!GJApplication.testMode)
                                {
                                    officialUserId = parser.getAttributeValue(0);
                                }
                                else
                                {
                                    officialUserId = parser.getAttributeValue(1);
                                }
                            } 
                        } 
                        else if (parser.getEventType() != XmlResourceParser.END_TAG)
                        {
                            parser.getEventType();
                        }
                    }
                    else
                    {
                        break;
                    }
                } while (parser.next() >= 0);
            } 
            catch (XmlPullParserException ex)
            {
            	// Parse errors are logged and swallowed, and any fields set before the error keep
            	// their values.
            	Logger.log("test", "--XmlPullParserException--------解析  错误信息=" + ex.getMessage());
                ex.printStackTrace();
            } 
            catch (IOException ex)
            {
            	Logger.log("test", "--IOException--------解析  错误信息=" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
    
}
