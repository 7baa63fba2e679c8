// Stand-in for the Amplitude SDK's revenue.
package com.amplitude.api;

import org.json.JSONObject;

/**
 * Keeps no quantity, unlike Amplitude's Revenue, which has setQuantity.
 */
public class Revenue {
    public String productId;
    public double price;
    public JSONObject eventProperties;

    public Revenue setProductId(String productId) { this.productId = productId; return this; }
    public Revenue setPrice(double price) { this.price = price; return this; }
    public Revenue setEventProperties(JSONObject eventProperties) { this.eventProperties = eventProperties; return this; }
}
