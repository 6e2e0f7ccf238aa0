/*
 * Builds the two pages of the background-music picker, the online page and then the local page,
 * and wraps them in one pager adapter. The constructor resets the shared BgMusicManager singleton
 * before either page is created. Every dispatch method forwards one host event (activity result,
 * permission result, tab change, start, cancel) to each page in list order, and each page applies
 * its own position checks.
 */
package app.bgmusic.list;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovan.common.pageadapter.CommonPagerAdapter;
import com.ixrovan.qdy.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.bgmusic.BgMusicManager;
import app.bgmusic.MultiSelectToggle;
import common.cancel.CancelTask;
import app.home.tab.BaseTabView;

/**
 * 背景音乐管理器
 */

public class BgMusicPagerManager implements CancelTask {

    public List<BaseTabView> views;

    public CommonPagerAdapter<BaseTabView> pagerAdapter;

    public BgMusicPagerManager(BaseActivity activity, MultiSelectToggle multiSelectToggle) {
        // Resets the shared manager before any page is built, so the pages constructed below start
        // from its reset state.
        BgMusicManager.getInstance().reset();
        this.views = new ArrayList<>();
        // Order matters: index 0 is the online page and index 1 the local page, and both pages
        // compare the selected position against 1.
        views.add(new OnlineBgMusicView(activity, multiSelectToggle));
        views.add(new LocalBgMusicView(activity, multiSelectToggle));
        pagerAdapter = new CommonPagerAdapter<>(views);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // views is a public field, so each dispatch guards against it having been set to null.
        if (views != null) {
            for (BaseTabView view : views) {
                view.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void cancel() {
        if (views != null) {
            for (BaseTabView view : views) {
                view.cancel();
            }
        }
    }

    public void dispatchTabUnselected(int position) {
        if (views != null) {
            for (BaseTabView view : views) {
                // Every page receives the position, not only the page that lost focus; the local
                // page stops playback on any such call.
                view.onTabUnselected(position);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (views != null) {
            for (BaseTabView view : views) {
                view.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void dispatchTabSelected(int position) {
        if (views != null) {
            for (BaseTabView view : views) {
                view.onTabSelected(position);
            }
        }
    }

    public void dispatchStart() {
        if (views != null) {
            for (BaseTabView view : views) {
                view.start();
            }
        }
    }

    public CommonPagerAdapter<BaseTabView> getPagerAdapter() {
        return pagerAdapter;
    }
}
