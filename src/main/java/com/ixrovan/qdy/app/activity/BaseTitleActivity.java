/*
 * Builds a screen with a title bar from base_title_activity. onCreate sets that layout, then
 * initTitleViews inflates the subclass's left, right, bottom, content and optional sub-title
 * layouts into their containers. It wires the left and right containers to onTitleLeftClick and
 * onTitleRightClick, and a layout id of 0 skips that part. After inflation the content, bottom and
 * sub-title containers are passed to the subclass's init hooks.
 */
package com.ixrovan.qdy.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.activity.ActivityStack;
import app.common.StringUtils;
import app.log.SdkLog;

import com.ixrovan.qdy.R;

public abstract class BaseTitleActivity extends BaseActivity {
  public TextView titleTextView;

  /**
   * A nonzero id replaces the plain title text with this layout.
   */
  public int getSubLayoutId() {
    return 0;
  }

  public abstract int getLeftLayoutId();
  public abstract void onTitleRightClick(View view);
  public abstract int getRightLayoutId();
  public abstract int getContentLayoutId();
  public abstract int getBottomLayoutId();

  public abstract int getTitleResId();

  public void onTitleLeftClick(View view) {
    // Follows the same allowBack rule as BaseActivity's back handling: nothing happens while back
    // is disallowed.
    if (!isAllowBack()) {
      SdkLog.warn(getPageName(), "doClickTitleLeftParent | because mIsAllowBack is false, so return.");
      return;
    }

    finish();
    ActivityStack.getInstance().removeActivity(getPageName());
  }

  public void initTitleSubViews(View view) {}
  public void initRightText(TextView titleTextView) {}
  public abstract void initContentViews(View view);
  public abstract void initBottomViews(View view);

  public final void initTitleViews() {
    FrameLayout leftParent = (FrameLayout) findViewById(R.id.title_left_parent);
    titleTextView = (TextView) findViewById(R.id.title_content);
    FrameLayout rightParent = (FrameLayout) findViewById(R.id.title_right_parent);
    FrameLayout contentParent = (FrameLayout) findViewById(R.id.title_content_parent);
    FrameLayout bottomParent = (FrameLayout) findViewById(R.id.title_bottom_parent);
    FrameLayout titleSubParent = (FrameLayout) findViewById(R.id.title_sub_container);

    LayoutInflater layoutInflater = LayoutInflater.from(this);

    if (getLeftLayoutId() != 0) {
      layoutInflater.inflate(getLeftLayoutId(), leftParent, true);
      leftParent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SdkLog.debug(getPageName(), "initViews | click title left view.");
          onTitleLeftClick(v);
        }
      });
    }

    TextView rightTextView = null;
    if (getRightLayoutId() != 0) {
      View rightLayout = layoutInflater.inflate(getRightLayoutId(), rightParent, true);
      // Looks for a view with id common_text in the right layout; if it is found, it is later
      // passed to initRightText.
      rightTextView = rightLayout.findViewById(R.id.common_text);
      rightParent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SdkLog.debug(getPageName(), "initViews | click title right view.");
          onTitleRightClick(v);
        }
      });
    }

    if (getBottomLayoutId() != 0) {
      layoutInflater.inflate(getBottomLayoutId(), bottomParent, true);
    }

    if (getContentLayoutId() != 0) {
      layoutInflater.inflate(getContentLayoutId(), contentParent, true);
    }

    // With a sub-title layout the text title is hidden and getTitleResId is not read; otherwise
    // getTitleResId must return a valid string resource.
    if (getSubLayoutId() != 0) {
      titleTextView.setVisibility(View.GONE);
      titleSubParent.setVisibility(View.VISIBLE);
      layoutInflater.inflate(getSubLayoutId(), titleSubParent, true);
    } else {
      titleTextView.setVisibility(View.VISIBLE);
      titleSubParent.setVisibility(View.GONE);

      titleTextView.setText(getString(getTitleResId()));
    }

    // The init hooks run only after every layout is inflated, so each hook can find views in any
    // of the containers.
    initContentViews(contentParent);
    initBottomViews(bottomParent);

    initTitleSubViews(titleSubParent);

    if (rightTextView != null) initRightText(rightTextView);
  }

  public void setTitleText(String title) {
    // Empty titles are ignored and the previous text stays. titleTextView exists only after
    // initTitleViews has run.
    if (StringUtils.isEmpty(title)) return;

    titleTextView.setText(title);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must come before initTitleViews, which looks up the containers in this layout.
    setContentView(R.layout.base_title_activity);

    initTitleViews();
  }

}
