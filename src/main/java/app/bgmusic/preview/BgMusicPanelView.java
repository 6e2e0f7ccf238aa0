package app.bgmusic.preview;

import app.preview.list.PreviewListAdapter;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.util.List;

/**
 * 背景音乐视图层接口
 */
public interface BgMusicPanelView {

    /**
     * 显示Toast提示信息
     */
    void showToast(String aText);

    /**
     * 设置播放按钮是否可用
     *
     * @param aEnabled 播放按钮是否可用标志
     */
    void setPlayEnabled(boolean aEnabled);

    /**
     * 当播放音频片段加载完成时回调
     *
     * @param aSegments 当前创作的音频片段列表
     */
    void onSegmentsLoaded(List<PreviewListAdapter> aSegments);

    /**
     * 当页面被选中时回调
     *
     * @param aPosition 选中的页面位置
     */
    void onPageSelected(int aPosition);

    /**
     * 显示加载状态
     */
    void onLoading();

    /**
     * 显示失败状态
     */
    void onFailed(String aErrorCode, String aErrorText);

    /**
     * 获取当前关联的Activity
     */
    BaseActivity getActivity();

    /**
     * 开始预览时回调
     */
    void onStartPreview();

    /**
     * 当语音人被选中时回调
     *
     * @param aSpeaker 选中的语音人信息
     */
    void onSpeakerChanged(SpeakerInfo aSpeaker);

    /**
     * 当预览播放结束时回调
     */
    void onPreviewEnd();

    /**
     * 显示异常
     */
    void showMessage(String aErrorText);

    /**
     * 重试操作
     */
    void onRetry();

    /**
     * 当重置按钮被点击时回调
     */
    void onReset();

    /**
     * 隐藏加载状态
     */
    void onHideLoading();

    /**
     * 当播放进度更新时回调
     *
     * @param aPercentUsed   已播放百分比
     * @param aPercentRemain 未播放百分比
     */
    void onProgressUpdate(int aPercentUsed, int aPercentRemain);

    /**
     * 当对话框被消失回调
     */
    void onDismiss();

    /**
     * 当背景音乐被选中时回调
     */
    void onBgMusicSelected(BgMusicInfo aBgMusic);

    /**
     * 显示无数据状态
     */
    void onNoData();
}
