package com.core.ad;

import ad.core.RewardParams;

/**
 * Reward video request as RewardVideoActivity builds it: ad.core.RewardParams, whose reader
 * (CsjRewardVideoHelper) takes its userId as the slot's code id and its rewardName as the user id.
 */
public class AdRequest {
    /**
     * Package-private so AdManager can pass it to ad.core.
     */
    final RewardParams params;

    private AdRequest(RewardParams params) {
        this.params = params;
    }

    public static class Builder {
        private final RewardParams.RewardParamsBuilder builder = new RewardParams.RewardParamsBuilder();

        /**
         * Stored as RewardParams.userId because its reader takes that field as the slot's code id.
         */
        public Builder setAdCode(String adCode) {
            builder.setUserId(adCode);
            return this;
        }

        /**
         * Stored as rewardName, which the reader takes as the user id; swapping these two mixes up
         * slot and user.
         */
        public Builder setUserId(String userId) {
            builder.setRewardName(userId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(builder.build());
        }
    }
}
