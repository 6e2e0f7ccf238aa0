/*
 * Keeps the pay-method choice for a recharge screen. Clicking one of the two views sets
 * selectedIndex and swaps their backgrounds: index 0 marks aliPayView and index 1 marks wxPayView.
 * The constructor selects 0, so a choice exists from the start.
 */
package app.recharge;

import android.view.View;

import com.ixrovan.qdy.R;

public class PaySelector implements View.OnClickListener {

    /**
     * Holds -1 only until the constructor calls selectPayMethod(0).
     */
    public int selectedIndex = -1;

    public View wxPayView;
    public View aliPayView;

    public PaySelector(View rootView) {
        // Both ids must exist in rootView, or the listener calls below dereference null.
        wxPayView = rootView.findViewById(R.id.wx_pay);
        aliPayView = rootView.findViewById(R.id.ali_pay);

        wxPayView.setOnClickListener(this);
        aliPayView.setOnClickListener(this);

        selectPayMethod(0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public final void selectPayMethod(int index) {
        selectedIndex = index;

        // Both views are reset first, so an index other than 0 or 1 leaves neither one
        // highlighted.
        wxPayView.setBackgroundResource(R.drawable.recharge_card_bg_default);
        aliPayView.setBackgroundResource(R.drawable.recharge_card_bg_default);

        switch (selectedIndex) {
            case 0:
                wxPayView.setBackgroundResource(R.drawable.recharge_card_bg_default);
                aliPayView.setBackgroundResource(R.drawable.pay_selected_default);
                break;
            case 1:
                //这个使微信支付
                wxPayView.setBackgroundResource(R.drawable.pay_selected_default);
                aliPayView.setBackgroundResource(R.drawable.recharge_card_bg_default);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        if (v == aliPayView) {
            selectPayMethod(0);
        } else if (v == wxPayView) {
            selectPayMethod(1);
        }
    }
}
