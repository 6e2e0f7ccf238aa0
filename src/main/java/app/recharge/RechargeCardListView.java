/*
 * Binds a fixed two-row grid of six recharge-card slots to a list of RechargeCardListInfo. Slot
 * index 0 to 2 is row one from left to right and 3 to 5 is row two. setCardList stores the list
 * and its size, and refreshViews shows one slot per card and fills its texts. setCardList then
 * selects the first card. Clicks go through onClick, which checks cardCount before calling
 * selectItem, so the list lookup there stays in range. selectItem moves the selected background,
 * and getSelectedInfo returns the chosen card or null. Cards past the sixth are never shown.
 */
package app.recharge;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import app.log.SdkLog;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListInfo;

import java.util.List;

public class RechargeCardListView implements View.OnClickListener {

    public View rootView;

    /**
     * All six slot containers share this listener; onClick maps each one back to its index.
     */
    private void addListener() {

        line1Left.setOnClickListener(this);
        line1Center.setOnClickListener(this);
        line1Right.setOnClickListener(this);

        line2Left.setOnClickListener(this);
        line2Center.setOnClickListener(this);
        line2Right.setOnClickListener(this);
    }

    //////////////////////////////////////////////////////////////////////////////
    // item 1

    public View line1Left;
    /**
     * Each slot has a clickable container plus name, price, struck-through original price and
     * discount-tip views; row one holds indexes 0 to 2.
     */
    public TextView line1LeftGoodsName;
    public TextView line1LeftGoodsPrice;
    public TextView line1LeftGoodsOriPrice;
    public TextView line1LeftSelectedTip;

    public View line1Center;
    public TextView line1CenterGoodsName;
    public TextView line1CenterGoodsPrice;
    public TextView line1CenterGoodsOriPrice;
    public TextView line1CenterSelectedTip;

    public View line1Right;
    public TextView line1RightGoodsName;
    public TextView line1RightGoodsPrice;
    public TextView line1RightGoodsOriPrice;
    public TextView line1RightSelectedTip;

