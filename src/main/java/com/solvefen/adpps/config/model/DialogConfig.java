/*
 * Holds a dialog's texts (title, message, and the positive and negative button labels) plus a url.
 * The values are set in the constructor and only read afterwards, since the class has getters and
 * no setters.
 */
package com.solvefen.adpps.config.model;

public class DialogConfig {
    private String title;
    private String message;
    private String positive;
    private String negative;
    private String url;

    public DialogConfig(String title, String message, String positive, String negative, String url) {
        this.title = title;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositive() {
        return positive;
    }

    public String getNegative() {
        return negative;
    }

    public String getUrl() {
        return url;
    }
}
