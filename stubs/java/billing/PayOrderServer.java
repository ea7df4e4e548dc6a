package billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the billing server that confirms whether a pay order has been paid
 * (DataPayTask.queryOrderState). Billing is an outside service: every order answers unpaid; only
 * a test's own call to setPaid may mark one otherwise.
 */
public final class PayOrderServer {
	private static final Set<String> paidOrders = new HashSet<String>();

	private PayOrderServer() {
	}

	public static synchronized boolean isPaid(String orderId) {
		return paidOrders.contains(orderId);
	}

	public static synchronized void setPaid(String orderId) {
		paidOrders.add(orderId);
	}
}
