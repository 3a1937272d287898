package com.oblalor.android.garield.communicate;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.oblalor.android.garield.R;
import com.oblalor.android.garield.RealTabHost;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.garield.searchroom.PublicRequestMainActivity;
import com.oblalor.android.lib.login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** [garield-7] The chats tab: without conversations it shows the guide, which leads to publishing a request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CommunicateFragmentTest {

    @Test
    public void noTalksShowsGuideToFindHouse() throws Exception {
        // A user without chats: the chat store's singletons keep other tests' chats.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "7008", "tenant8", "s1", "t1", "w1");
        View view = Screens.tab("12", 2).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.guide).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.all_talks).getVisibility());
        view.findViewById(R.id.to_search_room).performClick();
        assertEquals(PublicRequestMainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }
}
