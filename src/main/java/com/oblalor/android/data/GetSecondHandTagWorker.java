/*
 * Fetches the secondhand category tag tree for the current city in the background, caches it in
 * DataCore and on disk, and links its levels together. doWork runs through LazyWoker.startWork and
 * sends the request along with the version of any tag set already held. The response callback
 * parses the stream and passes the result through initData. It then stores the result under
 * "secondhand_tags", writes the raw bytes to a private file, and finally calls complete with the
 * result or null. initData keeps the last parsed lists in instance fields, so the one shared
 * instance from getWorker carries them between runs.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.secondhand.data.SecondhandFirstTagItem;
import com.oblalor.android.secondhand.data.SecondhandHotTagItem;
import com.oblalor.android.secondhand.data.SecondhandHotTagSubItem;
import com.oblalor.android.secondhand.data.SecondhandSecondTagItem;
import com.oblalor.android.secondhand.data.SecondhandSecondTagSubItem;
import com.oblalor.android.secondhand.data.SecondhandTagResult;
import com.oblalor.android.secondhand.data.SecondhandTagYunying;
import com.oblalor.android.secondhand.data.SecondhandTagYunyingItem;
import com.oblalor.android.secondhand.data.SecondhandThirdTagItem;
import com.oblalor.android.secondhand.data.SecondhandThirdTagSubItem;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

@Deprecated
public class GetSecondHandTagWorker extends LazyWoker {

    private static GetSecondHandTagWorker sWorker;

    /**
     * Lazily builds the one shared instance; synchronized so two first callers cannot each create
     * their own, which would split the stored tag lists and the LazyWoker listener set.
     */
    public synchronized static GetSecondHandTagWorker getWorker() {
        if (sWorker == null) {
            sWorker = new GetSecondHandTagWorker();
        }
        return sWorker;
    }

    @Override
    public void doWork() {
        final Context context = GJApplication.getContext();
        Cityinfor city = DataCore.getCurrentCityInfo(context);
        // Combines the two indices into one number, with the province index taking the hundreds:
        // province 12 and script index 3 give 1203.
        final int cityScriptIndex = city.provinceScriptIndex * 100 + city.scriptIndex;
        SecondhandTagResult tagResult = DataCore.getSecondHandTagFromCacheOrFile();
        // The version of the tag set already loaded is sent with the request; with nothing cached
        // it is null.
        final String tagVersion = tagResult == null ? null : tagResult.getVersion();
        int categoryId = 14;
        ServiceClientLife.getInstance().issueSecondhandTagRequest(context, new RequestListener() {
            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                SecondhandTagResult tagResult = null;
                // Only a successful request (status 0) whose payload is an InputStream is parsed;
                // every other case leaves tagResult null, so listeners still get complete(null).
                if (requestEntry != null && requestEntry.userData != null && requestEntry.userData instanceof InputStream
                        && requestEntry.statusCode == 0) {
                    try {
                        InputStream is = (InputStream) requestEntry.userData;
                        // The whole stream is read once as text to check that key "14" exists;
                        // getJSONObject throws when it is missing, which lands in the catch and
                        // leaves the result null.
                        JSONObject jsonObj = new JSONObject(StreamUtil.getStringFromInputStream(is));
                        JSONObject tagObj = jsonObj.getJSONObject("14");
                        // Parsing and saving re-read the same bytes, so the stream must support
                        // reset; if it does not, nothing is parsed and the result stays null.
                        if (tagObj != null && is.markSupported()) {
                            is.reset();
                            tagResult = GJParser4Json.parseGJSecondhandTag(is);
                            // A result without a version is dropped without being stored or saved;
                            // only a versioned one replaces the in-memory lists, the DataCore
                            // entry and the file.
                            if (tagResult != null && !TextUtils.isEmpty(tagResult.getVersion())) {
                                initData(tagResult);
                                DataCore.put("secondhand_tags", tagResult);
                                // Rewinds again because the parser consumed the stream, so the
                                // file receives the full raw response.
                                is.reset();
                                StreamUtil.saveStreamToFile(is, context.getDir("secondhand_category", Context.MODE_PRIVATE)
                                        .getAbsolutePath() + File.separator + "secondhand_category_tagname");
                            }
                        }
                    } catch (Exception e) {
                        // failures are ignored
                    }
                }
                // Reached after success and after any caught failure, so waiting listeners are
                // released and the worker can be started again.
                complete(tagResult);
            }
        }, categoryId, cityScriptIndex, tagVersion);
    }

    /**
     * Copies each part of the result into the fields only when that part is non-null, so a missing
     * part keeps the lists from an earlier run or the initial empty vectors. It then wires the
     * levels together in place: second-level sub-items under matching first items, third-level
     * sub-items under matching second sub-items, hot tags under first items, and operating tags to
     * the item they point at.
     */
    private void initData(SecondhandTagResult tagResult) {
        if (tagResult != null) {
            if (tagResult.getYunyingTags() != null)
                yunyingTags = tagResult.getYunyingTags();
            if (tagResult.getFirstTag() != null) {
                firstTagItems = tagResult.getFirstTag().getFirstTagItems();
            }
            if (tagResult.getSecondTag() != null) {
                secondTagItems = tagResult.getSecondTag().getSecondTagItems();
            }
            if (tagResult.getSecondhandHotTag() != null)
                hotTagItems = tagResult.getSecondhandHotTag().getSecondhandHotTagItems();
            if (tagResult.getThirdTag() != null) {
                thirdTagItems = tagResult.getThirdTag().getItems();
            }
            // 大，二级对应关系
            for (SecondhandFirstTagItem firstTagItem : firstTagItems) {
                for (SecondhandSecondTagItem secondTagItem : secondTagItems) {
                    if (firstTagItem != null && !TextUtils.isEmpty(firstTagItem.getId()) && secondTagItem != null
                            && !TextUtils.isEmpty(secondTagItem.getParentId()) && firstTagItem.getId().equals(secondTagItem.getParentId())) {
                        Vector<SecondhandSecondTagSubItem> secondTagSubItems = secondTagItem.getSecondTagSubItems();
                        firstTagItem.addSubTag(secondTagSubItems);
                        // 添加二，三级对应关系
                        for (SecondhandSecondTagSubItem secondTagSubItem : secondTagSubItems) {
                            // Nested inside the match, so only second items that found a first
                            // parent get third levels; every third item whose parentId equals the
                            // sub-item's id contributes its sub-items.
                            for (SecondhandThirdTagItem thirdTagItem : thirdTagItems) {
                                if (secondTagSubItem != null && !TextUtils.isEmpty(secondTagSubItem.getId()) && thirdTagItem != null
                                        && !TextUtils.isEmpty(thirdTagItem.getParentId())
                                        && secondTagSubItem.getId().equals(thirdTagItem.getParentId())) {
                                    Vector<SecondhandThirdTagSubItem> thirdTagSubItems = thirdTagItem.getThirdTagSubItems();
                                    secondTagSubItem.addSubTag(thirdTagSubItems);
                                }
                            }
                        }
                    }
                }
            }
            // 大类与热门标签对应关系
            for (SecondhandFirstTagItem firstTagItem : firstTagItems) {
                // Same id-to-parentId rule as above, attaching each matching hot tag's sub-items
                // to the first item.
                for (SecondhandHotTagItem hotTagItem : hotTagItems) {
                    if (firstTagItem != null && !TextUtils.isEmpty(firstTagItem.getId()) && hotTagItem != null
                            && !TextUtils.isEmpty(hotTagItem.getParentId()) && firstTagItem.getId().equals(hotTagItem.getParentId())) {
                        Vector<SecondhandHotTagSubItem> hotTagSubItems = hotTagItem.getSecondhandHotTagSubItems();
                        firstTagItem.addhotTag(hotTagSubItems);
                    }
                }
            }
            // 消除大，二类别与运营类别的version不一致
            for (SecondhandTagYunying tagYunying : yunyingTags) {
                Vector<SecondhandTagYunyingItem> yunyingTagItems = tagYunying.getYunyingTagItems();
                for (SecondhandTagYunyingItem yunyingItem : yunyingTagItems) {
                    // Level goes through StringUtil.parseInt with default 0; level 0 items are
                    // matched against first-level items.
                    if (yunyingItem != null && StringUtil.parseInt(yunyingItem.getLevel(), 0) == 0) {
                        for (SecondhandFirstTagItem firstTagItem : firstTagItems) {
                            // Ids are compared as numbers via StringUtil.parseInt with default 0
                            // rather than as strings; setCurrentItem runs for each match, so the
                            // last matching first item is the one kept.
                            if (firstTagItem != null && StringUtil.parseInt(firstTagItem.getId(), 0) == StringUtil.parseInt(yunyingItem
                                    .getId(), 0)) {
                                yunyingItem.setCurrentItem(firstTagItem);
                            }
                        }
                    }
                    // Level 1 items are looked up among the sub-items of every second-level item,
                    // not the second items themselves, with the same numeric id comparison and
                    // last match kept.
                    if (yunyingItem != null && StringUtil.parseInt(yunyingItem.getLevel(), 0) == 1) {
                        for (SecondhandSecondTagItem secondTagItem : secondTagItems) {
                            if (secondTagItem != null) {
                                Vector<SecondhandSecondTagSubItem> secondTagSubItems = secondTagItem.getSecondTagSubItems();
                                for (SecondhandSecondTagSubItem secondTagSubItem : secondTagSubItems) {
                                    if (secondTagSubItem != null && StringUtil.parseInt(secondTagSubItem.getId(), 0) == StringUtil
                                            .parseInt(yunyingItem.getId(), 0)) {
                                        yunyingItem.setCurrentItem(secondTagSubItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Last parsed lists, shared across runs of the singleton; they start empty so the linking
     * loops have something to iterate when a part was absent from the first result.
     */
    private Vector<SecondhandTagYunying> yunyingTags = new Vector<SecondhandTagYunying>();
    private Vector<SecondhandFirstTagItem> firstTagItems = new Vector<SecondhandFirstTagItem>();
    private Vector<SecondhandSecondTagItem> secondTagItems = new Vector<SecondhandSecondTagItem>();
    private Vector<SecondhandHotTagItem> hotTagItems = new Vector<SecondhandHotTagItem>();
    private Vector<SecondhandThirdTagItem> thirdTagItems = new Vector<SecondhandThirdTagItem>();
}
