/*
 * Supplies one page's View together with its title text.
 */
package c.i.c.tab;

import android.view.View;

public interface TabPage {

    View getView();

    CharSequence getTitle();

}
