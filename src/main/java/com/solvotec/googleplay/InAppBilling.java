/*
 * Bridges Unity to the Google Play In-app Billing v3 service and reports every outcome back to
 * Unity as messages sent through NativeMessage. A single lazily created instance holds the bound
 * service, the activity and context, the inventory of owned purchases, and a cache of product
 * prices. Open must run first: it binds the service, and only the asynchronous connection callback
 * makes the service usable, so Purchase, Consume, GetInventory and PrepareProducts need the Init
 * message to have reported success. A purchase started by LaunchPurchaseFlow ends only when the
 * host activity forwards its activity result to HandleActivityResult.
 */
package com.solvotec.googleplay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.solvotec.android.NativeMessage;
import com.solvotec.android.Unity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBilling
{
	/**
	 * String identifiers sent as the first argument of every Unity message, so Unity can tell
	 * which operation a reply belongs to.
	 */
	private class MsgID
	{
		public static final String Init = "Init";
		public static final String AddReceipt = "AddReceipt";
		public static final String RemoveReceipt = "RemoveReceipt";
		public static final String Payment = "Payment";
		public static final String Consume = "Consume";
		public static final String GetInventory = "GetInventory";
		public static final String PrepareProduct = "PrepareProduct";
		public static final String ProductInfo = "ProductInfo";
	}

	/**
	 * Request code passed to startIntentSenderForResult; HandleActivityResult claims only results
	 * carrying this code.
	 */
	private class Request
	{
		public static final int GOOGLEPLAY_PAYMENT = 10001;
	}

	/**
	 * One cached price entry, parsed from the sku details JSON fields productId, price and
	 * price_currency_code.
	 */
	private class Product
	{
		public String productID ;
		public String price ;
		public String currencyCode ;
	}


	/**
	 * Created on first use by GetInstance and kept for the whole process; Close does not clear it.
	 */
	static private InAppBilling s_instance = null ;
	private ServiceConnection	m_iabServiceConnection = null;
	private IInAppBillingService m_iabService = null ;

	private Activity m_activity = null ;
	private Context m_context = null ;

	/**
	 * Owned purchases keyed by sku. Replaced wholesale by QueryInventory, added to by a purchase,
	 * and erased from by a successful consume.
	 */
	private IABInventory m_inventory = new IABInventory() ;

	/**
	 * Set just before the purchase UI starts and read in HandleActivityResult to build the
	 * IABPurchase, because the result intent does not carry the item type.
	 */
	private String m_purchasingItemType = "" ;
	/**
	 * True only when the service answered 0 for the "subs" support check; subscription purchases
	 * are refused while it is false.
	 */
	private boolean m_isSubscriptionSupported = false ;
	/**
	 * Set only after both support checks have run without error; a later Setup then reports
	 * success at once without binding again.
	 */
	private boolean m_isInitialized = false ;
	/**
	 * Price cache that only grows; FindProduct searches it linearly and the first match wins.
	 */
	private ArrayList<Product> m_products = new ArrayList<Product>();


	public static void Open( Activity _activity )
	{
		GetInstance().Setup( _activity );
	}

	public static void Purchase( String _sku )
	{
		GetInstance().LaunchPurchaseFlow( _sku );
	}

    public static void Consume( String _sku )
    {
        GetInstance().ConsumePurchase( _sku );
    }

    public static void GetInventory()
    {
        GetInstance().QueryInventory();
    }

	public static void PrepareProducts( String _productNames )
	{
		/*
			@brief Unity로 부터 전달받은 productID를 기반으로 google play server로 부터 가격정보를 받아둔다.
						결과는 PrepareProduct 메세지로 응답된다.
			@param _productNames 	구글 인앱 결제에서 사용할 상품명
		*/

		ArrayList<String> productNames = new ArrayList<String>() ;

		// StringTokenizer skips empty tokens, so "a||b" yields only a and b.
		StringTokenizer st = new StringTokenizer( _productNames, "|" ) ;
		while( st.hasMoreTokens() )
		{
			String productName = st.nextToken() ;

			// Names already in the price cache are left out so the service is asked only for new
			// ones.
			Product product = InAppBilling.GetInstance().FindProduct( productName );
			if( null != product )
			{
				Unity.Log( "(InAppBilling.GetPrice) existed product : " + productName );
			}
			else
			{
				Unity.Log( "(InAppBilling.GetPrice) product ID : " + productName );
				productNames.add( productName );
			}
		}

		// Runs the instance overload, which also reports every cached product, including the ones
		// skipped here.
		GetInstance().PrepareProducts( productNames );
	}

	public static void Close()
	{
		GetInstance().Dispose();
	}

	/**
	 * Not synchronized, so the first call is expected to come from one thread.
	 */
	public static InAppBilling GetInstance()
	{
		if ( null == s_instance )
		{
			s_instance = new InAppBilling();
		}

		return s_instance;
	}

	private InAppBilling()
	{
	}

	/**
	 * Binding is asynchronous: the Init result is sent from onServiceConnected, or right here when
	 * no billing service intent can be resolved.
	 */
	public void Setup( Activity _activity )
	{

		// Already set up: send a success Init and keep the current binding.
		if ( true == m_isInitialized )
		{
			IABResult ret = new IABResult( 0 );
			SetupFinished( ret );
			return;
		}
		
		m_activity = _activity ;
		m_context = m_activity.getApplicationContext();
		

		// The service field is set here and cleared on disconnect, so every call through
		// m_iabService depends on this connection being live.
		m_iabServiceConnection = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected( ComponentName name )
			{
				m_iabService = null ;
			}

			@Override
			public void onServiceConnected( ComponentName name, IBinder service )
			{
				// The connection is kept even when the checks below fail, so Dispose can still
				// unbind it.
				m_iabService = IInAppBillingService.Stub.asInterface(service) ;
				
				String packageName = m_context.getPackageName();
				
				try {
					// A non-zero answer for "inapp" ends setup as failed with that code and leaves
					// m_isInitialized false.
					int response = m_iabService.isBillingSupported(3, packageName, "inapp");
					if (response != 0 ) 
					{
						IABResult ret = new IABResult( response );
						
						SetupFinished( ret );
						m_isSubscriptionSupported = false ;

						return;
					}
	
					// Check for v3 subscriptions support
					response = m_iabService.isBillingSupported(3, packageName, "subs");

					// Missing subscription support does not fail setup; it only blocks "subs"
					// purchases later.
					if (response == 0) 
					{
						m_isSubscriptionSupported = true ;
					}
					
					m_isInitialized = true ;
				}
				catch (RemoteException e)
				{
					// -1001 is the code this class uses for every RemoteException.
					IABResult ret = new IABResult( -1001 );
					SetupFinished( ret );

					e.printStackTrace();
					return;
				}

				IABResult ret = new IABResult( 0 );
				SetupFinished( ret );
			}
		};
		
		// The flag selects whether the intent is rebuilt as an explicit component intent, since
		// Android refuses implicit service intents from Lollipop on.
		Intent serviceIntent = GetIabIntent( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) ;
		if ( null == serviceIntent )
		{
			IABResult ret = new IABResult( 3 );
			SetupFinished(ret) ;
		}
		else
		{
			// The result of bindService is ignored, so a failed bind sends no Init message at all.
			m_context.bindService( serviceIntent, m_iabServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	// Dispose
	public void Dispose()
	{
		// The inventory and the price cache are kept, so a later Setup reuses the cached prices.
		m_isInitialized = false ;

		m_activity = null ;

		// Unbinds only while a context is still held; the connection reference is dropped either
		// way.
		if ( null != m_iabServiceConnection )
		{
			if ( null != m_context )
			{
				m_context.unbindService( m_iabServiceConnection );
			}

			m_iabServiceConnection = null;
			m_iabService = null ;
		}
		
		if ( null != m_context )
		{
			m_context = null ;
		}
	}

	/**
	 * Reports subscription support only, not whether in-app billing works at all.
	 */
	public boolean IsSupported()
	{
		return m_isSubscriptionSupported ;
	}

	public void LaunchPurchaseFlow( String _productName )
	{
		LaunchPurchaseFlow( _productName, "inapp", "" );
	}
	
	/**
	 * Must be called from the host activity's onActivityResult. Returns true only for the payment
	 * request code, and every handled path sends exactly one Payment message.
	 */
	public boolean HandleActivityResult( int _requestCode, int _resultCode, Intent _data )
	{
		boolean isHandled = false ;

		if( _requestCode == Request.GOOGLEPLAY_PAYMENT )
		{
			// A missing result intent is treated as a failed purchase with -1002, the code also
			// used for unparseable data.
			if( null == _data )
			{
				IABResult result = new IABResult(-1002);
				PurchaseFinished( result, null ) ;

				isHandled = true ;
			}
			else
			{
				// Throws a RuntimeException if RESPONSE_CODE is neither Integer nor Long, and that
				// exception is not caught here.
				int responseCode = GetResponseCodeFromIntent( _data );
				String purchaseData = _data.getStringExtra( "INAPP_PURCHASE_DATA" ) ;
				String dataSignature = _data.getStringExtra( "INAPP_DATA_SIGNATURE" );


				// Success needs both RESULT_OK from the activity and response code 0 from the
				// billing extras.
				if ( _resultCode == Activity.RESULT_OK && responseCode == 0)
				{
					Unity.Log( "Successful resultcode from purchase activity." );
					Unity.Log( "Purchase data: " + purchaseData );
					Unity.Log( "Data signature: " + dataSignature );
					Unity.Log( "Extras: " + _data.getExtras() );
					Unity.Log( "Expected item type: " + m_purchasingItemType );

					// Both the purchase JSON and its signature are required to build a receipt;
					// either one missing fails with -1008.
					if ( purchaseData == null || dataSignature == null)
					{
						Unity.Log( "BUG: either purchaseData or dataSignature is null." );
						Unity.Log( "Extras: " + _data.getExtras().toString() );

						IABResult result = new IABResult(-1008);
						PurchaseFinished( result, null ) ;

						return true ;
					}

					IABPurchase purchase = null;
					try
					{
						// The item type is the one saved when the flow was launched, not one read
						// back from the result.
						purchase = new IABPurchase( m_purchasingItemType, purchaseData, dataSignature );
					}
					catch ( JSONException e)
					{
						Unity.Log( "Failed to parse purchase data." );
						e.printStackTrace();

						IABResult result = new IABResult(-1002);
						PurchaseFinished( result, null ) ;

						return true ;
					}

					// Recording the purchase here lets Consume find its token without querying the
					// inventory again.
					m_inventory.AddPurchase( purchase );

					IABResult result = new IABResult( 0 );
					PurchaseFinished( result , purchase ) ;

				}
				else if ( _resultCode == Activity.RESULT_OK )
				{
					// result code was OK, but in-app billing response was not OK.
					Unity.Log( "Result code was OK but in-app billing response was not OK: " + IABUtil.GetResponseDesc( responseCode ) );

					// The activity finished normally, so the billing code itself is passed to
					// Unity unchanged.
					IABResult result = new IABResult( responseCode );
					PurchaseFinished( result , null ) ;
					
				}
				else if ( _resultCode == Activity.RESULT_CANCELED )
				{
					Unity.Log( "Purchase canceled - Response: " + IABUtil.GetResponseDesc( responseCode ) );

					// A user cancel always becomes -1005, whatever billing code came back.
					IABResult result = new IABResult( -1005 );
					PurchaseFinished( result , null ) ;
				}
				else
				{
					Unity.Log( "Purchase failed. Result code: " + Integer.toString( _resultCode ) + ". Response: " + IABUtil.GetResponseDesc(responseCode));

					// Any other activity result code is reported as -1006.
					IABResult result = new IABResult( -1006 );
					PurchaseFinished( result , null ) ;
				}

				isHandled = true ;
			}
		}
		
		return isHandled ;
	}
	
	
	public void ConsumePurchase( String _productName ) 
	{
		// The inventory must already hold this sku, from QueryInventory or from a purchase in this
		// session, for a purchase to be found.
		IABPurchase purchase = m_inventory.GetPurchase( _productName ) ;

		ConsumeInternal( purchase );
	}

	/**
	 * The network query runs on a worker thread and the result comes back on the UI thread.
	 * Purchases are reported as AddReceipt messages followed by one GetInventory message.
	 */
	public void QueryInventory()
	{
		// Starting with a fresh inventory means consumed or refunded items from earlier queries
		// disappear.
		m_inventory = new IABInventory() ;
		
		Runnable runnable = new Runnable() 
		{

			@Override
			public void run() 
			{
				// Built inside the UI runnable so the Handler binds to the UI thread's looper;
				// posting to it brings the result back to that thread.
				Handler handler = new Handler() ;

				Runnable runnable = new Runnable() 
  				{

    				@Override
    				public void run() 
    				{
            			IABResult result = new IABResult(0);
		            
        		    	try 
            			{
            				try
            				{
			                	// Only "inapp" items are queried; subscriptions never appear in
			                	// the inventory.
			                	int r = QueryPurchases( m_inventory, "inapp" ) ;
            			    	if (r != 0) {
                					throw new IABException(r, "Error refreshing inventory (querying owned items).");
            			    	}
            				} catch (RemoteException e) {
			                	throw new IABException(-1001, "Remote exception while refreshing inventory.", e);
            				} catch (JSONException e) {
			                	throw new IABException(-1002, "Error parsing JSON response while refreshing inventory.", e);
            				}
            			} catch (IABException ex)
            			{
            				result = ex.getResult() ;
            			}
            
		    
            			// Copied into final locals so the anonymous Runnable below can capture
            			// them.
            			final IABResult finalResult = result;
			    
            			final IABInventory finalInventory = m_inventory;
			    
            			handler.post(
                			new Runnable() 
                			{
                    			@Override
                    			public void run() 
                    			{
					                QueryInventoryFinished( finalResult, finalInventory ) ;
                    			}
		                	}
		            	);

		            }
		        };
	    	        
                // The blocking getPurchases calls run on this thread, off the UI thread.
                Thread thread = new Thread( runnable );
                thread.start() ;
			}
		};
		
		// Throws NullPointerException if Open has not run or Close has cleared the activity.
		m_activity.runOnUiThread( runnable );
		
	}
	
	/**
	 * Reads RESPONSE_CODE from a service reply. A missing value counts as 0 (OK), Integer or Long
	 * values are narrowed to int, and any other type throws an unchecked RuntimeException.
	 */
	private int GetResponseCodeFromBundle(Bundle _bundle) 
	{
		int ret = 0 ;

		Object code = _bundle.get("RESPONSE_CODE");
		if (code == null) 
		{
			Unity.Log("Bundle with null response code, assuming OK (known issue)");
			ret = 0 ;
		}
		else if (code instanceof Integer) 
		{
        	ret = (int) code ;
		}
		else if (code instanceof Long)
		{
			// Narrowing keeps only the low 32 bits, which is enough for the small codes the
			// service returns.
			ret = (int)((Long) code).longValue() ;
  		}
		else 
		{
			Unity.Log("Unexpected type for bundle response code.");
			Unity.Log(code.getClass().getName());
			// The RuntimeException is unchecked, so callers that catch only RemoteException let it
			// propagate.
			throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
		}
	
		return ret ;
	}

    /**
     * Same rules as GetResponseCodeFromBundle but reads the intent's extras; getExtras must not be
     * null here.
     */
    private int GetResponseCodeFromIntent(Intent _intent)
    {
        int ret = 0 ;

        Object code = _intent.getExtras().get("RESPONSE_CODE");
        if (code == null)
        {
            Unity.Log("Intent with no response code, assuming OK (known issue)");
            ret = 0 ;
        }
        else if (code instanceof Integer)
        {
            ret = (int) code ;
        }
        else if (code instanceof Long)
        {
            ret = (int)((Long) code).longValue() ;
        }
        else
        {
            Unity.Log("Unexpected type for intent response code.");
            Unity.Log(code.getClass().getName());
            throw new RuntimeException("Unexpected type for intent response code: " + code.getClass().getName());
        }

        return ret ;
    }

	
	// productName은 패키지 이름이 붙지 않은 순수 상품명이어야 한다.
	// itemType은 "inapp" 또는 "subs"여야 한다. 
	private void LaunchPurchaseFlow( String _productName, String _itemType, String _extraData ) 
	{		
		// The sku is sent as given, without a package prefix, and the result of the flow arrives
		// later in HandleActivityResult.
		Unity.Log( "(InAppBilling.LaunchPurchaseFlow Sku : " + _productName + " itemType : " + _itemType + " extraData : " + _extraData );

		// Subscriptions are refused with -1009 before the service is contacted when the subs check
		// failed.
		if ( _itemType.equals( "subs" ) && !m_isSubscriptionSupported )
		{
			IABResult ret = new IABResult( -1009 );
			PurchaseFinished( ret , null ) ;
			return ;
		}
	
		try 
		{
			// The extra data string is passed through to the service unchanged; the public
			// Purchase entry point always sends "".
			Bundle buyIntentBundle = m_iabService.getBuyIntent(3, m_context.getPackageName(), _productName, _itemType, _extraData );
			
			int response = GetResponseCodeFromBundle( buyIntentBundle ) ;
			if ( response != 0 ) 
			{
				IABResult ret = new IABResult( response );
				PurchaseFinished( ret , null ) ;

				return;
			}

			// The purchase UI is started from this PendingIntent only when the response code above
			// was 0.
			final PendingIntent pendingIntent = buyIntentBundle.getParcelable( "BUY_INTENT" );
			
			// Set before startIntentSenderForResult so HandleActivityResult sees the type of this
			// purchase and not a previous one.
			m_purchasingItemType = _itemType ;
			m_activity.startIntentSenderForResult(pendingIntent.getIntentSender(), Request.GOOGLEPLAY_PAYMENT, new Intent(), 0, 0, 0);
			
		}
		catch ( IntentSender.SendIntentException e )
		{
			Unity.Log( "SendIntentException while launching purchase flow for sku " + _productName);
			e.printStackTrace();
			
			IABResult ret = new IABResult( -1004 );
			PurchaseFinished( ret , null ) ;
  		}
		catch ( RemoteException e )
  		{
  			Unity.Log( "RemoteException while launching purchase flow for sku " + _productName);
  			e.printStackTrace();
  				
  			IABResult ret = new IABResult( -1001 );
  			PurchaseFinished( ret , null ) ;
  		}		
	}
	
	/**
	 * Runs the consume on the UI thread. Because RequestConsume reports every outcome by throwing,
	 * the catch always fires and ConsumeFinished is always called. A null purchase, when the sku
	 * is not in the inventory, fails with NullPointerException inside RequestConsume.
	 */
	private void ConsumeInternal( IABPurchase _purchase )
	{
		final IABPurchase purchase = _purchase ;

		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					RequestConsume( purchase );
				}
				catch ( IABException ex )
				{
					// The exception carries the result code, and 0 means the consume succeeded.
					ConsumeFinished( purchase, ex.getResult() ) ;
				}

				return;
			}
        };

		m_activity.runOnUiThread( runnable );
	}
	// Consume
	// Every outcome, including success, is reported through IABException.
	private void RequestConsume( IABPurchase _itemPurchase ) throws IABException
	{
		// Only "inapp" purchases can be consumed; others fail with -1010 before any service call.
		if ( !_itemPurchase.GetItemType().equals("inapp") ) 
		{
			throw new IABException( -1010, "Items of type '" + _itemPurchase.GetItemType() + "' can't be consumed." );
		}
		
		try
		{
			String token = _itemPurchase.GetToken();
			String sku = _itemPurchase.GetSku();
			
			// The purchase token is what the service consumes, so a missing token fails with -1007
			// without contacting the service.
			if ( token == null || token.equals("") ) 
			{
				throw new IABException( -1007, "PurchaseInfo is missing token for sku: " + sku + " " + _itemPurchase );
			}
			
			int response = m_iabService.consumePurchase( 3, m_context.getPackageName(), token );
			if ( response == 0 ) 
			{
				// The purchase is erased before the success is reported, so a second Consume for
				// the same sku finds nothing.
				m_inventory.ErasePurchase( _itemPurchase.GetSku() );
				
				throw new IABException( 0, "Successfully consumed sku : "+ sku );
			}
			else
			{
				throw new IABException(response, "Error consuming sku " + sku);
			}
		}
		catch (RemoteException e)
		{
			throw new IABException(-1001, "Remote exception while consuming. PurchaseInfo: " + _itemPurchase, e);
		}   
	}
	
	/**
	 * Fills the given inventory with every owned item of the type, fetching pages until the
	 * service returns an empty continuation token. Returns 0 on success, the service's code on a
	 * failed reply, or -1002 when a reply lacks the three list fields.
	 */
	private int QueryPurchases(IABInventory _inv, String _itemType) throws JSONException, RemoteException
	{
		String continueToken = null;

		do 
		{
			Unity.Log("Calling getPurchases with continuation token: " + continueToken);
			// The first call passes a null token to get the first page.
			Bundle ownedItems = m_iabService.getPurchases(3, m_context.getPackageName(), _itemType, continueToken);

			int response = GetResponseCodeFromBundle(ownedItems);
			Unity.Log("Owned items response: " + String.valueOf(response));
			if (response != 0) 
			{
				Unity.Log("getPurchases() failed: " + IABUtil.GetResponseDesc(response));
				
				return response;
			}
			
			// All three parallel lists must be present, because entry i of each describes the same
			// purchase.
			if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
						|| !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
						|| !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) 
			{
				Unity.Log("Bundle returned from getPurchases() doesn't contain required fields.");
				response = -1002 ;

				return response ;
      		}
	    
      		ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
      		ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
      		ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
      		

      		// The lists are indexed together, so they are assumed to have the same length; a
      		// shorter list throws IndexOutOfBoundsException.
      		for (int i = 0; i < purchaseDataList.size(); ++i) 
      		{
        		String purchaseData = purchaseDataList.get(i);
        		String signature = signatureList.get(i);
        		String sku = ownedSkus.get(i);
        		IABPurchase purchase;
        		
        		purchase = new IABPurchase(_itemType, purchaseData, signature);
        		
        		Unity.Log("Sku is owned: " + sku);
        		// A purchase with an empty token is only logged and is still added, so a later
        		// consume of it fails with -1007.
        		if ( TextUtils.isEmpty( purchase.GetToken() ) )
        		{
          			Unity.Log("BUG: empty/null token!");
          			Unity.Log("Purchase data: " + purchaseData);
        		}

        		// Record ownership and token
        		_inv.AddPurchase( purchase );
      		}

	      	// if continuationToken != null, call getPurchases again 
    	  	// and pass in the token to retrieve more items
      		continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
      		Unity.Log("Continuation token: " + continueToken);
    	} 
    	while ( !TextUtils.isEmpty( continueToken ) ) ;
    	
    	// Reached only after the last page, when every page answered 0.
    	return 0 ;
	}
	
	/**
	 * Maps the setup result to an Init message carrying a success flag and the raw response code.
	 */
	private void SetupFinished( IABResult _result )
	{
		if ( true == _result.IsSuccess() )
		{
			SendMsg( MsgID.Init, true, _result.GetResponse() );
		}
		else
		{
			SendMsg( MsgID.Init, false, _result.GetResponse() );
		}
	}
	
	/**
	 * On success sends AddReceipt with sku, signature, raw JSON, price and currency, and then
	 * Payment. GetProduct may make a blocking service call here when the price is not cached.
	 */
	private void PurchaseFinished( IABResult _result, IABPurchase _info )
	{
		if ( true == _result.IsSuccess() )
		{
			Product product = GetProduct( _info.GetSku() ) ;

			// Uncached or unknown products are reported with price "0" and currency "No".
			String price = "0" ;
			if( product == null ) {
				price = "0";
			}else{
				price = product.price;
			}

			String currencyCode = "No" ;
			if( product == null ) {
				currencyCode = "No";
			}else{
				currencyCode = product.currencyCode;
			}

			SendMsg( MsgID.AddReceipt, _info.GetSku(), _info.GetSignature(), _info.GetOriginalJson(), price, currencyCode );
			SendMsg( MsgID.Payment, true, _result.GetResponse() );
		}
		else
		{
			SendMsg( MsgID.Payment, false, _result.GetResponse() );
		}
	}

	/**
	 * A successful consume sends RemoveReceipt with sku and signature before the Consume result.
	 */
	private void ConsumeFinished( IABPurchase _purchase, IABResult _result )
	{
		if ( true == _result.IsSuccess() )
		{
			SendMsg( MsgID.RemoveReceipt, _purchase.GetSku(), _purchase.GetSignature() );
			SendMsg( MsgID.Consume, true, _result.GetResponse() );
		}
		else
		{
			SendMsg( MsgID.Consume, false, _result.GetResponse() );
		}
	}

	/**
	 * Runs on the UI thread via the Handler. Each owned purchase is sent as AddReceipt with the
	 * same price fallbacks as PurchaseFinished, then GetInventory ends the batch.
	 */
	private void QueryInventoryFinished( IABResult _result, IABInventory _inv )
	{
		if ( true == _result.IsSuccess() )
		{
			// GetProduct may call the service for each uncached sku here, on the UI thread.
			List<IABPurchase> itemPurchases = _inv.GetAllPurchases() ;
			for( IABPurchase p : itemPurchases )
			{

				Product product = GetProduct( p.GetSku() ) ;
				String price = "0" ;
				if( product == null ) {
					price = "0";
				}else{
					price = product.price;
				}

				String currencyCode = "No" ;
				if( product == null ) {
					currencyCode = "No";
				}else{
					currencyCode = product.currencyCode;
				}

				SendMsg(MsgID.AddReceipt, p.GetSku(), p.GetSignature(), p.GetOriginalJson(), price, currencyCode);
			}

			SendMsg( MsgID.GetInventory, true, _result.GetResponse() );
		}
		else
		{
			SendMsg( MsgID.GetInventory, false, _result.GetResponse() );
		}
    }

	/**
	 * Every Unity message goes to receiver "GooglePlay", method "OnMsg", with the message id first
	 * and the values after it.
	 */
	private void SendMsg( String _msgID, Object... _params )
	{
		NativeMessage.SendWithReceiver("GooglePlay", "OnMsg", _msgID, _params ) ;
	}

	/**
	 * Resolves the billing service in the Play Store package. It returns null unless exactly one
	 * service matches, and on Lollipop and later it returns an explicit intent naming that
	 * service's component.
	 */
	private Intent GetIabIntent(boolean _isLollipopAndAbove)
	{		
		PackageManager pm = m_context.getPackageManager();
		
		Intent iapIntent = new Intent( "com.android.vending.billing.InAppBillingService.BIND" ); 
		iapIntent.setPackage("com.android.vending"); 
		
		List<ResolveInfo> services = pm.queryIntentServices( iapIntent, 0);
		// Zero or several matches both give null, which Setup reports as a failed Init.
		if ( services != null && services.size() == 1 )
		{
		    if (_isLollipopAndAbove) 
		    { 
		        ResolveInfo services_serviceInfo = services.get(0);
		        String packageName = services_serviceInfo.serviceInfo.packageName;
		        String className = services_serviceInfo.serviceInfo.name;
		        ComponentName component = new ComponentName(packageName, className);

		        iapIntent = new Intent();
		        iapIntent.setComponent(component);
		    }
		}
		else
		{
			iapIntent = null ;
		}
		
		return iapIntent ;
	}

	/**
	 * Linear search of the price cache by exact productID match; returns null when nothing
	 * matches.
	 */
	private Product FindProduct( String _productID )
	{
		for( int i = 0 ; i != m_products.size(); i ++ )
		{
			Product product = m_products.get(i) ;
			if ( true == product.productID.equals( _productID ) )
			{
				return product ;
			}
		}

		return null ;
	}

	/**
	 * Fetches sku details in batches, caches new prices, then sends ProductInfo for the whole
	 * cache and a final PrepareProduct. The argument list is emptied as batches are taken from it.
	 */
	public void PrepareProducts( ArrayList<String> productNames )
	{
		Unity.Log( "(InAppBilling.PrepareProducts) Try to..." );
		Unity.Log( "ProductNames size : " + productNames.size() );

		while (productNames.size() > 0) {
			// 한번에 20개 이하의 상품만 받을 수 있습니다. 20개가 넘어간다면 나누어서 받습니다.
			ArrayList<String> subProductNames = new ArrayList<String>(productNames.subList(0, Math.min(19, productNames.size())));
			// removeAll drops every equal entry, so a name listed twice is requested only once.
			productNames.removeAll(subProductNames);

			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", subProductNames);

			Bundle skuDetails = null;
			try {
				// A RemoteException stops all later batches and sends a failed PrepareProduct;
				// prices cached from earlier batches stay.
				skuDetails = m_iabService.getSkuDetails(3, m_context.getPackageName(), "inapp", querySkus);
			} catch (RemoteException e) {
				Unity.Log("(InAppBilling.PrepareProducts) Failed.. RemoteException..!");
				SendMsg(MsgID.PrepareProduct, false, 0);
				return;
			}

			// A non-zero code is only logged; the details list is still read and decides the
			// outcome.
			int skuDetailResponse = skuDetails.getInt("RESPONSE_CODE");

			if (skuDetailResponse != 0) {
				Unity.Log("(InAppBilling.PrepareProducts) Failed.. ResponseCode is " + skuDetailResponse);
			}

			ArrayList<String> productJsons = skuDetails.getStringArrayList("DETAILS_LIST");
			// An empty or missing list fails the whole call, even if earlier batches succeeded.
			if (productJsons == null || productJsons.size() == 0) {
				Unity.Log("(InAppBilling.PrepareProducts) Product isn't existed");
				SendMsg(MsgID.PrepareProduct, false, 0);
				return;
			}

			for (int i = 0; i < productJsons.size(); i++) {
				final String productJson = productJsons.get(i);
				try {
					JSONObject jsonSkuDetail = new JSONObject(productJson);
					String productID = jsonSkuDetail.getString("productId");
					String currencyCode = jsonSkuDetail.getString("price_currency_code");
					String price = jsonSkuDetail.getString("price");

					// Entries already cached are not overwritten, so an old price stays in place.
					Product product = FindProduct(productID);
					if (product == null) {
						product = new Product();
						product.productID = productID;
						product.currencyCode = currencyCode;
						product.price = price;

						m_products.add(product);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Unity.Log("(InAppBilling.GetProduct) ProductJson Parsing Error..");
				}
			}
		}

		// With nothing cached there is no ProductInfo message, only a successful PrepareProduct.
		if ( m_products.size() == 0 ) {
			SendMsg(MsgID.PrepareProduct, true, 0);
		}else{
			// Builds flat triples joined by "|": cached products a and b give "a|pa|ca|b|pb|cb",
			// where p is the price and c the currency code.
			String def = "";
			for( int i = 0 ; i < m_products.size() ; i ++ ) {
				if( i != 0 ) {
					def += "|";
				}
				Product product = m_products.get(i);
				def += product.productID+"|"+product.price+"|"+product.currencyCode;
			}
			SendMsg( MsgID.ProductInfo, def ) ;

			SendMsg(MsgID.PrepareProduct, true, 0);
		}
	}

	/**
	 * Returns the cached entry when present, otherwise queries the service for this one id on the
	 * calling thread. Returns null on RemoteException, a non-zero code, an empty list or no
	 * parseable entry.
	 */
	private Product GetProduct( String _productID )
	{
		Unity.Log( "(InAppBilling.GetProduct) Try to..." );
		Product product = FindProduct( _productID ) ;
		if( product != null )
		{
			return product ;
		}
		
		
		ArrayList<String> productNames = new ArrayList<String>();
		productNames.add( _productID ) ;

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList( "ITEM_ID_LIST", productNames );

		Bundle skuDetails = null;
		try
		{
			// The call blocks; callers include the UI-thread inventory and purchase callbacks.
			skuDetails = m_iabService.getSkuDetails( 3, m_context.getPackageName(), "inapp", querySkus );
		}
		catch ( RemoteException e )
		{
			Unity.Log( "(InAppBilling.GetProduct) Failed.. RemoteException..!" );
			return null ;
		}


		int skuDetailResponse = skuDetails.getInt( "RESPONSE_CODE" ) ;
		if ( skuDetailResponse != 0 )
		{
			Unity.Log("(InAppBilling.GetProduct) Failed.. ResponseCode is " + skuDetailResponse );
			return null ;
		}

		ArrayList<String> productJsons = skuDetails.getStringArrayList( "DETAILS_LIST" );
		if ( productJsons == null || productJsons.size() == 0 )
		{
			Unity.Log( "(InAppBilling.GetProduct) Product isn't existed. ProductID : " + _productID );
			return null ;
		}

		// Stays null when every JSON entry fails to parse.
		Product ret = null ;
		for( int i = 0 ; i != productJsons.size() ; i ++ )
		{
			String productJson = productJsons.get(i) ;
			

			try
			{
				JSONObject jsonSkuDetail = new JSONObject( productJson ) ;
				String productID = jsonSkuDetail.getString("productId") ;
				String currencyCode = jsonSkuDetail.getString("price_currency_code") ;
				String price = jsonSkuDetail.getString("price") ;
				
				// Each parsed entry is appended without a cache lookup, and the last one parsed
				// becomes the return value.
				product = new Product();
				product.productID = productID ;
				product.currencyCode = currencyCode ;
				product.price = price ;
				
				m_products.add( product ) ;
				
				ret = product ;
			}
			catch ( JSONException e )
			{
				e.printStackTrace();

				Unity.Log( "(InAppBilling.GetProduct) ProductJson Parsing Error.." );
			}
		}

		return ret ;
	}
}
