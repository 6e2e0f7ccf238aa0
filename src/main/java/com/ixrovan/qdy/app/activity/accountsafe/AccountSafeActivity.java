/*
 * Shows the account safety page as a titled screen with a back button and no bottom or right title
 * area. Tapping the cancellation row opens the confirmation screen, but only after the login check
 * passes. The base class reads the layout ids and title from the getters, and initContentViews
 * wires the single click listener.
 */
package com.ixrovan.qdy.app.activity.accountsafe;

import android.view.View;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;

public class AccountSafeActivity extends BaseTitleActivity implements View.OnClickListener {

    private View cancellationParentView;

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.account_safe_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.account_safe;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    @Override
    public void initBottomViews(View bottomParent) {

    }

    @Override
    public void initContentViews(View contentParent) {
        // Kept in a field so onClick can match the clicked view by identity rather than by id.
        cancellationParentView = contentParent.findViewById(R.id.user_cancellation_parent);
        cancellationParentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view == cancellationParentView) {

            // A false login check stops here, so a logged-out user never reaches the confirmation
            // screen.
            if (!checkLogin()) {
                return;
            }
            startActivity(ConfirmAccountCancellationActivity.class);
        }
    }

    @Override
    public String getPageName() {
        return "AccountSafeActivity";
    }
}
