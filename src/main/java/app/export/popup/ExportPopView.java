/*
 * Bottom-anchored share popup that sends a file to one of two targets through WxApiHelper. The
 * caller stores the file path and text with setData and then opens the popup with showAt, which
 * also dims the activity window to 0.7 alpha. A tap on either target view runs the matching export
 * and dismisses the popup, and the dismiss listener sets the alpha back to 1.0. setData must run
 * before a tap; otherwise the export methods only log an error and return.
 */
package app.export.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.common.StringUtils;
import app.log.SdkLog;
import app.util2.AppUtils;
import app.pay.WxApiHelper;

import com.ixrovan.qdy.R;

public class ExportPopView extends PopupWindow implements View.OnClickListener {
    public Activity activity;

    public View wechatView;
    public View qqView;

    public String path;
    public String content;

    public ExportPopView(Context context){
        super(context);
        // The constructor context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        this.activity = (Activity) context;

        // 创建一个inflater出来
        LayoutInflater inflater = LayoutInflater.from(context);

        // 把一个布局文件转换成View
        View view = inflater.inflate(R.layout.export_works_layout, null, false);
        setContentView(view);

        // The transparent background, outside touch and focus together let a tap outside the popup
        // or the back key dismiss it, and each such dismissal runs the listener below.
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        setOutsideTouchable(true);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT); // 依据item的高度来设置，高度就是所有行加在一起的高度。
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true); // 立即获得焦点

        wechatView = view.findViewById(R.id.wechat_export_tv);
        qqView = view.findViewById(R.id.qq_export_tv);

        wechatView.setOnClickListener(this);
        qqView.setOnClickListener(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming from showAt on every dismissal path, including the
                // dismiss() calls in onClick.
                AppUtils.setWindowAlpha(1.0f, (Activity) context);
            }
        });
    }

    /**
     * QQ导出
     */
    public final void exportQQ(){
        // A null activity, or a path or content that StringUtils treats as empty, stops the share
        // before WxApiHelper is reached.
        if (activity == null || StringUtils.isEmpty(path) || StringUtils.isEmpty(content)) {
            SdkLog.error("ExportPopView", "exportQQ | mPath = " + path +
                    ", mContent = " + content + ", is null, so return.");
            return;
        }
        WxApiHelper.getInstance(activity.getApplication()).shareFileToQQ(activity, path, content);
    }

    /**
     * 微信导出
     */
    public final void exportWeChat(){
        if (activity == null || StringUtils.isEmpty(path) || StringUtils.isEmpty(content)) {
            SdkLog.error("ExportPopView", "exportWeChat | mPath = " + path +
                    ", mContent = " + content + ", is null, so return.");
            return;
        }
        // Unlike the QQ path, the WeChat share also passes an icon resource.
        WxApiHelper.getInstance(activity.getApplication()).shareFileToWx(activity, path, content, R.mipmap.bg_music_icon);
    }

    public void setData(String path, String content) {
        this.path = path;
        this.content = content;
    }

    public void showAt(View parentView) {
        // With START|BOTTOM, offsets 0,0 and the MATCH_PARENT width from the constructor, the
        // popup spans the bottom edge of the parent's window.
        super.showAtLocation(parentView, Gravity.START | Gravity.BOTTOM, 0, 0);
        AppUtils.setWindowAlpha(0.7f, (Activity) parentView.getContext());
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the two stored views, so clicks from any other
        // view do nothing; dismiss follows the export even when the export returned early.
        if (view == wechatView) {
            exportWeChat();
            dismiss();
        } else if (view == qqView) {
            exportQQ();
            dismiss();
        }
    }
}
