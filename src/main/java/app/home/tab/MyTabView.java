/*
 * Builds the profile ("my") tab page from an inflated layout and routes its clicks to activities
 * or to the MyPresenter held in vipHelper. The presenter reports user state back through the
 * MyView methods. showNotLoggedIn and bindUserInfo switch the header between the guest and
 * signed-in layouts. showRemoteUserInfo also sets the VIP widgets and the pulsing VIP tag
 * animation. onResume and onPause start and stop that animation, and onResume picks the header
 * variant from the ad-open check and refreshes user info. The header choice also writes the
 * get-coin visibility flag into PrefFeatureSwitches.
 */
package app.home.tab;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.fastpay.FastPayActivity;
import com.ixrovan.qdy.app.activity.getcoin.GetCoinActivity;
import com.ixrovan.qdy.app.activity.idphoto.IDPhotoActivity;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordActivity;
import com.ixrovan.qdy.app.activity.orderlist.OrderListActivity;
import com.ixrovan.qdy.app.activity.settings.SettingsActivity;
import com.ixrovan.qdy.app.activity.suggest.SuggestRewardActivity;
import com.ixrovan.qdy.app.activity.vippay.VipPayActivity;
import com.ixrovan.qdy.app.activity.workslist.WorksListActivity;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import app.adopen.AdOpenChecker;
import app.mine.AvatarDialog;
import app.mine.MyDataImpl;
import app.mine.MyPresenter;
import app.mine.MyView;
import app.util2.AppUtils;
import app.common.ToastUtils;
import app.featureswitch.PrefFeatureSwitches;
import app.image2.ImageLoaderProvider;

public class MyTabView extends BaseTabView implements View.OnClickListener, MyView {


    /**
     * Inflated once in the constructor and returned by getView for the home pager.
     */
    private View rootView;
    /**
     * Each row registers this object as its click listener, and onClick tells them apart by
     * reference.
     */
    private View vipParent, worksParent, recordParent, payParent, serviceParent, orderParent, getCoinParent, suggestRewardParent, settingsParent;

    private View rightMoreView,userIconParent;
    /**
     * Each onResume sets these dots to VISIBLE or GONE from PrefFeatureSwitches.
     */
    private View gainCoinRedDot, recordRedDot;
    private ImageView userIconView, vipFlagView, vipTagView;
    private TextView nickNameText, userIdText, copyText;
    private TextView coinNumberText;
    private TextView vipTitleText, vipDescText;
    /**
     * Presenter built with this view as its callback target; release cancels it.
     */
    private MyPresenter vipHelper;
    /**
     * Pulse on the VIP tag. Start and cancel calls are paired with the tag's visibility so it only
     * runs while the tag is shown.
     */
    private ObjectAnimator vipAnimator;

    private BaseActivity activity;
    /**
     * Created once and reused by every showUserInfo call.
     */
    private AvatarDialog avatarPreview;

