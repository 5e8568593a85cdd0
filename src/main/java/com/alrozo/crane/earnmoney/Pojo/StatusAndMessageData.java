package com.alrozo.crane.earnmoney.Pojo;

// The server's answer to a report.
public class StatusAndMessageData {
    /**
     * Gson fills these from the answer's JSON keys of the same names.
     */
    public int status;
    public String message;

    public StatusAndMessageData(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
