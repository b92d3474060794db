package mobi.dorbelio.android.models;

import org.json.JSONObject;

/**
 * One plan of the backend's plan list (GET billing/plans): its Market product identifier and
 * whether it renews itself (rebill).
 */
public class BillingItem {
	private final String productIdentifier;
	private final boolean rebill;

	public BillingItem(JSONObject plan) {
		productIdentifier = plan.optString("productIdentifier", "");
		rebill = plan.optBoolean("rebill", false);
	}

	/** A plan the Market can sell: it has a product identifier. */
	public boolean isValid() {
		return productIdentifier.length() > 0;
	}

	public boolean isRebill() {
		return rebill;
	}

	public String getProductIdentifier() {
		return productIdentifier;
	}

	@Override
	public String toString() {
		return "BillingItem " + productIdentifier + (rebill ? " (rebill)" : "");
	}
}