    public MyTabView(BaseActivity activity) {
        super();
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.my_activity, null);
        userIconParent = rootView.findViewById(R.id.user_icon_parent);
        rightMoreView = rootView.findViewById(R.id.right_more);
        vipParent = rootView.findViewById(R.id.my_vip_parent);
        worksParent = rootView.findViewById(R.id.my_works_parent);
        recordParent = rootView.findViewById(R.id.my_record_parent);
        payParent = rootView.findViewById(R.id.my_pay_parent);
        serviceParent = rootView.findViewById(R.id.my_service_parent);
        orderParent = rootView.findViewById(R.id.my_order_parent);
        getCoinParent = rootView.findViewById(R.id.get_coin_parent);
        suggestRewardParent = rootView.findViewById(R.id.suggest_reward_parent);
        settingsParent = rootView.findViewById(R.id.my_settings_parent);
        gainCoinRedDot = rootView.findViewById(R.id.gain_coin_red_point);
        recordRedDot = rootView.findViewById(R.id.my_record_red_point);
        userIconView = (ImageView) rootView.findViewById(R.id.user_icon);
        vipFlagView = (ImageView) rootView.findViewById(R.id.vip_flag_iv);
        vipTagView = (ImageView) rootView.findViewById(R.id.vip_tag_iv);
        nickNameText = (TextView) rootView.findViewById(R.id.nickName);
        userIdText = (TextView) rootView.findViewById(R.id.userIdTv);
        copyText = (TextView) rootView.findViewById(R.id.copyTv);
        coinNumberText = (TextView) rootView.findViewById(R.id.coinNumber);
        vipTitleText = (TextView) rootView.findViewById(R.id.my_vip_tv);
        vipDescText = (TextView) rootView.findViewById(R.id.my_vip_desc);
        avatarPreview = new AvatarDialog(activity);
        // One cycle fades the tag's alpha from 1.0 to 0.3 and back to 1.0 over 3000 ms. A repeat
        // count of -1 is ValueAnimator.INFINITE, so it loops until cancel.
        vipAnimator = ObjectAnimator.ofFloat(vipTagView, "alpha", 1.0f, 0.3f, 1.0f);
        vipAnimator.setDuration(3000);
        vipAnimator.setRepeatCount(-1);
        userIconParent.setOnClickListener(this);
        vipParent.setOnClickListener(this);
        worksParent.setOnClickListener(this);
        recordParent.setOnClickListener(this);
        payParent.setOnClickListener(this);
        serviceParent.setOnClickListener(this);
        orderParent.setOnClickListener(this);
        getCoinParent.setOnClickListener(this);
        suggestRewardParent.setOnClickListener(this);
        settingsParent.setOnClickListener(this);
        // The icon has its own listener and onClick branch (refreshLocalUserInfo), separate from
        // the icon parent's branch (onVipClicked).
        userIconView.setOnClickListener(this);
        vipFlagView.setOnClickListener(this);
        copyText.setOnClickListener(this);
        // Created after every view and the animator are assigned, so any callback made during its
        // construction finds them set.
        vipHelper = new MyPresenter(this);
    }

    @Override
    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public CharSequence getTitle() {
        return activity.getResources().getString(R.string.home_my);
    }

    /**
     * Called from HomePresenterImpl.cancel through the tab list.
     */
    @Override
    public void release() {
        vipHelper.cancel();
    }

    @Override
    public void onResume() {
        // When the ad-open check passes, the get-coin row is shown and the switch is set true;
        // otherwise the row is hidden and the switch is set false. The flag is written on every
        // resume.
        if (AdOpenChecker.isAdOpen())
            applyHeader();
        else resetHeader();
        // Restarts the loop cancelled in onPause, but only if a VIP state left the tag visible.
        if (vipTagView.getVisibility() == View.VISIBLE) vipAnimator.start();
        // User info is refreshed on every resume, so the header follows login or VIP changes made
        // on other screens.
        vipHelper.refreshUserInfo();
        if (PrefFeatureSwitches.getInstance().isGainCoin()) {
            gainCoinRedDot.setVisibility(View.VISIBLE);
        } else {
            gainCoinRedDot.setVisibility(View.GONE);
        }
        if (PrefFeatureSwitches.getInstance().isMyRecord()) {
            recordRedDot.setVisibility(View.VISIBLE);
        } else {
            recordRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the get-coin row and gives the suggest-reward row the top background that applyHeader
     * assigns to the get-coin row.
     */
    private void resetHeader() {
        PrefFeatureSwitches.getInstance().setVisibleGetCoin(false);
        suggestRewardParent.setBackgroundResource(R.drawable.common_my_bg_top);
        getCoinParent.setVisibility(View.GONE);
    }
    @Override
    public void onPause() {
        // Guarded the same way as the start in onResume.
        if (vipTagView.getVisibility() == View.VISIBLE) {
            vipAnimator.cancel();
        }
    }

    /**
     * Guest header: default icon, "not logged in" name, the more arrow shown, and coin, id, copy
     * and both VIP views hidden. Each visibility change is skipped when the view is already in the
     * target state.
     */
    @Override
    public void showNotLoggedIn() {
        ImageLoaderProvider.getImageLoader().loadImageRes(activity, R.mipmap.user_icon, R.mipmap.user_icon, userIconView);
        nickNameText.setText(activity.getString(R.string.un_login));
        if (rightMoreView.getVisibility() != View.VISIBLE)
            rightMoreView.setVisibility(View.VISIBLE);
        if (coinNumberText.getVisibility() != View.GONE)
            coinNumberText.setVisibility(View.GONE);
        if (userIdText.getVisibility() != View.GONE)
            userIdText.setVisibility(View.GONE);
        if (copyText.getVisibility() != View.GONE)
            copyText.setVisibility(View.GONE);
        if (vipFlagView.getVisibility() != View.GONE)
            vipFlagView.setVisibility(View.GONE);
        if (vipTagView.getVisibility() != View.GONE)
            vipTagView.setVisibility(View.GONE);
        vipTitleText.setText(R.string.my_vip_title);
        vipDescText.setText(R.string.my_vip_desc);
        // Cancelled unconditionally because the tag has just been hidden.
        vipAnimator.cancel();
    }

    /**
     * Only the profile fields are bound; the VIP flag, texts and tag keep their current state.
     */
    @Override
    public void showCachedUserInfo(UserInfo userInfo) {
        bindUserInfo(userInfo);
    }

    /**
     * Binds the profile, then has the presenter compare the response timestamp with the VIP
     * expiration time. A VIP with 3 remaining days gets the title formatted with 3, and one with 0
     * days gets the "today" title. Both VIP cases format the description with the expiration date
     * to the minute. Non-VIP users get the defaults and a hidden, stopped tag.
     */
    @Override
    public void showRemoteUserInfo(LoginResponse response) {
        bindUserInfo(response.getData());
        MyDataImpl.VipInfo vipInfo = vipHelper.checkVip(response.getTimestamp(), response.getData().getVipExpirationTime());
        if (vipInfo.isVip()) {
            vipFlagView.setImageResource(R.mipmap.vip_enable);
            if (vipInfo.getRemainingDays() > 0) {
                vipTitleText.setText(String.format(getActivity().getResources().getString(R.string.my_vip_winner), vipInfo.getRemainingDays()));
            } else {
                vipTitleText.setText(R.string.my_vip_winner_today);
            }
            vipDescText.setText(String.format(getActivity().getResources().getString(R.string.my_vip_desc1), AppUtils.formatDateMinute(response.getData().getVipExpirationTime())));
            vipTagView.setVisibility(View.VISIBLE);
            vipAnimator.start();
        } else {
            vipFlagView.setImageResource(R.mipmap.vip_disable);
            vipTitleText.setText(R.string.my_vip_title);
            vipDescText.setText(R.string.my_vip_desc);
            vipTagView.setVisibility(View.GONE);
            vipAnimator.cancel();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String tips, String msg) {

    }

    /**
     * A null user leaves the dialog unshown. Otherwise the dialog is shown, then the avatar from
     * the user's image URI is loaded into it.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null)
            return;
        avatarPreview.show();
        avatarPreview.loadAvatar(activity, userInfo.getUserImgUri());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Only triggers the activity's login check; its result is not used here.
     */
    @Override
    public void showVipDialog() {
        activity.checkLogin();
    }

    /**
     * Dereferences userInfo without a null check, so callers must pass a non-null user. Coin count
     * and user code go through String.valueOf before filling their format strings. The visibility
     * changes are the inverse of showNotLoggedIn's.
     */
    private void bindUserInfo(UserInfo userInfo) {
        ImageLoaderProvider.getImageLoader().loadImage(
                activity, userInfo.getUserImgUri(),
                R.mipmap.user_icon, userIconView);
        nickNameText.setText(userInfo.getUserName());
        coinNumberText.setText(String.format(activity.getString(R.string.coin_number), String.valueOf(userInfo.getCoinNumber())));
        userIdText.setText(String.format(activity.getString(R.string.user_id), String.valueOf(userInfo.getUserCode())));
        if (rightMoreView.getVisibility() != View.GONE)
            rightMoreView.setVisibility(View.GONE);
        if (coinNumberText.getVisibility() != View.VISIBLE)
            coinNumberText.setVisibility(View.VISIBLE);
        if (userIdText.getVisibility() != View.VISIBLE)
            userIdText.setVisibility(View.VISIBLE);
        if (copyText.getVisibility() != View.VISIBLE)
            copyText.setVisibility(View.VISIBLE);
        if (vipFlagView.getVisibility() != View.VISIBLE)
            vipFlagView.setVisibility(View.VISIBLE);

    }
    /**
     * Puts the get-coin row first with the top background, and moves suggest-reward to the center
     * background.
     */
    private void applyHeader() {
        PrefFeatureSwitches.getInstance().setVisibleGetCoin(true);
        getCoinParent.setBackgroundResource(R.drawable.common_my_bg_top);
        suggestRewardParent.setBackgroundResource(R.drawable.common_my_bg_center);
        getCoinParent.setVisibility(View.VISIBLE);
    }
    /**
     * Works, record, service, order and get-coin return early when checkLogin fails. The VIP, pay,
     * settings and suggest-reward entries and the icon views open without that check.
     */
    @Override
    public void onClick(View v) {
        if (v == userIconParent) {
            vipHelper.onVipClicked();
        } else if (v == worksParent) {
            if (!activity.checkLogin()) return;
            activity.startActivity(WorksListActivity.class);
        } else if (v == recordParent) {
            if (!activity.checkLogin()) return;
            activity.startActivity(MyRecordActivity.class);
        } else if (v == vipParent || v == vipFlagView) {
            // Slide animation is turned off only for this one launch and turned back on right
            // after.
            activity.setUseSlideAnimation(false);
            activity.startActivity(VipPayActivity.class);
            activity.setUseSlideAnimation(true);
        } else if (v == payParent) {
            activity.setUseSlideAnimation(false);
            activity.startActivity(FastPayActivity.class);
            activity.setUseSlideAnimation(true);
        } else if (v == serviceParent) {
            if (!activity.checkLogin()) return;
            activity.startActivity(IDPhotoActivity.class);
        } else if (v == orderParent) {
            if (!activity.checkLogin()) return;
            activity.startActivity(OrderListActivity.class);
        } else if (v == settingsParent) {
            activity.startActivity(SettingsActivity.class);
        } else if (v == getCoinParent) {
            if (!activity.checkLogin()) return;
            activity.startActivity(GetCoinActivity.class);
        } else if (v == userIconView) {
            vipHelper.refreshLocalUserInfo();
        } else if (v == copyText) {
            // Reads the stored user rather than the shown text and copies user code and user id
            // joined by "/". For example, code 1001 and id abc copy as "1001/abc". The toast
            // appears only when the copy reports success.
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo == null) return;
            if (AppUtils.copyTextToClipboard(activity, userInfo.getUserCode() + "/" + userInfo.getUserId())) {
                ToastUtils.showShortRes(activity, R.string.copy_success);
            }
        } else if (v == suggestRewardParent) {
            activity.startActivity(SuggestRewardActivity.class);
        }
    }
}
