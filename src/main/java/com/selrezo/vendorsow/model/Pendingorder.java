/*
 * A plain Serializable holder, so an order can be put in an Intent extra or a Bundle as it is;
 * CompleteOrder inherits all of it unchanged. Every value is kept as a String and set one field at
 * a time, numbers and dates included. The fields have package access, so classes in this package
 * can read or write them without the accessors. order_date, order_month, current_status and
 * customer_address_type have only setters, so outside this package they can be written but not
 * read back.
 */
package com.selrezo.vendorsow.model;

import java.io.Serializable;

/**
 * One order of the order_list reply, as the pending list shows it.
 */
public class Pendingorder implements Serializable {
    /**
     * All sixteen fields start as null, and a getter returns null for any value that was never
     * set.
     */
    String orderID, display_orderID, order_date, order_month, date_of_appointment, time_of_appointment, current_status, service_name, service_desc, amount, display_amount, customer_image, customer_name, customer_phone, customer_address, customer_address_type;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDisplay_orderID() {
        return display_orderID;
    }

    public void setDisplay_orderID(String display_orderID) {
        this.display_orderID = display_orderID;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public void setOrder_month(String order_month) {
        this.order_month = order_month;
    }

    public String getDate_of_appointment() {
        return date_of_appointment;
    }

    public void setDate_of_appointment(String date_of_appointment) {
        this.date_of_appointment = date_of_appointment;
    }

    public String getTime_of_appointment() {
        return time_of_appointment;
    }

    public void setTime_of_appointment(String time_of_appointment) {
        this.time_of_appointment = time_of_appointment;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_desc() {
        return service_desc;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    /**
     * The amount is held as text; Utils.getIndianRupee can format it, and returns the text
     * unchanged when it is not a number.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDisplay_amount() {
        return display_amount;
    }

    public void setDisplay_amount(String display_amount) {
        this.display_amount = display_amount;
    }

    public String getCustomer_image() {
        return customer_image;
    }

    public void setCustomer_image(String customer_image) {
        this.customer_image = customer_image;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public void setCustomer_address_type(String customer_address_type) {
        this.customer_address_type = customer_address_type;
    }
}
