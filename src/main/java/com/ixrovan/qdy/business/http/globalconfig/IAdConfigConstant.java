package com.ixrovan.qdy.business.http.globalconfig;

/**
 * 广告配置常量
 */
public interface IAdConfigConstant {

    /**
     * 开屏广告
     */
    String AD_TYPE_SPLASH = "0";

    /**
     * 激励视频广告
     */
    String AD_TYPE_REWARD_VIDEO = "1";

    /**
     * 插屏广告
     */
    String AD_TYPE_CHA_PING_HOME = "2";

    /**
     * banner广告
     */
    String AD_TYPE_BANNER = "3";

    /**
     * 新插屏广告
     */
    String AD_TYPE_NEW_CHA_PING_HOME = "4";

    /**
     * 广告开启标记
     */
    String AD_CONFIG_OPEN = "0";

    /**
     * 广告关闭标记
     */
    String AD_CONFIG_CLOSE = "1";

    /**
     * 厂商：穿山甲
     */
    String AD_MANUFACTURER_CSJ = "0";
}
