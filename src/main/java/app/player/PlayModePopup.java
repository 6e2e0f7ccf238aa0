/*
 * Shows a small popup for choosing between single playback and loop playback, marking the chosen
 * row with a visible icon and hiding the other row's icon. A row click updates the icons, notifies
 * the registered PlayModeListener and closes the popup. selectSingle and selectLoop can also be
 * called directly to set the shown state, and they notify the listener in that case too.
 */
package app.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixrovan.qdy.R;

public class PlayModePopup extends PopupWindow implements View.OnClickListener {

    public View singlePlayParent;
    public View loopPlayParent;
    public ImageView singlePlayIcon;
    public ImageView loopPlayIcon;
    public PlayModeListener listener;

    /**
     * Gets one of the two calls per selection, even when the mode already shown is picked again.
     */
    public interface PlayModeListener {
        void onSingleSelected();

        void onLoopSelected();
    }

    @SuppressLint("InflateParams")
    public PlayModePopup(Context context) {
        super(context);
        // Inflating with a null root means the layout's own root layout params are not applied, so
        // the popup size comes from the WRAP_CONTENT calls below.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.play_mode_pop_layout, null, false);
        setContentView(rootView);
        // 设置背景
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        // Outside touch together with focusable lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        singlePlayParent = rootView.findViewById(R.id.single_play_parent);
        loopPlayParent = rootView.findViewById(R.id.loop_play_parent);

        singlePlayIcon = rootView.findViewById(R.id.single_play_select_icon_iv);
        loopPlayIcon = rootView.findViewById(R.id.loop_play_select_icon_iv);

        singlePlayParent.setOnClickListener(this);
        loopPlayParent.setOnClickListener(this);
    }

    public void setListener(PlayModeListener modeListener){
        this.listener = modeListener;
    }

    public void selectSingle(){
        singlePlayIcon.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden icon's space, so both rows keep the same
        // layout whichever mode is shown.
        loopPlayIcon.setVisibility(View.INVISIBLE);
        if(listener != null){
            listener.onSingleSelected();
        }
    }

    public void selectLoop(){
        singlePlayIcon.setVisibility(View.INVISIBLE);
        loopPlayIcon.setVisibility(View.VISIBLE);
        if(listener != null){
            listener.onLoopSelected();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity, and any other view is ignored; the popup is
        // dismissed only after the listener has run.
        if(v == singlePlayParent){
            selectSingle();
            dismiss();
        } else if(v == loopPlayParent){
            selectLoop();
            dismiss();
        }
    }
}
