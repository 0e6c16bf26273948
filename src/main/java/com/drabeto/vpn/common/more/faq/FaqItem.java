/*
 * Question-and-answer pair built by FaqDataSource and shown by FaqAdapter; it has no setters, so
 * values are fixed at construction.
 */
package com.drabeto.vpn.common.more.faq;

public class FaqItem {

    private String question;

    private String answer;

    public FaqItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }
}
