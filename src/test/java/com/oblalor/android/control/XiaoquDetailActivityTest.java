/*
 * Opens the compound page for a city and a compound pinyin against the stub server and checks what
 * it shows. The tests cover the name and rent count, the average sale price line, a trend picture
 * passed in by URL, the empty view for an unknown pinyin, and the page reached from a house
 * detail's community row. Each test polls a view's visibility instead of reading it once.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.CommentDetailActivityTest;
import com.oblalor.android.garield.details.control.PostDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-24: a compound's page, opened from a house detail's community link. */
@RunWith(RobolectricTestRunner.class)
public class XiaoquDetailActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /**
     * Builds a fresh compound page for city "bj" and the given pinyin; every test except the two
     * that need other extras goes through here.
     */
    private static XiaoquDetailActivity open(String pinyin) {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoquDetailActivity.class)
                .putExtra("extra_xiaoqu_city", "bj").putExtra("extra_xiaoqu_pinyin", pinyin).putExtra("extra_from", 25);
        return Robolectric.buildActivity(XiaoquDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCompoundWithItsHouseCounts() {
        XiaoquDetailActivity activity = open("wangjinghuayuan");
        // 0 is View.VISIBLE; the test polls until the content view turns visible.
        assertTrue(TestServer.waitFor(() -> activity.contentView.getVisibility() == 0));
        assertEquals("望京花园", ((TextView) activity.findViewById(R.id.xiaoquNameText)).getText().toString());
        // Only the end of the text is checked, so the label in front of the count can change
        // without failing the test.
        assertTrue(((TextView) activity.findViewById(R.id.rentCountText)).getText().toString().endsWith("1套"));
    }

    @Test
    public void priceTrendShowsTheAverageSalePrice() {
        XiaoquDetailActivity activity = open("guomaogongyu");
        // 520 × 10,000 yuan is 5,200,000 yuan, and 5,200,000 / 130 m2 is exactly 40,000, the
        // figure the summary must contain.
        assertTrue(TestServer.waitFor(() -> activity.contentView.getVisibility() == 0));
        // 国贸公寓's one sale post: 520 (10k yuan) over 130 m2
        assertTrue(((TextView) activity.findViewById(R.id.priceTrendSummaryText)).getText().toString().contains("40000元/㎡"));
    }

    // [control-24] a compound opened with its trend picture's address shows that picture
    @Test
    public void trendPictureGivenByTheOpenerIsShown() {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoquDetailActivity.class)
                .putExtra("extra_xiaoqu_city", "bj").putExtra("extra_xiaoqu_pinyin", "guomaogongyu").putExtra("extra_from", 25)
                .putExtra("extra_xiaoqu_qushi_url", server.getBaseUrl() + "/images/seed-50001.png");
        XiaoquDetailActivity activity = Robolectric.buildActivity(XiaoquDetailActivity.class, intent).setup().get();
        assertTrue(TestServer.waitFor(() -> activity.findViewById(R.id.priceTrendImage).getVisibility() == View.VISIBLE));
    }

    // [control-24] a house post's community row opens its compound's page
    @Test
    public void houseDetailCommunityRowOpensTheCompound() {
        CommentDetailActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        // The detail page gets only puid 50003 and fetches the post; the community row is clicked
        // only after detail.post is set.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("puid", "50003")).setup().get();
        assertTrue(TestServer.waitFor(() -> detail.post != null));
        detail.findViewById(R.id.community_information_container).performClick();
        // Replays the intent started by the row's click, so the compound page opens with exactly
        // the extras the detail page chose.
        XiaoquDetailActivity activity = Robolectric.buildActivity(XiaoquDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.waitFor(() -> activity.contentView.getVisibility() == 0));
        assertEquals("国贸公寓", ((TextView) activity.findViewById(R.id.xiaoquNameText)).getText().toString());
    }

    @Test
    public void unknownCompoundShowsTheEmptyView() {
        XiaoquDetailActivity activity = open("nosuchplace");
        // An unknown pinyin must end with the empty view visible instead of the content view.
        assertTrue(TestServer.waitFor(() -> activity.emptyView.getVisibility() == 0));
    }
}
