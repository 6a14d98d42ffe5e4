/*
 * Serializable service entry holding an id, name, icon and a selection flag kept as a string.
 */
package com.selrezo.vendorsow.model;

import java.io.Serializable;

public class ServiceListModel implements Serializable{
    /**
     * isSelected starts as "0" with either constructor; the other fields stay null unless the
     * three-argument constructor or a setter fills them.
     */
    String serviceID,name,icon,isSelected ="0" ;

    public ServiceListModel() {
    }

    public ServiceListModel(String serviceID, String name, String icon) {
        this.serviceID = serviceID;
        this.name = name;
        this.icon = icon;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
