/*
 * Extends the number-and-password login fields with answers to three questions, and
 * UserUpdatePwdHttpHelperImpl signs all eleven fields with the inherited ones first.
 */
package com.ixrovan.qdy.business.http.loginuser;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike UserRegisterParams it has no nickname, but its three answer fields use the same JSON
 * keys, questionOneAnswer through questionThreeAnswer.
 */
public class UserUpdatePwdParams extends UserLoginParams {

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

    public String getQuestionOneAnswer() {
        return mQuestionOneAnswer;
    }

    public String getQuestionThreeAnswer() {
        return mQuestionThreeAnswer;
    }

    public String getQuestionTwoAnswer() {
        return mQuestionTwoAnswer;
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
