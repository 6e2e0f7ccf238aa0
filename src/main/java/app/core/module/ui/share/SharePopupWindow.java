/*
 * Shows a full-width popup with three share buttons; each click calls the matching
 * ShareActionListener method and then dismisses. Showing through showAtLocation dims the host
 * window to 0.7 alpha, and any dismissal restores it to 1. Both the constructor's context and the
 * parent view's context are cast to Activity, so both must be Activities.
 */
package app.core.module.ui.share;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.util2.AppUtils;

import com.ixrovan.qdy.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private View alipayButton;
    private View wechatFriendButton;
    private View wechatPersonButton;

    private ShareActionListener listener;

    public SharePopupWindow(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.share_app_layout, null, false);

        //setup popup
        setContentView(contentView);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // or the back key close the popup, which then runs the alpha restore below.
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        alipayButton = contentView.findViewById(R.id.alipay_share_tv);
        wechatFriendButton = contentView.findViewById(R.id.wechat_friend_share_tv);
        wechatPersonButton = contentView.findViewById(R.id.wechat_person_share_tv);

        alipayButton.setOnClickListener(this);
        wechatFriendButton.setOnClickListener(this);
        wechatPersonButton.setOnClickListener(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtils.setWindowAlpha(1f, (Activity)context);
            }
        });
    }

    /**
     * listener is used without a null check, so setShareActionListener must be called before any
     * button can be clicked.
     */
    public void onAlipayClick() {
        listener.onAlipayShare();
    }

    public void setShareActionListener(ShareActionListener listener) {
        this.listener = listener;
    }

    public void onWechatFriendClick() {
        listener.onWechatFriendShare();
    }

    public void onWechatPersonClick() {
        listener.onWechatPersonShare();
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by identity; a click from any other view does nothing and leaves
        // the popup open.
        if (view == alipayButton) {
            onAlipayClick();
            dismiss();
        } else if (view == wechatFriendButton) {
            onWechatFriendClick();
            dismiss();
        } else if (view == wechatPersonButton) {
            onWechatPersonClick();
            dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this show path dims the window; showAsDropDown would not dim it, though dismissal
        // still sets alpha back to 1.
        AppUtils.setWindowAlpha(0.7f, (Activity)parent.getContext());
    }

    public interface ShareActionListener {
        void onAlipayShare();
        void onWechatFriendShare();
        void onWechatPersonShare();
    }
}
