/*
 * Serializable holder for one payment entry: list-level strings (id, date, amount, amount type,
 * message), detail strings (heading, amount type, amount, note) and a list of PaymentDetail
 * label/value rows. Every field is a plain string or list with a getter and setter and no default,
 * so each reads as null until set.
 */
package com.selrezo.vendorsow.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentListModel implements Serializable{
    String id, list_date,list_amount,list_msg;
    String detail_heading,detail_amount_type,detail_amount,detail_note,list_amount_type;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so a
     * change made through either one is seen by the model; it is null until setPaymentDetails is
     * called.
     */
    ArrayList<PaymentDetail> paymentDetails;

    public String getList_amount_type() {
        return list_amount_type;
    }

    public void setList_amount_type(String list_amount_type) {
        this.list_amount_type = list_amount_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getList_date() {
        return list_date;
    }

    public void setList_date(String list_date) {
        this.list_date = list_date;
    }

    public String getList_amount() {
        return list_amount;
    }

    public void setList_amount(String list_amount) {
        this.list_amount = list_amount;
    }

    public String getList_msg() {
        return list_msg;
    }

    public void setList_msg(String list_msg) {
        this.list_msg = list_msg;
    }

    public String getDetail_heading() {
        return detail_heading;
    }

    public void setDetail_heading(String detail_heading) {
        this.detail_heading = detail_heading;
    }

    public String getDetail_amount_type() {
        return detail_amount_type;
    }

    public void setDetail_amount_type(String detail_amount_type) {
        this.detail_amount_type = detail_amount_type;
    }

    public String getDetail_amount() {
        return detail_amount;
    }

    public void setDetail_amount(String detail_amount) {
        this.detail_amount = detail_amount;
    }

    public String getDetail_note() {
        return detail_note;
    }

    public void setDetail_note(String detail_note) {
        this.detail_note = detail_note;
    }

    public ArrayList<PaymentDetail> getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(ArrayList<PaymentDetail> paymentDetails) {
        this.paymentDetails = paymentDetails;
    }
}
