/*
 * Checks the my-requests tab, index 1 of city "12", which lists the requests saved in the local
 * user_request table for the current user. One test stores a request directly and opens its
 * answers from the list; the other empties the table and follows the guide's publish button. No
 * stub server is started in this class. Both tests clear the table first, because the database
 * helper outlives a test.
 */
package com.oblalor.android.garield.searchroom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.RealTabHost;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.UserRequestTable;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** [garield-6] The my-requests tab lists my saved requests, opens their responses, and leads to a new request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class SearchRommFragmentTest {

    @Test
    public void listsSavedRequestAndOpensResponses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HistoryRequest request = new HistoryRequest();
        request.requestId = "9001";
        request.location = "望京";
        request.price = "5000-7000元";
        request.houseType = "两室";
        // The database helper outlives a test: requests other tests saved are dropped first.
        DatabaseHelper.getInstance(app).delete("user_request", null);
        // Stored for the user MsgUtils.getUserId names, so the tab shows it as one of this user's
        // requests.
        DatabaseHelper.getInstance(app).insert("user_request", UserRequestTable.toContentValues(request, MsgUtils.getUserId(app)));
        View view = Screens.tab("12", 1).getView();
        // The title is the screen's name followed by the city for "12".
        assertEquals("找房 - 北京", ((TextView) view.findViewById(R.id.center_text)).getText().toString());
        ListView list = (ListView) view.findViewById(R.id.all_request);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the only row must start the answers screen for it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent responses = Screens.next();
        assertEquals(ResponseActivity.class.getName(), responses.getComponent().getClassName());
    }

    // [garield-17] the publish button opens the rent/buy choice
    @Test
    public void noRequestShowsGuideAndPublishOpensRentOrBuyChoice() throws Exception {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete("user_request", null);
        View view = Screens.tab("12", 1).getView();
        // With no saved request the tab shows the guide.
        assertEquals(View.VISIBLE, view.findViewById(R.id.guide).getVisibility());
        view.findViewById(R.id.start_public).performClick();
        assertEquals(PublicRequestMainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }
}
