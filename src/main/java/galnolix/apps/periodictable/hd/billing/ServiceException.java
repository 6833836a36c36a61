/*
 * Wraps a BillingResult as a checked exception; every constructor ends in the (BillingResult,
 * Exception) one, which uses the result's message and keeps the result for getError.
 */
package galnolix.apps.periodictable.hd.billing;

public class ServiceException extends Exception {
	BillingResult error;
	public ServiceException(BillingResult result) {
		this(result, null);
	}
	public ServiceException(int response, String message) {
		this(new BillingResult(response, message));
	}
	public ServiceException(BillingResult result, Exception e) {
		super(result.getMessage(), e);
		error = result;
	}
	public ServiceException(int response, String message, Exception e) {
		this(new BillingResult(response, message), e);
	}
	public BillingResult getError() {
		return error;
	}

}
