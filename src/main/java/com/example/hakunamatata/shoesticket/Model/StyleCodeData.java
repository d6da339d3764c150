/*
 * Holds one style record's ID, code and name as given; only the ID has a getter.
 */
package com.example.hakunamatata.shoesticket.Model;

public class StyleCodeData {

    private String ID, StyleCode, StyleName;

    public StyleCodeData(String ID, String styleCode, String styleName) {
        this.ID = ID;
        StyleCode = styleCode;
        StyleName = styleName;
    }

    public String getID() {
        return ID;
    }
}
