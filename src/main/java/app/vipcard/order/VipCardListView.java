/*
 * Binds a fixed grid of six card slots, three rows with a left and right slot each, to a list of
 * VipCardListInfo and tracks which one the user has picked. setCards stores the list and its size,
 * then renderCards shows one slot per card and fills in its texts, and then the first card is
 * selected. Each slot's container uses this object as its click listener. onClick maps the clicked
 * container to a list index and passes it to selectCard, which repaints the backgrounds so only
 * one slot looks selected. Callers read the choice back through getSelectedIndex or
 * getSelectedCard.
 */
package app.vipcard.order;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListInfo;
import app.log.SdkLog;
import app.util2.AppUtils;

import java.util.List;

public class VipCardListView implements View.OnClickListener {

    /**
     * Kept so renderCards can reach Resources for the day and pay unit strings.
     */
    private View rootView;

    /**
     * Slots map to list indices in reading order: line1 left is 0, line1 right is 1, line2 left is
     * 2, line2 right is 3, line3 left is 4 and line3 right is 5. Each slot has a clickable
     * container, a name, a current price, a struck-through original price and a tip.
     */
    private View line1LeftView;
    private TextView line1LeftName;
    private TextView line1LeftPrice;
    private TextView line1LeftOriginalPrice;
    private TextView line1LeftTip;

    private View line1RightView;
    private TextView line1RightName;
    private TextView line1RightPrice;
    private TextView line1RightOriginalPrice;
    private TextView line1RightTip;

    private View line2LeftView;
    private TextView line2LeftName;
    private TextView line2LeftPrice;
    private TextView line2LeftOriginalPrice;
    private TextView line2LeftTip;

    private View line2RightView;
    private TextView line2RightName;
    private TextView line2RightPrice;
    private TextView line2RightOriginalPrice;
    private TextView line2RightTip;

    private View line3LeftView;
    private TextView line3LeftName;
    private TextView line3LeftPrice;
    private TextView line3LeftOriginalPrice;
    private TextView line3LeftTip;

    private View line3RightView;
    private TextView line3RightName;
    private TextView line3RightPrice;
    private TextView line3RightOriginalPrice;
    private TextView line3RightTip;

    /**
     * Cached from cards.size() by setCards. renderCards and onClick compare against this count
     * rather than the list itself.
     */
    private int cardCount;
    private List<VipCardListInfo> cards;

    /**
     * -1 means nothing is selected. The value changes only through selectCard, which setCards
     * calls for a non-empty list and onClick calls for an allowed slot.
     */
    private int selectedIndex = -1;

    /**
     * Looks up every slot's views once, so later rendering only sets text and visibility. The four
     * text ids of each slot are cast to TextView, and each original price gets a strike-through
     * paint.
     */
    public VipCardListView(View rootView) {
        this.rootView = rootView;

        line1LeftView = rootView.findViewById(R.id.line1_left);
        line1LeftName = (TextView) rootView.findViewById(R.id.line1_left_goods_name);
        line1LeftPrice = (TextView) rootView.findViewById(R.id.line1_left_goods_price);
        line1LeftOriginalPrice = (TextView) rootView.findViewById(R.id.line1_left_goods_price_2);
        line1LeftTip = (TextView) rootView.findViewById(R.id.line1_left_selected_tip);

        // 设置中划线
        line1LeftOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
        line1LeftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        line1RightView = rootView.findViewById(R.id.line1_right);
        line1RightName = (TextView) rootView.findViewById(R.id.line1_right_goods_name);
        line1RightPrice = (TextView) rootView.findViewById(R.id.line1_right_goods_price);
        line1RightOriginalPrice = (TextView) rootView.findViewById(R.id.line1_right_goods_price_2);
        line1RightTip = (TextView) rootView.findViewById(R.id.line1_right_selected_tip);

        line1RightOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
        line1RightOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        line2LeftView = rootView.findViewById(R.id.line2_left);
        line2LeftName = (TextView) rootView.findViewById(R.id.line2_left_goods_name);
        line2LeftPrice = (TextView) rootView.findViewById(R.id.line2_left_goods_price);
        line2LeftOriginalPrice = (TextView) rootView.findViewById(R.id.line2_left_goods_price_2);
        line2LeftTip = (TextView) rootView.findViewById(R.id.line2_left_selected_tip);

        line2LeftOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
        line2LeftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        line2RightView = rootView.findViewById(R.id.line2_right);
        line2RightName = (TextView) rootView.findViewById(R.id.line2_right_goods_name);
        line2RightPrice = (TextView) rootView.findViewById(R.id.line2_right_goods_price);
        line2RightOriginalPrice = (TextView) rootView.findViewById(R.id.line2_right_goods_price_2);
        line2RightTip = (TextView) rootView.findViewById(R.id.line2_right_selected_tip);

        line2RightOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
        line2RightOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        line3LeftView = rootView.findViewById(R.id.line3_left);
        line3LeftName = (TextView) rootView.findViewById(R.id.line3_left_goods_name);
        line3LeftPrice = (TextView) rootView.findViewById(R.id.line3_left_goods_price);
        line3LeftOriginalPrice = (TextView) rootView.findViewById(R.id.line3_left_goods_price_2);
        line3LeftTip = (TextView) rootView.findViewById(R.id.line3_left_selected_tip);

        line3LeftOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
        line3LeftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        line3RightView = rootView.findViewById(R.id.line3_right);
        line3RightName = (TextView) rootView.findViewById(R.id.line3_right_goods_name);
        line3RightPrice = (TextView) rootView.findViewById(R.id.line3_right_goods_price);
        line3RightOriginalPrice = (TextView) rootView.findViewById(R.id.line3_right_goods_price_2);
        line3RightTip = (TextView) rootView.findViewById(R.id.line3_right_selected_tip);

        line3RightOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
        line3RightOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        // All six containers route to the same onClick, which tells them apart by object identity.
        line1LeftView.setOnClickListener(this);
        line1RightView.setOnClickListener(this);
        line2LeftView.setOnClickListener(this);
        line2RightView.setOnClickListener(this);
        line3LeftView.setOnClickListener(this);
        line3RightView.setOnClickListener(this);
    }

