package oracle.bi.action.util;

import java.io.IOException;
import java.net.Authenticator;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.ProxySettingsType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.security.AccountResolver;
import oracle.bi.action.security.AuthenticatedProxy;
import oracle.bi.action.security.SimpleProxyAuthenticator;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * Utility class that assists in reading proxy configuration options and applying them.
 */
public class ProxyUtils 
{

	/**
	 * Static method that opens a connection to the URL, through the configured proxy if any.
	 * @param url the URL to be accessed
	 * @return connection to the URL
	 */
	public static URLConnection openURLConnection(URL url) throws IOException, ConfigException
	{
		URLConnection obj = null;
		// Applies proxy settings to access the URL if in configuration otherwise just
		// open the URL connection as default
		Proxy proxy = getProxy(url);
		
		if(proxy != null)
		{ obj = url.openConnection(proxy); }
		else
		{ obj = url.openConnection(); }
		
		return(obj);
	}
	
	
	/**
	 * Static method that configures if necessary and returns the authentication proxy.
	 * @param url the URL to be accessed
	 * @return authenticated proxy from configuration settings, or no proxy
	 */
	public static synchronized Proxy getProxy(URL url) throws ConfigException
	{
      	  
      ActionFrameworkLogger.getContextLogger().logMessage(Level.INFO, 
    		  ProxyUtils.class, "getProxy", "Attempting to read proxy settings");
   	          
      
      // Settings are read on every call, so the non-proxy host check below applies to each URL
      // even after the proxy is cached.
      ProxySettingsType proxySettings = ActionFrameworkConfigReader.getInstance().getProxy();
      
      if(proxySettings != null)
      {
   	     ActionFrameworkLogger.getContextLogger().logMessage(Level.INFO, ProxyUtils.class, "getProxy", 
   	      		"Applying proxy settings: using proxy server " + proxySettings.getHost());
   	     
         // If we have non proxy hosts set, examine them now
         if(proxySettings.getNonProxyHosts() != null)
         {
        	// Is the URL for this host excluded from using a proxy?
        	if(checkURLinNonProxyHostList(url, proxySettings.getNonProxyHosts()))
        	{ return(Proxy.NO_PROXY); }	
         }
         
         // Synchronizing on the class makes this check-and-build happen once. The proxy is built
         // from the first settings seen and never rebuilt, so later changes to host, port or
         // credentials are not applied.
         if(s_authProxy == null)
         { getProxyFromConfig(proxySettings); }

         return(s_authProxy);
	  }
      else
      {
   	  	ActionFrameworkLogger.getContextLogger().logMessage(Level.INFO, 
    		  ProxyUtils.class, "getProxy", "No proxy settings found");
   	  

	  	// No proxy section means a direct connection.
	  	return(Proxy.NO_PROXY);	   
      } 
	}
	
	/**
	 * Private method that configures and returns the authentication proxy.
	 * @return authenticated proxy from configuration settings
	 */
	private static AuthenticatedProxy getProxyFromConfig(ProxySettingsType proxySettings)
	                                                    throws ConfigException
	{
   	     // The proxy type is always HTTP, whatever scheme the URL uses.
   	     s_authProxy = new AuthenticatedProxy(Proxy.Type.HTTP, 
   			proxySettings.getHost(), proxySettings.getPort());

   		 // A credential store key takes precedence: when it is set, any userid and password in the
   		 // configuration are ignored.
   		 String credentialStoreKey = proxySettings.getCredentialStoreKey();
   		 // Sets authenticator from OPSS CSF if credentialStoreKey present
   		 if(credentialStoreKey != null)
   		 {
   			try
   			{
   			  // Store failures are rethrown as ConfigException with only the message text. The
   			  // default authenticator and the proxy object both get the same name and password.
   			  PasswordCredential pwdCredentials = AccountResolver.getCredentials(proxySettings.getCredentialStoreKey());
   			  // The authenticator is set process-wide as the default
   			  Authenticator.setDefault(new SimpleProxyAuthenticator(pwdCredentials.getName(), pwdCredentials.getPassword()));
   			  s_authProxy.setPassword(new String(pwdCredentials.getPassword()));
   			  s_authProxy.setUserId(pwdCredentials.getName());
   			  
     	      ActionFrameworkLogger.getContextLogger().logMessage(Level.FINEST, ProxyUtils.class, "getProxy", 
   			    "Applying proxy settings: using proxy userid from CSF " + pwdCredentials.getName());	
   			}
   			catch (JpsException e)
   			{ throw new ConfigException(e.getLocalizedMessage()); }	   		 				   			
   		 }
   		 else
   		 {
   			// With neither a key nor a userid, no authenticator is installed and the proxy is used
   			// without credentials. An authenticator set earlier in the process stays in effect.
   			if(proxySettings.getUserid() != null)
   			{ 
   			  Authenticator.setDefault(new SimpleProxyAuthenticator(
   					   proxySettings.getUserid(), proxySettings.getPassword()));
   			  s_authProxy.setPassword(proxySettings.getPassword());
   			  s_authProxy.setUserId(proxySettings.getUserid());
   			  
 	          // The user id has been provided in the config file WARN that this is deprecated and 
   			  // to use the CSF
   			  ActionFrameworkLogger.getContextLogger().logMessage(Level.WARNING, ProxyUtils.class, "getProxy", 
   					  "Warning: using proxy userid from config " + proxySettings.getUserid() + "; " +
   					  "this usage is deprecated, use credentialStoreKey instead.");	
   			}
   		 }
      
      return s_authProxy;
	}
	
	/**
	 * Check the URL to determine whether it belongs to a host that is in the non-proxy hosts list.
	 * @param url the URL being accessed
	 * @param nonProxyHosts the list of hosts to check against
	 * @return true if host in URL is in the nonProxyHosts list
	 */
	private static boolean checkURLinNonProxyHostList(URL url, String nonProxyHosts)
	{
		// The proxy settings contain a '|' separated list of non proxy hosts
		String[] nonProxyHostArray = nonProxyHosts.split("\\|");
		// Each '|'-separated entry is used as a regular expression in which '*' becomes '.+'. It
		// must match the whole host, case-sensitively, and '.' keeps its regex meaning of any
		// character. For example "*.corp" becomes ".+.corp", which matches "host.corp" but not
		// "corp".
		String nonProxyHost;
		
		for(int i = 0; i < nonProxyHostArray.length; i++)
		{
			// Need to check if a wildcard is used in this non proxy host entry
			nonProxyHost = nonProxyHostArray[i].replaceAll("\\*",".+");
			
			if(url.getHost().matches(nonProxyHost))
			{ return(true); }
		}
		
		return(false);
	}
	
	/** The proxy configured **/
    private static AuthenticatedProxy s_authProxy;

}
