/*
 * Serializable row for one part: sr, name, MRP and price, all stored as strings with no parsing,
 * so numeric values are never checked and each field stays null until its setter is called.
 */
package com.selrezo.vendorsow.model;

import java.io.Serializable;

public class partlistModel implements Serializable{
    String sr, part_name,part_mrp,part_price;

    public String getPart_mrp() {
        return part_mrp;
    }

    public void setPart_mrp(String part_mrp) {
        this.part_mrp = part_mrp;
    }

    public String getPart_price() {
        return part_price;
    }

    public void setPart_price(String part_price) {
        this.part_price = part_price;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }
}
