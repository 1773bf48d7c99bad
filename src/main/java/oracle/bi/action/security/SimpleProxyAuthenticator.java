package oracle.bi.action.security;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The Simple authenticator class
 */
public class SimpleProxyAuthenticator extends Authenticator 
{
 
  /**
     * Constructor
     * @param userId the user Id
     * @param password the password
     */
  public SimpleProxyAuthenticator(String userId, char[] password) 
  {
	  // The caller's array itself is kept, so later changes to it show up in the credentials. A
	  // null password is not rejected here.
	  setUserId(userId);
      setPassword(password);
  }
  
  /**
   * Constructor
   * @param userId the user Id
   * @param password the password, must not be null
   * @throws IllegalArgumentException if the password is null
   **/
  public SimpleProxyAuthenticator(String userId, String password) throws IllegalArgumentException
  {
	  // Only the password is checked; a null user id is accepted.
	  if (password != null)
	     {
		   setUserId(userId);
	       setPassword(password.toCharArray());
	     }
	  else
	     { throw new IllegalArgumentException("Error - password must be specified"); }
  }
  
  /**
   * {@inheritDoc}<p>
   * 
   * 
   * @return the authentication credentials from the configuration, or null if a server, not a proxy, asks
   **/
  @Override
  protected PasswordAuthentication getPasswordAuthentication()
  {
    // Only proxy challenges are answered. Returning null gives no credentials to an origin server
    // that asks, so proxy credentials are never sent to it.
    if (getRequestorType() != RequestorType.PROXY)
      return null;
    return new PasswordAuthentication(getUserId(), getPassword());
  }
  
 	  /**
     * Sets the user Id to use for the authentication credentials.
     * @param userId the userId to set
     */
    public void setUserId(String userId) 
	{
		_userId = userId;
	}

	/**
     * Gets the user Id used for this authentication credentials.
     * @return the user Id
     */
    public String getUserId() 
	{
		return _userId;
	}

	/**
     * Sets the password to use for the authentication credentials.
     * @param password the password to set
     */
    public void setPassword(char[] password) 
	{
		_password = password;
	}

	/**
     * Gets the password used for this authentication credentials.
     * @return the password
     */
    public char[] getPassword() 
	{
		return _password;
	}
  
  
	/** The authentication credentials **/
    private String _userId;
    private char[] _password;
}
