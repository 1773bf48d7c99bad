package oracle.bi.action.java;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class holds data extracted from the EJB config
 * For a given EJB app on an app server 
 *
 */
public class EJBAppRef
{
	public static final String EJB_CTX_PREFIX = "ejb";
	
  /**
   * Parent server defn
   */
  private EJBAppServerRef _server;
	
  /**
   * Name of EJB app
   */
  private String _appContext;
  
  /**
   * Principal for this EJB App - overrides what is specified on the AppServer  
   */
  private String _principal;
  
  /**
   * Password for this EJB App - overrides what is specified on the AppServer
   */
  private String _password;
  
  /**
   * Patterns to exclude particular EJBs in this app
   */
  private List<Pattern> _excludeEJBPatterns;
  
  public void setServer(EJBAppServerRef server)
	{
		_server = server;
	}
	
	public EJBAppServerRef getServer()
	{
		return _server;
	}
	
	public void setAppContext(String name)
	{
		_appContext = name;
	}
	
	public String getAppContext()
	{
		return _appContext;
	}
	
	public void setPrincipal(String principal)
	{
		this._principal = principal;
	}
	
	public String getPrincipal()
	{
		if (_principal != null)
			return _principal;
		return _server.getPrincipal();
	}
	
	public void setPassword(String password)
	{
		_password = password;
	}
	
	public String getPassword()
	{
		if (_password != null)
			return _password;
		return _server.getPassword();
	}
	
	public void setExcludeEJBPatterns(List<Pattern> excludeEJBPatterns)
	{
		_excludeEJBPatterns = excludeEJBPatterns;
	}

	/**
	 * Returns patterns from both the app and the server
	 * @return
	 */
	public List<Pattern> getExcludeEJBPatterns()
	{
		List<Pattern> list = new ArrayList<Pattern>();
		if (_excludeEJBPatterns != null)
			list.addAll(Collections.unmodifiableCollection(_excludeEJBPatterns));

		if (_server != null && _server.getExcludeEJBPatterns() != null)
			list.addAll(Collections.unmodifiableCollection(_server.getExcludeEJBPatterns()));
			
		return list;
	}

	/**
	 * Checks if the given EJB class name should be excluded from using in Java Functions
	 * @param ejbName
	 * @return
	 */
	public boolean isEJBNameInExcludeList(String ejbName)
	{
		for (Pattern p : getExcludeEJBPatterns())
		{
			if (p.matcher(ejbName).matches())
				return true;
		}
		return false;
	}

	/**
	 * Gets a JNDI context for the given App Reference using the inferred JNDI URL
	 * @return
	 * @throws NamingException
	 */
  public InitialContext getJNDIContext() throws NamingException
  {
    return getJNDIContext(null);
  }
  
  /**
	 * Gets a JNDI context for the given App Reference using the JNDI URL
	 * provided
	 * @param providerUrl - the URL of the provider.
	 * @return
	 * @throws NamingException
	 */
	public InitialContext getJNDIContext(String providerUrl) throws NamingException
  {
  	EJBAppServerRef server = getServer();

  	if(server == null)
  	{
  		throw new NamingException("No server specified for J2EE App reference " + getAppContext());
  	}

  	Hashtable<String, String> env = new Hashtable<String, String>();
    
  	env.put(Context.INITIAL_CONTEXT_FACTORY, server.getContextFactory());
		env.put(Context.SECURITY_PRINCIPAL, getPrincipal());
		env.put(Context.SECURITY_CREDENTIALS, getPassword());
		if (providerUrl == null)
		{
			String jndiUrl=server.getRealJNDIURL();
			providerUrl=jndiUrl + "/" + getAppContext();
		}		
		env.put(Context.PROVIDER_URL, providerUrl);
    
		InitialContext ctx = new InitialContext(env);
    
    return ctx;
  }	
}
