/*
 * Robolectric test of the discover tab for a signed-in user. It opens the tab through
 * `openDiscover`, then checks tool tiles and their red dots, the badge dot on the tab button, the
 * banner row loaded from the server and one large web tile. Each tap is checked through the
 * Activity shadow's next started intent or the latest toast. `openDiscover` needs a running
 * `MainActivity`, so it is called only after `login`.
 */
package com.mibevio.ahu.act.activity.main.discover;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.SignedInTest;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.widget.AutoBanner;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends SignedInTest {

    /**
     * Clicks the third tab button, then searches the attached fragments for a `DiscoverFragment`
     * and returns its root view. If none is attached it throws `AssertionError`, so the test fails
     * here rather than with a null view later.
     */
    static View openDiscover(MainActivity main) {
        main.findViewById(R.id.tab3).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment)
                return f.getView();
        }
        throw new AssertionError("no discover tab");
    }

    @Test
    public void bannersAndToolTilesShowAndAnswerTaps() {
        // 课程表 (service 3) and 分享 (4) are at version 1; they were last tapped at version 0
        SpUtil.saveLong(SpKey.TOOL_CLICKED_VERSION_.setAppend("3"), 0);
        SpUtil.saveLong(SpKey.TOOL_CLICKED_VERSION_.setAppend("4"), 0);
        // Register and log in only after the stored clicked versions are written, so the tab is
        // built with them already in place.
        register("STU001", "甲");
        MainActivity main = login("STU001");
        View discover = openDiscover(main);
        // `waitForText` is used for the first tile because the tiles fill in asynchronously. Each
        // tile is the parent of its label and holds the `redot` view.
        View share = (View) waitForText(discover, "分享").getParent();
        View closed = (View) findText(discover, "课程表").getParent();
        // Child 3 of the tab button is its badge dot, the same index that `MainScreenTest` reads
        // for every tab.
        View tabDot = ((ViewGroup) main.findViewById(R.id.tab3)).getChildAt(3);
        assertEquals(View.VISIBLE, share.findViewById(R.id.redot).getVisibility());
        assertEquals(View.VISIBLE, tabDot.getVisibility());

        // Tapping a tile clears that tile's dot, and the share tile opens a system chooser.
        tap(share);
        assertEquals(View.INVISIBLE, share.findViewById(R.id.redot).getVisibility());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // The closed tile only toasts and starts nothing, yet it still clears its own dot.
        tap(closed);
        assertEquals("课程表暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.redot).getVisibility());
        // The tab dot is checked only after both outdated tiles have been tapped.
        assertEquals(View.INVISIBLE, tabDot.getVisibility());

        // the server's two banners above the tiles, with their dots; a tap follows the banner's link
        final ListView list = (ListView) discover.findViewById(R.id.listview);
        // Banners arrive after the tiles, so this polls until the list's first row is the
        // `AutoBanner` header.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildAt(0) instanceof AutoBanner;
            }
        });
        ViewPager pager = (ViewPager) list.getChildAt(0).findViewById(R.id.bannerviewpager);
        // The pager adapter reports 400 pages for the banners rather than their real count.
        assertEquals(400, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.bannerdotGroup).getVisibility());
        // Clicking the first pager page starts a screen whose `startUrl` points under `/pages/`.
        pager.getChildAt(0).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("startUrl").contains("/pages/"));

        // the large tiles: 棒棒糖, a web page, on the left
        ViewGroup left = (ViewGroup) discover.findViewById(R.id.rlLargeLeft);
        left.getChildAt(0).findViewById(R.id.ripple).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebAcitivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("startUrl").endsWith("/pages/lollipop_intro.html"));
    }
}