    /**
     * Returns -1 until a card has been selected.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Any exception from the lookup yields null. This covers cards not yet set, an index of -1,
     * and a stored index past the end of a newer, shorter list.
     */
    public VipCardListInfo getSelectedCard() {
        try {
            return cards.get(selectedIndex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 选中卡，更新卡的背景
     *
     * @param selectedIndex 点击的卡索引
     */
    @SuppressLint("SetTextI18n")
    private void selectCard(int selectedIndex) {

        // Stored before repainting, even for an index outside 0 to 5, in which case every slot
        // keeps the default background.
        this.selectedIndex = selectedIndex;

        // 一次只选择一个，所以先全部恢复到没选中状态
        line1LeftView.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line1RightView.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line2LeftView.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line2RightView.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line3LeftView.setBackgroundResource(R.drawable.recharge_card_bg_default);
        line3RightView.setBackgroundResource(R.drawable.recharge_card_bg_default);

        switch (selectedIndex) {
            case 0:
                line1LeftView.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;

            case 1:
                line1RightView.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;

            case 2:
                line2LeftView.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;

            case 3:
                line2RightView.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;

            case 4:
                line3LeftView.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;

            case 5:
                line3RightView.setBackgroundResource(R.drawable.recharge_card_bg_selected);
                break;
        }
    }

    /**
     * 列出可选的卡
     */
    @SuppressLint("SetTextI18n")
    private void renderCards() {

        // INVISIBLE rather than GONE keeps the space of hidden slots, so the grid does not shift.
        // For example, three cards show both line1 slots and line2 left, while line2 right and all
        // of row 3 are hidden. With more than six cards, only the first six are shown.
        line1LeftView.setVisibility(cardCount >= 1 ? View.VISIBLE : View.INVISIBLE);
        line1RightView.setVisibility(cardCount >= 2 ? View.VISIBLE : View.INVISIBLE);
        line2LeftView.setVisibility(cardCount >= 3 ? View.VISIBLE : View.INVISIBLE);
        line2RightView.setVisibility(cardCount >= 4 ? View.VISIBLE : View.INVISIBLE);
        line3LeftView.setVisibility(cardCount >= 5 ? View.VISIBLE : View.INVISIBLE);
        line3RightView.setVisibility(cardCount >= 6 ? View.VISIBLE : View.INVISIBLE);

        // Visibility is applied before this early return, so an empty list hides all six slots.
        if (cardCount <= 0) {
            SdkLog.debug("VipCardListView", "initViews | size <= 0, so return.");
            return;
        }

        // Slots are filled in index order and a list shorter than six throws at the first missing
        // index, which the catch swallows. With four cards, slots 0 to 3 are filled and the last
        // two have already been hidden.
        try {
            // The name reads as card name, "(", duration, the day_unit string, ")". For example, a
            // name of Gold and a duration of 30 give Gold(30 followed by the day unit and ")".
            // Both prices go through AppUtils.formatVersion and get the pay_unit string appended.
            line1LeftName.setText(cards.get(0).getCardName() + "(" + cards.get(0).getCardDuration() + rootView.getResources().getString(R.string.day_unit) + ")");
            line1LeftPrice.setText(AppUtils.formatVersion(cards.get(0).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line1LeftOriginalPrice.setText(AppUtils.formatVersion(cards.get(0).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            // The tip is shown only when the discount price is strictly lower than the original
            // price. Equal prices, such as 30 and 30, hide the tip with GONE, which also frees its
            // space.
            if (cards.get(0).getCardDiscountPrice() < cards.get(0).getCardOriPrice()) {
                line1LeftTip.setVisibility(View.VISIBLE);
                line1LeftTip.setText(cards.get(0).getCardDiscountDesc());
            } else {
                line1LeftTip.setVisibility(View.GONE);
            }

            // Slot 1 follows the same rules as slot 0, and each later block repeats them for the
            // next index.
            line1RightName.setText(cards.get(1).getCardName() + "(" + cards.get(1).getCardDuration() + rootView.getResources().getString(R.string.day_unit) + ")");
            line1RightPrice.setText(AppUtils.formatVersion(cards.get(1).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line1RightOriginalPrice.setText(AppUtils.formatVersion(cards.get(1).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cards.get(1).getCardDiscountPrice() < cards.get(1).getCardOriPrice()) {
                line1RightTip.setVisibility(View.VISIBLE);
                line1RightTip.setText(cards.get(1).getCardDiscountDesc());
            } else {
                line1RightTip.setVisibility(View.GONE);
            }

            line2LeftName.setText(cards.get(2).getCardName() + "(" + cards.get(2).getCardDuration() + rootView.getResources().getString(R.string.day_unit) + ")");
            line2LeftPrice.setText(AppUtils.formatVersion(cards.get(2).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line2LeftOriginalPrice.setText(AppUtils.formatVersion(cards.get(2).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cards.get(2).getCardDiscountPrice() < cards.get(2).getCardOriPrice()) {
                line2LeftTip.setVisibility(View.VISIBLE);
                line2LeftTip.setText(cards.get(2).getCardDiscountDesc());
            } else {
                line2LeftTip.setVisibility(View.GONE);
            }

            line2RightName.setText(cards.get(3).getCardName() + "(" + cards.get(3).getCardDuration() + rootView.getResources().getString(R.string.day_unit) + ")");
            line2RightPrice.setText(AppUtils.formatVersion(cards.get(3).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line2RightOriginalPrice.setText(AppUtils.formatVersion(cards.get(3).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cards.get(3).getCardDiscountPrice() < cards.get(3).getCardOriPrice()) {
                line2RightTip.setVisibility(View.VISIBLE);
                line2RightTip.setText(cards.get(3).getCardDiscountDesc());
            } else {
                line2RightTip.setVisibility(View.GONE);
            }

            line3LeftName.setText(cards.get(4).getCardName() + "(" + cards.get(4).getCardDuration() + rootView.getResources().getString(R.string.day_unit) + ")");
            line3LeftPrice.setText(AppUtils.formatVersion(cards.get(4).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line3LeftOriginalPrice.setText(AppUtils.formatVersion(cards.get(4).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cards.get(4).getCardDiscountPrice() < cards.get(4).getCardOriPrice()) {
                line3LeftTip.setVisibility(View.VISIBLE);
                line3LeftTip.setText(cards.get(4).getCardDiscountDesc());
            } else {
                line3LeftTip.setVisibility(View.GONE);
            }

            line3RightName.setText(cards.get(5).getCardName() + "(" + cards.get(5).getCardDuration() + rootView.getResources().getString(R.string.day_unit) + ")");
            line3RightPrice.setText(AppUtils.formatVersion(cards.get(5).getCardDiscountPrice()) + rootView.getResources().getString(R.string.pay_unit));
            line3RightOriginalPrice.setText(AppUtils.formatVersion(cards.get(5).getCardOriPrice()) + rootView.getResources().getString(R.string.pay_unit));
            if (cards.get(5).getCardDiscountPrice() < cards.get(5).getCardOriPrice()) {
                line3RightTip.setVisibility(View.VISIBLE);
                line3RightTip.setText(cards.get(5).getCardDiscountDesc());
            } else {
                line3RightTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The list must not be null because its size is read directly. Only the reference is stored,
     * so getSelectedCard sees later changes to the caller's list, but cardCount does not change
     * until setCards runs again.
     */
    public void setCards(List<VipCardListInfo> cards) {

        this.cards = cards;
        this.cardCount = cards.size();

        renderCards();

        // Each non-empty load resets the selection to the first card. An empty list skips this and
        // leaves selectedIndex at its earlier value, and getSelectedCard then returns null for it.
        if (cardCount > 0) {
            selectCard(0);
        }
    }

    @Override
    public void onClick(View view) {

        if (cardCount <= 0) {
            SdkLog.debug("VipCardListView", "onClick | size <= 0, so return.");
            return;
        }

        // 点击卡按钮，则将该卡按钮的背景色修改为选中色
        if (view == line1LeftView) {
            // Slot 0 needs no count check, because the guard above already ensures at least one
            // card.
            selectCard(0);
        } else if (view == line1RightView) {
            // The count checks keep the index inside the loaded list. For example, with three
            // cards a click on line2 right (index 3) is ignored and the current selection stays.
            if(cardCount >= 2) {
                selectCard(1);
            }
        } else if (view == line2LeftView) {
            if(cardCount >= 3) {
                selectCard(2);
            }
        } else if (view == line2RightView) {
            if(cardCount >= 4) {
                selectCard(3);
            }
        } else if (view == line3LeftView) {
            if(cardCount >= 5) {
                selectCard(4);
            }
        } else if (view == line3RightView) {
            if(cardCount >= 6) {
                selectCard(5);
            }
        }
    }
}
