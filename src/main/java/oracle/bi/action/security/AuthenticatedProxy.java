package oracle.bi.action.security;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * A proxy that also carries the credentials used to authenticate with it.
 */
public class AuthenticatedProxy extends Proxy 
{
/** The proxy credentials **/
    private String _userId;
    private String _password;

    /** Proxy host **/
    private String _host;

    /** Proxy port **/
    private int _port;

    /**
     * Constructor
     * @param type one of DIRECT or SOCKS or HTTP
     * @param host proxy host
     * @param port proxy port
     */
    public AuthenticatedProxy(Type type, String host, int port) 
	{
		super(type, new InetSocketAddress(host, port));
		_host = host;
		_port = port;
	}

    /**
     * Sets the user Id to use with this proxy.
     * @param userId the userID to set
     */
    public void setUserId(String userId) 
	{
		_userId = userId;
	}

	/**
     * Gets the user Id used with this proxy.
     * @return the user Id
     */
    public String getUserId() 
	{
		return _userId;
	}

	/**
     * Sets the password to use with this proxy.
     * @param password the password to set
     */
    public void setPassword(String password) 
	{
		_password = password;
	}

	/**
     * Gets the password used with this proxy.
     * @return the password
     */
    public String getPassword() 
	{
		return _password;
	}
	
   /**
     * Gets the host used with this proxy.
     * @return the host
     */
    public String getHost() 
	{
		return _host;
	}

	/**
     * Gets the port used with this proxy.
     * @return the port
     */
    public int getPort() 
	{
		return _port;
	}

}
