/*
 * Runnable that captures one purchase state change and, when run, passes the same six values
 * unchanged to the observer's onPurchaseStateChange.
 */
package mobi.dorbelio.android;

class PurchaseStateNotifier implements Runnable {
    final PurchaseObserver observer;
    /**
     * All fields are final and set once, so a queued notifier delivers exactly the values it was
     * constructed with.
     */
    private final Consts.PurchaseState state;
    private final String productId;
    private final int quantity;
    private final long purchaseTime;
    private final String developerPayload;

    PurchaseStateNotifier(PurchaseObserver observer, Consts.PurchaseState state, String productId, int quantity, long purchaseTime, String developerPayload) {
        this.observer = observer;
        this.state = state;
        this.productId = productId;
        this.quantity = quantity;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    @Override
    public void run() {
        this.observer.onPurchaseStateChange(this.state, this.productId, this.quantity, this.purchaseTime, this.developerPayload);
    }
}
