/*
 * Collects a phone number and feedback text and reports them as a statistics event. Submitting
 * first checks that neither field is empty. It then saves the phone number to preferences, so
 * initContentViews can prefill it next time. It sends a SuggestRewardEvent through DataStatManager
 * and shows a progress dialog. A task posted on handler2 closes that dialog after 2500 ms and
 * shows a success toast.
 */
package com.ixrovan.qdy.app.activity.suggest;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.common.StringUtils;
import app.common.ToastUtils;
import app.datastat.DataStatManager;
import app.datastat.event.SuggestRewardEvent;
import app.prefs.PreferenceHelper;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;

/**
 * 意见反馈页面
 */
public class SuggestRewardActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Created with the activity on the main thread, so the no-argument Handler binds to the main
     * Looper and the delayed runnable in onClick runs on the UI thread.
     */
    public final Handler handler2 = new Handler();

    //手机号
    public EditText phoneEt;
    //反馈内容
    public EditText suggestContentEt;
    //反馈提交按钮
    public Button submitBtn;

    @Override
    public int getContentLayoutId() {
        return R.layout.suggest_reward_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.suggest_reward;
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
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return SuggestRewardActivity.class.getSimpleName();
    }

    @Override
    public void initContentViews(View contentView) {
        phoneEt = (EditText) findViewById(R.id.phone_et);
        suggestContentEt = (EditText) findViewById(R.id.suggest_content_ev);
        submitBtn = (Button) findViewById(R.id.submit_suggest_btn);
        submitBtn.setOnClickListener(this);

        // Reads the number saved by an earlier valid submit. With nothing stored, the default is
        // empty and the field is left blank.
        String phone = PreferenceHelper.get("QDY_PREFERENCE_v1").getString("key_suggest_phone", "");
        if(!StringUtils.isEmpty(phone)){
            phoneEt.setText(phone);
        }
    }

    @Override
    public void initBottomViews(View bottomView) {

    }

    @Override
    public void onTitleRightClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view registered with this listener.
        if(v == submitBtn){
            String phone = phoneEt.getText().toString();
            String content = suggestContentEt.getText().toString();
            // The phone is checked before the content, so when both are empty only the phone toast
            // appears.
            if(StringUtils.isEmpty(phone)){ // 未填写手机号
                ToastUtils.showShortRes(this, R.string.your_phone_is_not_null);
                return;
            }
            if(StringUtils.isEmpty(content)){ // 未填写反馈内容
                ToastUtils.showShortRes(this, R.string.your_suggest_is_not_null);
                return;
            }

            // 保存用户的手机号码
            PreferenceHelper.get("QDY_PREFERENCE_v1").putString("key_suggest_phone", phone);
            // 上报统计事件
            SuggestRewardEvent event = new SuggestRewardEvent();
            event.setPhone(phone);
            // The content sent is the phone, a dash, then the text; for phone "123" and text "hi"
            // it becomes "123-hi".
            event.setContent(phone + "-" + content);
            DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

            // The success toast follows a fixed 2500 ms delay. It is not tied to any result from
            // the eventObject call above.
            showProgressDialog();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 2.5秒后提示提交成功
                    dismissProgressDialog();
                    ToastUtils.showRes(SuggestRewardActivity.this, R.string.your_suggest_summit_success, true);
                }
            }, 2500);
        }
    }
}
