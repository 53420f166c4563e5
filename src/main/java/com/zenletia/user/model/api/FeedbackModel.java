/*
 * Plain holder for a feedback message's four String fields, each null until its setter runs.
 * Nothing here checks that the e-mail address is well formed or that any text is present.
 */
package com.zenletia.user.model.api;

/**
 * A feedback message from the user.
 */
public class FeedbackModel {

    private String alamatemail;
    private String nama;
    private String pesan;
    private String subject;

    public String getAlamatemail() {
        return alamatemail;
    }

    public void setAlamatemail(String alamatemail) {
        this.alamatemail = alamatemail;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getPesan() {
        return pesan;
    }

    public void setPesan(String pesan) {
        this.pesan = pesan;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