    /**
     * Must run before addListener and any refresh, since those dereference these fields. Each id
     * must exist in rootView as a TextView, or the cast or getPaint fails.
     */
    private void initItem1View() {

        line1Left = rootView.findViewById(R.id.line1_left);
        line1LeftGoodsName = (TextView) rootView.findViewById(R.id.line1_left_goods_name);
        line1LeftGoodsPrice = (TextView) rootView.findViewById(R.id.line1_left_goods_price);
        line1LeftGoodsOriPrice = (TextView) rootView.findViewById(R.id.line1_left_goods_price_2);
        line1LeftSelectedTip = (TextView) rootView.findViewById(R.id.line1_left_selected_tip);
        line1LeftGoodsOriPrice.getPaint().setAntiAlias(true);
        // Draws the original price with a line through it, next to the discounted price.
        line1LeftGoodsOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        line1Center = rootView.findViewById(R.id.line1_center);
        line1CenterGoodsName = (TextView) rootView.findViewById(R.id.line1_center_goods_name);
        line1CenterGoodsPrice = (TextView) rootView.findViewById(R.id.line1_center_goods_price);
        line1CenterGoodsOriPrice = (TextView) rootView.findViewById(R.id.line1_center_goods_price_2);
        line1CenterSelectedTip = (TextView) rootView.findViewById(R.id.line1_center_selected_tip);
        line1CenterGoodsOriPrice.getPaint().setAntiAlias(true);
        line1CenterGoodsOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        line1Right = rootView.findViewById(R.id.line1_right);
        line1RightGoodsName = (TextView) rootView.findViewById(R.id.line1_right_goods_name);
        line1RightGoodsPrice = (TextView) rootView.findViewById(R.id.line1_right_goods_price);
        line1RightGoodsOriPrice = (TextView) rootView.findViewById(R.id.line1_right_goods_price_2);
        line1RightSelectedTip = (TextView) rootView.findViewById(R.id.line1_right_selected_tip);
        line1RightGoodsOriPrice.getPaint().setAntiAlias(true);
        line1RightGoodsOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    //////////////////////////////////////////////////////////////////////////////
    // item 2

    public View line2Left;
    /**
     * Row two holds indexes 3 to 5.
     */
    public TextView line2LeftGoodsName;
    public TextView line2LeftGoodsPrice;
    public TextView line2LeftGoodsOriPrice;
    public TextView line2LeftSelectedTip;

    public View line2Center;
    public TextView line2CenterGoodsName;
    public TextView line2CenterGoodsPrice;
    public TextView line2CenterGoodsOriPrice;
    public TextView line2CenterSelectedTip;

    public View line2Right;
    public TextView line2RightGoodsName;
    public TextView line2RightGoodsPrice;
    public TextView line2RightGoodsOriPrice;
    public TextView line2RightSelectedTip;

    /**
     * Same lookups as initItem1View for the second row.
     */
    private void initItem2View() {

        line2Left = rootView.findViewById(R.id.line2_left);
        line2LeftGoodsName = (TextView) rootView.findViewById(R.id.line2_left_goods_name);
        line2LeftGoodsPrice = (TextView) rootView.findViewById(R.id.line2_left_goods_price);
        line2LeftGoodsOriPrice = (TextView) rootView.findViewById(R.id.line2_left_goods_price_2);
        line2LeftSelectedTip = (TextView) rootView.findViewById(R.id.line2_left_selected_tip);
        line2LeftGoodsOriPrice.getPaint().setAntiAlias(true);
        line2LeftGoodsOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        line2Center = rootView.findViewById(R.id.line2_center);
        line2CenterGoodsName = (TextView) rootView.findViewById(R.id.line2_center_goods_name);
        line2CenterGoodsPrice = (TextView) rootView.findViewById(R.id.line2_center_goods_price);
        line2CenterGoodsOriPrice = (TextView) rootView.findViewById(R.id.line2_center_goods_price_2);
        line2CenterSelectedTip = (TextView) rootView.findViewById(R.id.line2_center_selected_tip);
        line2CenterGoodsOriPrice.getPaint().setAntiAlias(true);
        line2CenterGoodsOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        line2Right = rootView.findViewById(R.id.line2_right);
        line2RightGoodsName = (TextView) rootView.findViewById(R.id.line2_right_goods_name);
        line2RightGoodsPrice = (TextView) rootView.findViewById(R.id.line2_right_goods_price);
        line2RightGoodsOriPrice = (TextView) rootView.findViewById(R.id.line2_right_goods_price_2);
        line2RightSelectedTip = (TextView) rootView.findViewById(R.id.line2_right_selected_tip);
        line2RightGoodsOriPrice.getPaint().setAntiAlias(true);
        line2RightGoodsOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }

    /**
     * Views are found before listeners are attached. cardList stays null and cardCount 0 until
     * setCardList runs.
     */
    public RechargeCardListView(View rootView) {
        this.rootView = rootView;
        initItem1View();
        initItem2View();
        addListener();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Logic

    public List<RechargeCardListInfo> cardList;

    /**
     * Stays -1 until selectItem first runs; setCardList selects 0 when the list is not empty.
     */
    public int selectedIndex = -1;

    /**
     * Cached from the list size in setCardList and not recomputed if the list changes later.
     */
    public int cardCount;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Yields null in place of throwing when cardList is null, selectedIndex is -1, or
     * selectedIndex is past the end, for example before setCardList.
     */
    public RechargeCardListInfo getSelectedInfo() {
        try {
            return cardList.get(selectedIndex);
        } catch (Exception e) {

        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    public final void selectItem(int index) {

        // Assigned before the list lookup, so it holds the new index even if the get below throws.
        selectedIndex = index;

        // All six slots are reset first so the earlier highlight is cleared before one slot is
        // marked.
        line1Left.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line1Center.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line1Right.setBackgroundResource(R.drawable.recharge_card_bg_default);

        line2Left.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line2Center.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line2Right.setBackgroundResource(R.drawable.recharge_card_bg_default);

        // Throws IndexOutOfBoundsException for an index at or past the list size; onClick and
        // setCardList keep index below cardCount.
        RechargeCardListInfo rechargeCardListInfo = cardList.get(index);

        // An index above 5 matches no case, so every slot keeps the default background.
        switch (index) {

            case 0:
                line1Left.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;
            case 1:
                line1Center.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;
            case 2:
                line1Right.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;
            case 3:
                line2Left.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;
            case 4:
                line2Center.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;
            case 5:
                line2Right.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;
        }

    }

    /**
     * Fills slots in order. With fewer than six cards, the out-of-range get throws, the catch ends
     * the fill, and the later slots have already been hidden.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshViews() {

        // INVISIBLE keeps each slot's space in the grid. With cardCount 4, slots 0 to 3 show and
        // line2Center and line2Right are hidden but still take room.
        line1Left.setVisibility(cardCount >= 1 ? View.VISIBLE : View.INVISIBLE);
        line1Center.setVisibility(cardCount >= 2 ? View.VISIBLE : View.INVISIBLE);
        line1Right.setVisibility(cardCount >= 3 ? View.VISIBLE : View.INVISIBLE);
        line2Left.setVisibility(cardCount >= 4 ? View.VISIBLE : View.INVISIBLE);
        line2Center.setVisibility(cardCount >= 5 ? View.VISIBLE : View.INVISIBLE);
        line2Right.setVisibility(cardCount >= 6 ? View.VISIBLE : View.INVISIBLE);

        // Nothing is filled for an empty list; the slots were all just hidden above.
        if (cardCount <= 0) {
            SdkLog.debug("RechargeCardListView", "initViews | size <= 0, so return.");
            return;
        }

        try {
            // With cardCount 4, slots 0 to 3 are written, then cardList.get(4) throws and the
            // catch skips slots 4 and 5, which are already invisible.
            line1LeftGoodsName.setText(cardList.get(0).getCardCoinNumber() + cardList.get(0).getCardName());
            // The price text is AppUtils.formatVersion of the discounted price followed by the
            // pay_unit string resource; the original price is built the same way.
            line1LeftGoodsPrice.setText(AppUtils.formatVersion(cardList.get(0).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line1LeftGoodsOriPrice.setText(AppUtils.formatVersion(cardList.get(0).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            // The tip shows only when the discounted price is strictly lower: 6 against 8 shows
            // the discount text, while 8 against 8 hides it with GONE.
            if (cardList.get(0).getCardDiscountPrice() < cardList.get(0).getCardOriPrice()) {
                line1LeftSelectedTip.setVisibility(View.VISIBLE);
                line1LeftSelectedTip.setText(cardList.get(0).getCardDiscountDesc());
            } else {
                line1LeftSelectedTip.setVisibility(View.GONE);
            }

            line1CenterGoodsName.setText(cardList.get(1).getCardCoinNumber() + cardList.get(1).getCardName());
            line1CenterGoodsPrice.setText(AppUtils.formatVersion(cardList.get(1).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line1CenterGoodsOriPrice.setText(AppUtils.formatVersion(cardList.get(1).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cardList.get(1).getCardDiscountPrice() < cardList.get(1).getCardOriPrice()) {
                line1CenterSelectedTip.setVisibility(View.VISIBLE);
                line1CenterSelectedTip.setText(cardList.get(1).getCardDiscountDesc());
            } else {
                line1CenterSelectedTip.setVisibility(View.GONE);
            }

            line1RightGoodsName.setText(cardList.get(2).getCardCoinNumber() + cardList.get(2).getCardName());
            line1RightGoodsPrice.setText(AppUtils.formatVersion(cardList.get(2).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line1RightGoodsOriPrice.setText(AppUtils.formatVersion(cardList.get(2).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cardList.get(2).getCardDiscountPrice() < cardList.get(2).getCardOriPrice()) {
                line1RightSelectedTip.setVisibility(View.VISIBLE);
                line1RightSelectedTip.setText(cardList.get(2).getCardDiscountDesc());
            } else {
                line1RightSelectedTip.setVisibility(View.GONE);
            }

            line2LeftGoodsName.setText(cardList.get(3).getCardCoinNumber() + cardList.get(3).getCardName());
            line2LeftGoodsPrice.setText(AppUtils.formatVersion(cardList.get(3).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line2LeftGoodsOriPrice.setText(AppUtils.formatVersion(cardList.get(3).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cardList.get(3).getCardDiscountPrice() < cardList.get(3).getCardOriPrice()) {
                line2LeftSelectedTip.setVisibility(View.VISIBLE);
                line2LeftSelectedTip.setText(cardList.get(3).getCardDiscountDesc());
            } else {
                line2LeftSelectedTip.setVisibility(View.GONE);
            }

            line2CenterGoodsName.setText(cardList.get(4).getCardCoinNumber() + cardList.get(4).getCardName());
            line2CenterGoodsPrice.setText(AppUtils.formatVersion(cardList.get(4).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line2CenterGoodsOriPrice.setText(AppUtils.formatVersion(cardList.get(4).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cardList.get(4).getCardDiscountPrice() < cardList.get(4).getCardOriPrice()) {
                line2CenterSelectedTip.setVisibility(View.VISIBLE);
                line2CenterSelectedTip.setText(cardList.get(4).getCardDiscountDesc());
            } else {
                line2CenterSelectedTip.setVisibility(View.GONE);
            }

            line2RightGoodsName.setText(cardList.get(5).getCardCoinNumber() + cardList.get(5).getCardName());
            line2RightGoodsPrice.setText(AppUtils.formatVersion(cardList.get(5).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line2RightGoodsOriPrice.setText(AppUtils.formatVersion(cardList.get(5).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cardList.get(5).getCardDiscountPrice() < cardList.get(5).getCardOriPrice()) {
                line2RightSelectedTip.setVisibility(View.VISIBLE);
                line2RightSelectedTip.setText(cardList.get(5).getCardDiscountDesc());
            } else {
                line2RightSelectedTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * cardList must be non-null, since size() is read at once. Views are refreshed before the
     * first card is selected, so the highlight lands on a slot that is already shown.
     */
    public void setCardList(List<RechargeCardListInfo> cardList) {
        this.cardList = cardList;
        this.cardCount = cardList.size();

        refreshViews();

        // An empty list selects nothing, so selectedIndex keeps whatever value it had before.
        if (cardCount > 0) {
            selectItem(0);
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored while no cards are loaded, including before setCardList.
        if (cardCount <= 0) {
            SdkLog.debug("RechargeCardListView", "onClick | size <= 0, so return.");
            return;
        }

        if (v == line1Left) {
            // No count check is needed here, because cardCount is at least 1 past the guard above.
            selectItem(0);

        } else if (v == line1Center) {
            // Each later slot checks cardCount so that selectItem never reads past the end of the
            // list.
            if (cardCount >= 2) {
                selectItem(1);
            }
        } else if (v == line1Right) {
            if (cardCount >= 3) {
                selectItem(2);
            }
        } else if (v == line2Left) {
            if (cardCount >= 4) {
                selectItem(3);
            }
        } else if (v == line2Center) {
            if (cardCount >= 5) {
                selectItem(4);
            }
        } else if (v == line2Right) {
            if (cardCount >= 6) {
                selectItem(5);
            }
        }
    }


}
