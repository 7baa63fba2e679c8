/*
 * Holds a product's name, store id, price and currency code in public, mutable fields set by the
 * constructor.
 */
package com.dorrevan.fzth.statistics;

public class Product {

    public String name;
    public String storeID;
    public double price;
    public String currency;

    public Product(String name, String storeID, double price, String currency) {
        this.name = name;
        this.storeID = storeID;
        this.price = price;
        this.currency = currency;
    }
}
