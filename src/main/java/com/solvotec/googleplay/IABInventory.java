package com.solvotec.googleplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SkuDetails and Purchase objects.
 */
public class IABInventory
{
    /**
     * Both maps are keyed by SKU. Adding a second entry with the same SKU replaces the first.
     */
    IABInventory()
    {
        m_skuMap = new HashMap<String, IABSkuDetails>();
        m_purchaseMap = new HashMap<String, IABPurchase>();
    }

    /** Returns the listing details for an in-app product. */
    public IABSkuDetails GetSkuDetails(String sku)
    {
        return m_skuMap.get(sku);
    }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public IABPurchase GetPurchase(String sku)
    {
        return m_purchaseMap.get(sku);
    }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean HasPurchase(String sku)
    {
        return m_purchaseMap.containsKey(sku);
    }

    /** Return whether or not details about the given product are available. */
    public boolean HasDetails(String sku)
    {
        return m_skuMap.containsKey(sku);
    }

    /**
     * Erase a purchase (locally) from the inventory, given its product ID. This just
     * modifies the Inventory object locally and has no effect on the server! This is
     * useful when you have an existing Inventory object which you know to be up to date,
     * and you have just consumed an item successfully, which means that erasing its
     * purchase data from the Inventory you already have is quicker than querying for
     * a new Inventory.
     */
    public void ErasePurchase(String sku)
    {
        // Erasing a SKU that is not present does nothing.
        if( m_purchaseMap.containsKey(sku) )
            m_purchaseMap.remove(sku);
    }

    /** Returns a list of all owned product IDs. */
    public List<String> GetAllOwnedSkus()
    {
        // Returns a copy, so changing the list does not affect the inventory.
        return new ArrayList<String>(m_purchaseMap.keySet());
    }

    /** Returns a list of all owned product IDs of a given type */
    public List<String> GetAllOwnedSkus(String itemType)
    {
        List<String> result = new ArrayList<String>();
        for (IABPurchase p : m_purchaseMap.values())
        {
            // The comparison is exact and case-sensitive. Purchases of any other type are skipped.
            if (p.GetItemType().equals(itemType))
                result.add(p.GetSku());
        }
        return result;
    }

    /** Returns a list of all purchases. */
    public List<IABPurchase> GetAllPurchases()
    {
        return new ArrayList<IABPurchase>(m_purchaseMap.values());
    }

    public void AddSkuDetails(IABSkuDetails d)
    {
        m_skuMap.put(d.GetSku(), d);
    }

    public void AddPurchase(IABPurchase p)
    {
        m_purchaseMap.put(p.GetSku(), p);
    }

    private Map<String, IABSkuDetails> m_skuMap;
    private Map<String, IABPurchase> m_purchaseMap;
}
