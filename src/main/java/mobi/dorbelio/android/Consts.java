package mobi.dorbelio.android;

/**
 * The values of Market in-app billing (version 2) that the billing classes share.
 */
class Consts {
	/** The response codes of the Market, in the order of their numbers. */
	enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/** The code of that number; RESULT_ERROR for a number the Market does not define. */
		static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			if (index < 0 || index >= values.length)
				return RESULT_ERROR;
			return values[index];
		}
	}

	/** The states of an order, in the order of their numbers. */
	enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		/** The state of that number; CANCELED for a number the Market does not define. */
		static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			if (index < 0 || index >= values.length)
				return CANCELED;
			return values[index];
		}
	}

	/** The request id of a request the Market answered at once, or not at all. */
	static final long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;
}
