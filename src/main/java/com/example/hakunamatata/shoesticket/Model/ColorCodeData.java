/*
 * Holds one colour record's ID, code and name as given. Only the ID can be read, through
 * getColorID.
 */
package com.example.hakunamatata.shoesticket.Model;

public class ColorCodeData {

    private String ColorID, ColorCode, ColorName;

    public ColorCodeData(String colorID, String colorCode, String colorName) {
        ColorID = colorID;
        ColorCode = colorCode;
        ColorName = colorName;
    }

    public String getColorID() {
        return ColorID;
    }
}
