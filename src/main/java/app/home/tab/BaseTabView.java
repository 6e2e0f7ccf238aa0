package app.home.tab;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.i.c.tab.TabPage;

/**
 * A page of the home pager; the home presenter forwards page, lifecycle and permission events to
 * every tab. The background-music pager uses the same pages with its own calls (start, stop,
 * cancel, tab selection, activity results); each page overrides the calls its host makes.
 */
public abstract class BaseTabView implements TabPage {

    public void release() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onPageSelected(int index) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void cancel() {
    }

    public void onTabSelected(int position) {
    }

    public void onTabUnselected(int position) {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
