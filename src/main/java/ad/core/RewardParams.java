/*
 * Immutable reward request parameters, a user id and a reward name, set through a chaining builder
 * and copied into a new object on each build.
 */
package ad.core;

/**
 *组装激励视频广告请求参数
 *
 */
public class RewardParams {
    private String rewardName;
    private String userId;

    /**
     * Private, so build is the only way to create one; any value not set stays null.
     */
    private RewardParams(RewardParamsBuilder builder) {
        this.userId = builder.getUserId();
        this.rewardName = builder.getRewardName();
    }

    public String getUserId() {
        return userId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public static class RewardParamsBuilder {
        private String userId;
        private String rewardName;

        public String getUserId() {
            return userId;
        }

        public String getRewardName() {
            return rewardName;
        }

        public RewardParams build() {
            return new RewardParams(this);
        }

        public RewardParams.RewardParamsBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RewardParams.RewardParamsBuilder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }
    }
}
