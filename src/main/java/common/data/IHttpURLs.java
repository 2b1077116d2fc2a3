/*
 * Callback contract for reporting error text and dispatching result objects.
 */
package common.data;

public interface IHttpURLs {
	void handleErrorInfo(String errorInfo);
	void despatch(Object msg);
	void despatch(Object msg, Object ex);
}
