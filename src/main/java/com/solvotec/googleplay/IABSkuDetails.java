/*
 * Holds the store listing of one product, parsed from its details JSON. The product ID, type,
 * price, title and description are read with optString, so a missing key gives "". The raw JSON is
 * kept for toString. The inventory keys these objects by GetSku.
 */
package com.solvotec.googleplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class IABSkuDetails
{
    private String m_itemType;          // ITEM_TYPE_INAPP or ITEM_TYPE_SUBS
    private String m_sku;               // IAB Const ProductID
    /**
     * Read from the JSON "type" field, separately from the caller-supplied m_itemType.
     */
    private String m_type;              // Inapp or Subs
    /**
     * The price is kept as the formatted local string, so it cannot be used directly in
     * arithmetic.
     */
    private String m_price;             // Local Currency Type String ex) ￦1100
    private String m_title;             // GooglePlay display Title
    private String m_description;       // Product description
    private String m_json;              // JSON Object

    public IABSkuDetails(String jsonSkuDetails) throws JSONException
    {
        // With no item type given, "inapp" is used.
        this("inapp", jsonSkuDetails);
    }

    public IABSkuDetails(String itemType, String jsonSkuDetails) throws JSONException
    {
        m_itemType = itemType;
        m_json = jsonSkuDetails;
        // Throws JSONException if the text is not a JSON object. For example, {"productId":"p"}
        // gives sku "p" and "" for all the other fields.
        JSONObject o = new JSONObject(m_json);
        m_sku = o.optString("productId");
        m_type = o.optString("type");
        m_price = o.optString("price");
        m_title = o.optString("title");
        m_description = o.optString("description");
    }

    public String GetItemType()
    {
        return m_itemType;
    }

    public String GetSku()
    {
        return m_sku;
    }

    public String GetType()
    {
        return m_type;
    }

    public String GetPrice()
    {
        return m_price;
    }

    public String GetTitle()
    {
        return m_title;
    }

    public String GetDescription()
    {
        return m_description;
    }

    @Override
    public String toString()
    {
        return "SkuDetails:" + m_json;
    }
}
