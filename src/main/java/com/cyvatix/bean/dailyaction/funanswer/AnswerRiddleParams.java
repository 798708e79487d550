/*
 * One answer string with the token. The same bean serves several games, so the answer's form
 * depends on the method.
 */
package com.cyvatix.bean.dailyaction.funanswer;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Token plus one answer, for the quiz, guess and break-eggs answers.
 */
public class AnswerRiddleParams extends CommonTokenParams {
    private String answer;

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
