/*
 * Holds one in-app billing purchase parsed from its JSON, along with the raw JSON and its
 * signature. The constructor reads each field with the opt accessors, so a missing key gives an
 * empty string, or 0 for time and state, instead of an error. The inventory keys purchases by
 * GetSku and filters them by GetItemType.
 */
package com.solvotec.googleplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 */
public class IABPurchase
{
    /**
     * Stored exactly as the caller passes it. It is not read from the JSON.
     */
    private String m_itemType;      // ITEM_TYPE_INAPP or ITEM_TYPE_SUBS
    private String m_orderID;
    private String m_packageName;
    private String m_sku;
    private long m_purchaseTime;
    private int m_purchaseState;
    private String m_developerPayload;
    private String m_token;
    private String m_originalJson;
    private String m_signature;

    /**
     * Throws JSONException only when the text is not a JSON object. Missing fields are allowed.
     */
    public IABPurchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
    {
        m_itemType = itemType;
        m_originalJson = jsonPurchaseInfo;
        m_signature = signature;
        JSONObject o = new JSONObject(m_originalJson);
        m_orderID = o.optString("orderId");
        m_packageName = o.optString("packageName");
        m_sku = o.optString("productId");
        // Read as a long, so a JSON value of 1400000000000 is kept whole.
        m_purchaseTime = o.optLong("purchaseTime");
        m_purchaseState = o.optInt("purchaseState");
        m_developerPayload = o.optString("developerPayload");
        // Prefers "token", then falls back to "purchaseToken". If neither is present, the result
        // is "". For example, {"purchaseToken":"t"} gives "t".
        m_token = o.optString("token", o.optString("purchaseToken"));
    }

    public String GetItemType()
    {
        return m_itemType;
    }

    public String GetOrderId()
    {
        return m_orderID;
    }

    public String GetPackageName()
    {
        return m_packageName;
    }

    public String GetSku()
    {
        return m_sku;
    }

    public long GetPurchaseTime()
    {
        return m_purchaseTime;
    }

    public int GetPurchaseState()
    {
        return m_purchaseState;
    }

    public String GetDeveloperPayload()
    {
        return m_developerPayload;
    }

    public String GetToken()
    {
        return m_token;
    }

    public String GetOriginalJson()
    {
        return m_originalJson;
    }

    public String GetSignature()
    {
        return m_signature;
    }

    @Override
    public String toString()
    {
        // Includes the item type and the unparsed JSON, for example PurchaseInfo(type : inapp)
        // :{...}.
        return "PurchaseInfo(type : " + m_itemType + ") :" + m_originalJson;
    }
}
