/*
 * Integer flags marking GET mode (0) and POST mode (1).
 */
package common.http;

public interface HttpConnectConfig
{
    public final static int HTTP_GET_MODE = 0;
    public final static int HTTP_POST_MODE = 1;
}
