package app.home.tab;

import androidx.annotation.NonNull;

import c.i.c.tab.TabPage;

/**
 * A page of the home pager; the home presenter forwards page, lifecycle and permission events to
 * every tab.
 */
public abstract class BaseTabView implements TabPage {

    public abstract void release();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onPageSelected(int index);

    public abstract void onPageScrollStateChanged(int state);

    public abstract void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
