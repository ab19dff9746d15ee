package com.zalvora.mengtuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.zalvora.mengtuo.ui.mine.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentManagerTest extends ShopTestBase {

    @Test
    public void startsWithFourTabsAndSendsAGuestToLogin() {
        MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        waitForReplies();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] titles = main.getResources().getStringArray(R.array.homeTabText);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.main)).getText().toString());
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
