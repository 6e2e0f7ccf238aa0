/*
 * Checks that a work bought through the order screen is listed by WorksListActivity with its
 * speaker and music tip, and that deleting it removes it both from the list and from the server.
 * Each test first runs OrderJobsTest's setUp. open() builds the activity, runs the main looper for
 * 400 ms and waits until the pull-down refresh has ended, by which point the first page is in the
 * adapter. find then locates the bought work's row by worksId.
 */
package com.ixrovan.qdy.app.activity.workslist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.create.CreateJobsTest;
import com.ixrovan.qdy.app.activity.order.OrderJobsTest;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.create.CreateDataImpl;
import app.workslist.WorksListAdapter;

/** My works from the stand-in, delete one. */
@RunWith(RobolectricTestRunner.class)
public class WorksListJobsTest {

    @Before
    public void setUp() throws Exception {
        new OrderJobsTest().setUp();
    }

    /**
     * Returns the adapter position of the work, or -1 when no loaded row has that worksId; the
     * last assert relies on the -1. Only rows already in the adapter are searched.
     */
    static int find(WorksListActivity works, String worksId) {
        for (int i = 0; i < works.adapter.getCount(); i++) {
            // Each adapter item is itself a WorksListAdapter whose getModel() holds the
            // WorksListItem with the work's info.
            WorksListAdapter row = (WorksListAdapter) works.adapter.getItem(i);
            if (worksId.equals(((WorksListAdapter.WorksListItem) row.getModel()).info.getWorksId())) {
                return i;
            }
        }
        return -1;
    }

    static WorksListActivity open() {
        WorksListActivity works = Robolectric.buildActivity(WorksListActivity.class).setup().get();
        // idleFor runs the main-looper tasks that fall due within 400 ms, and waitFor then blocks
        // until isRefreshing() turns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the first page is loaded when the pull-down refresh ends
        CreateJobsTest.waitFor(() -> !works.listView.isRefreshing());
        return works;
    }

    @Test
    public void boughtWorkIsListedAndDeleted() {
        CreateDataImpl.getInstance().getCreateInfo().setCaption("作品列表测试。");
        BuyWorksInfo bought = OrderJobsTest.buy(OrderJobsTest.openOrder()).getParcelableExtra("buyWorksInfo");

        WorksListActivity works = open();
        int position = find(works, bought.getWorksId());
        // the speaker as "name(description)", the description from the speakers seed
        TextView tip = works.adapter.getView(position, null, works.listView.getRefreshableView()).findViewById(R.id.works_tip_tv);
        // works_tip is filled with the speaker as "小燕(温柔女声)" and the music "轻快钢琴".
        assertEquals(works.getString(R.string.works_tip, "小燕(温柔女声)", "轻快钢琴"), tip.getText().toString());
        // The count is taken before the delete so that the wait below can require exactly one
        // fewer row.
        int count = works.adapter.getCount();
        works.onDeleteClick(position);
        works.deleteDialog.okButton.performClick();
        CreateJobsTest.waitFor(() -> works.adapter.getCount() == count - 1);
        assertEquals(works.getString(R.string.delete_works_success), ShadowToast.getTextOfLatestToast());
        // gone on the server too
        assertEquals(-1, find(open(), bought.getWorksId()));
    }
}
