package com.dorroria.login;

/**
 * One exit reason cell: its label and whether it is selected.
 */
public class ShipsBean {

    private String shipName;
    private boolean checkSelect;

    public ShipsBean(String shipName) {
        this.shipName = shipName;
    }

    public String getShipName() {
        return shipName;
    }

    public boolean getCheckSelect() {
        return checkSelect;
    }

    public void setCheckSelect(boolean checkSelect) {
        this.checkSelect = checkSelect;
    }
}
