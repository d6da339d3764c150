/*
 * Holds one shoe search result as ten strings, stored as given with no parsing or checks, so Size
 * and Quantity stay text. StyleCode, SizeID and ColorCode have no getter. SearchShoeAdapter
 * therefore shows only the name, stock code, style and colour names, size and quantity, and
 * reports the ID.
 */
package com.example.hakunamatata.shoesticket.Model;

public class SearchShoeData {

    private String ID, StockCode, StyleCode, SizeID, ColorCode, ShoeName, StyleName, ColorName, Size, Quantity;

    public SearchShoeData(String ID, String stockCode, String styleCode, String sizeID, String colorCode,
                          String shoeName, String styleName, String colorName, String size, String quantity) {
        this.ID = ID;
        StockCode = stockCode;
        StyleCode = styleCode;
        SizeID = sizeID;
        ColorCode = colorCode;
        ShoeName = shoeName;
        StyleName = styleName;
        ColorName = colorName;
        Size = size;
        Quantity = quantity;
    }

    public String getID() {
        return ID;
    }

    public String getStockCode() {
        return StockCode;
    }

    public String getShoeName() {
        return ShoeName;
    }

    public String getStyleName() {
        return StyleName;
    }

    public String getColorName() {
        return ColorName;
    }

    public String getSize() {
        return Size;
    }

    public String getQuantity() {
        return Quantity;
    }
}
