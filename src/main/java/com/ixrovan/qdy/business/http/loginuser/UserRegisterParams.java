/*
 * Adds a nickname and three question answers on top of the number-and-password login fields, and
 * UserRegisterHttpHelperImpl signs all twelve fields.
 */
package com.ixrovan.qdy.business.http.loginuser;

import com.google.gson.annotations.SerializedName;

/**
 * Its three answer fields are declared again in UserUpdatePwdParams, a sibling under
 * UserLoginParams, so a change to one set does not reach the other.
 */
public class UserRegisterParams extends UserLoginParams {

    /**
     * 昵称
     */
    @SerializedName("nickName")
    private String mNickName;

    /**
     * 问题一答案
     */
    @SerializedName("questionOneAnswer")
    private String mQuestionOneAnswer;

    /**
     * 问题二答案
     */
    @SerializedName("questionTwoAnswer")
    private String mQuestionTwoAnswer;

    /**
     * 问题三答案
     */
    @SerializedName("questionThreeAnswer")
    private String mQuestionThreeAnswer;

    public String getNickName() {
        return mNickName;
    }

    public String getQuestionOneAnswer() {
        return mQuestionOneAnswer;
    }

    public String getQuestionThreeAnswer() {
        return mQuestionThreeAnswer;
    }

    public String getQuestionTwoAnswer() {
        return mQuestionTwoAnswer;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public void setQuestionOneAnswer(String questionOneAnswer) {
        this.mQuestionOneAnswer = questionOneAnswer;
    }

    public void setQuestionThreeAnswer(String questionThreeAnswer) {
        this.mQuestionThreeAnswer = questionThreeAnswer;
    }

    public void setQuestionTwoAnswer(String questionTwoAnswer) {
        this.mQuestionTwoAnswer = questionTwoAnswer;
    }
}
