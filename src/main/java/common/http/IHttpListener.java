/*
 * Receives a connection's outcome: response text for decoding, or an error string.
 */
package common.http;

import java.io.IOException;

public interface IHttpListener
{
	public void handleError(String err) throws IOException;
	public void decode(String msg) throws IOException;
}
