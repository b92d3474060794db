/*
 * Stand-in for the backend's pro plans and purchases (InAppBillingActivity's FetchPlansThread,
 * PurchaseVerifyTask): GET /j/billing/plans lists the store's plans (code 200), m=ta records a
 * purchase of a plan and extends the buyer's pro by the plan's days (code 100 with the new
 * proExpireDate), all against the BackendStore.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

final class BackendBilling {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private BackendBilling() {
	}

	static void register(Backend backend) {
		backend.onPath("/j/billing/plans", BackendBilling::plans);
		backend.on("ta", BackendBilling::transaction);
	}

	/** 200 with the plans for a signed-in user; 402 for unknown credentials. */
	static String plans(BackendRequest request) {
		if (request.user == null) {
			return Backend.DENIED;
		}
		List<String> plans = new ArrayList<String>();
		for (BackendStore.Plan plan : request.store.plans) {
			plans.add(Backend.json("productIdentifier", plan.productIdentifier, "days", plan.days, "rebill", plan.rebill));
		}
		return "{\"code\":\"200\",\"plans\":" + Backend.jsonArray(plans) + "}";
	}

	/**
	 * Records the purchase and adds the plan's days to the pro left (or to now, when none is left):
	 * 100 with the new proExpireDate (GMT); an unknown plan is 404.
	 */
	static String transaction(BackendRequest request) {
		BackendStore.Plan bought = null;
		for (BackendStore.Plan plan : request.store.plans) {
			if (plan.productIdentifier.equals(request.param("productIdentifier"))) {
				bought = plan;
			}
		}
		if (bought == null) {
			return Backend.json("code", "404");
		}
		request.store.transactions.add(new BackendStore.Transaction(request.user.userNo, bought.productIdentifier,
				request.param("transactionIdentifier"), request.param("transactionDate")));
		long from = Math.max(System.currentTimeMillis(), request.user.proExpireDate);
		request.user.proExpireDate = from + bought.days * DAY;
		return Backend.json("code", "100", "proExpireDate", BackendStore.gmt(request.user.proExpireDate));
	}
}
