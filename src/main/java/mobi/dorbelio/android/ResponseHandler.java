/*
 * Static relay from billing callbacks to at most one registered PurchaseObserver. Most callbacks
 * are forwarded only while an observer is registered and are otherwise dropped, with the buy page
 * case logging that the UI is not running. purchaseResponse does not need an observer: it runs
 * PurchaseVerifyTask on a new thread.
 */
package mobi.dorbelio.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ResponseHandler
{
    /**
     * Set by register and cleared by unregister; read without synchronization by the response
     * methods.
     */
    static PurchaseObserver observer;

    public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent)
    {
        if (observer == null)
        {
            Log.d("ResponseHandler", "UI is not running");
        }
        else
        {
            observer.startBuyPageActivity(pendingIntent, intent);
        }
    }

    public static void checkBillingSupportedResponse(boolean flag)
    {
        if (observer != null)
        {
            observer.onBillingSupported(flag);
        }
    }

    public static void purchaseResponse(Context context, Consts.PurchaseState purchasestate, String itemId, String orderId, long purchaseTime, String developerPayload)
    {
        new Thread(new PurchaseVerifyTask(purchasestate, itemId, orderId, purchaseTime, developerPayload, context)).start();
    }

    public static void responseCodeReceived(Context context, PurchaseRequest purchaserequest, Consts.ResponseCode responsecode)
    {
        if (observer != null)
        {
            observer.onRequestPurchaseResponse(purchaserequest, responsecode);
        }
    }

    public static void responseCodeReceived(Context context, RestoreTransactionsRequest restoretransactionsrequest, Consts.ResponseCode responsecode)
    {
        if (observer != null)
        {
            observer.onRestoreTransactionsResponse(restoretransactionsrequest, responsecode);
        }
    }

    public static synchronized void register(PurchaseObserver purchaseobserver)
    {
        observer = purchaseobserver;
    }

    /**
     * Clears the observer whatever argument is passed, so unregistering an old observer also drops
     * a newer one registered after it.
     */
    public static synchronized void unregister(PurchaseObserver purchaseobserver)
    {
        observer = null;
    }
}
