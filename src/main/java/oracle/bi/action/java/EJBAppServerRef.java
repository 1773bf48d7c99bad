/*
 * Holds one EJB application server definition: context factory, JNDI URL, name, credentials,
 * exclude patterns and the apps registered on it. loadFromXML builds an instance from an appserver
 * element and requires an account whose credential key resolves to a principal and password; each
 * failure is logged as a warning and thrown as ConfigException. Apps are added afterwards through
 * addApp, and EJBAppRef reads this object's principal, password and exclude patterns as fallbacks.
 * Equality and hashing depend only on the resolved JNDI URL, ignoring case.
 */
package oracle.bi.action.java;

import java.security.AccessControlException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.Pattern;

import oracle.bi.action.config.types.AccountType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.RegistryInfo;
import oracle.bi.action.invoke.XMLConfigUtils;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.security.AccountResolver;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.PasswordCredential;

import org.w3c.dom.Element;

/**
 * Holds data for a EJB server defn
 *
 */
public class EJBAppServerRef
{
	/**
	 * JNDI URL of the server
	 */
	private String _jndiURL;
	
	/**
	 * Name of server
	 */
	private String _name;
	
	/**
	 * Principal for this defn
	 */
	private String _principal;
	
	/**
	 * Password for this defn
	 */
	private String _password;
	
	private String _ctxFactory;
	
	
	
	public void setJndiURL(String url)
	{
		_jndiURL = url;
	}
	
	public String getJndiURL()
	{
		return _jndiURL;
	}
	
	/**
	 * @return the real URL resolved from the configured JNDI URL
	 */
	public String getRealJNDIURL()
	{
		// Resolves the stored URL through RegistryInfo.getRealURL on each call, so equals and
		// hashCode compare the resolved form rather than the raw config text.
		return RegistryInfo.getRealURL(getJndiURL());
	}
	
	public void setName(String name)
	{
		_name = name;
	}
	
	public String getName()
	{
		return _name;
	}
	
	/**
	 * Set of EJB apps exposed for this server, keyed by app context
	 */
	private HashMap<String, EJBAppRef> _apps = new HashMap<String, EJBAppRef>();
	
	
	/**
	 * Returns the map's live values view in no fixed order, so apps added later through addApp
	 * show up in it.
	 */
	public Collection<EJBAppRef> getApps()
	{
		return _apps.values();
	}
	
	/**
	 * Keyed by app context, so a second app with the same context replaces the first.
	 */
	public void addApp(EJBAppRef ejb)
	{
		_apps.put(ejb.getAppContext(), ejb);
	}
	
	public EJBAppRef getApp(String ctx)
	{
		return _apps.get(ctx);
	}
	
	public void setPrincipal(String p)
	{
		_principal = p;
	}
	
	public String getPrincipal()
	{
		return _principal;
	}
	
	public void setPassword(String p)
	{
		_password = p;
	}
	
	public String getPassword()
	{
		return _password;
	}
	
	public void setContextFactory(String ctx)
	{
		_ctxFactory = ctx;
	}
	
	public String getContextFactory()
	{
		return _ctxFactory;
	}
	
	public void setExcludeEJBPatterns(List<Pattern> pattern)
	{
		_excludePatterns = pattern;
	}
	
	public List<Pattern> getExcludeEJBPatterns()
	{
		return _excludePatterns;
	}
	
	/**
	 * Patterns of EJB class names to exclude on this server
	 */
	private List<Pattern> _excludePatterns;
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof EJBAppServerRef)
			return ((EJBAppServerRef)obj).getRealJNDIURL().equalsIgnoreCase(getRealJNDIURL());
		return false;
	}
	
	/**
	 * Lowercases with Locale.ROOT so the hash, like equals, ignores case and does not vary with
	 * the default locale.
	 */
	@Override
	public int hashCode()
	{
		return getRealJNDIURL().toLowerCase(Locale.ROOT).hashCode();
	}
	
	public static EJBAppServerRef loadFromXML(Element root) throws ConfigException
	{
		EJBAppServerRef ref = new EJBAppServerRef();
		// Each of these three tags must occur exactly once among the element's descendants; a
		// missing or repeated tag throws ConfigException.
		ref.setContextFactory(XMLConfigUtils.extractSingleValue(EJBTargetsConfig.XML_CTX_FACTORY, root));
		ref.setJndiURL(XMLConfigUtils.extractSingleValue(EJBTargetsConfig.XML_JNDI_URL, root));
		ref.setName(XMLConfigUtils.extractSingleValue(EJBTargetsConfig.XML_SERVER_NAME, root));
		AccountType acct = EJBTargetsConfig.getAccount(root);
		if (acct != null)
		{
			try
			{
				PasswordCredential creds = AccountResolver.getCredentials(acct.getCredentialkey());
				if (creds == null)
				{
					ActionFrameworkLogger.getContextLogger().logMessage(Level.WARNING, EJBAppServerRef.class, "loadFromXML", "credentialsNotFoundError",
							acct.getCredentialkey(), AccountResolver.ACTIONS_CSF_MAP);
					throw new ConfigException("credentialsLookupError", acct.getCredentialkey(), AccountResolver.ACTIONS_CSF_MAP);
				}
				ref.setPrincipal(creds.getName());
				// The credential holds the password as a char array, which is copied here into a
				// String.
				ref.setPassword(new String(creds.getPassword()));
			}
			catch (JpsException e)
			{
				ActionFrameworkLogger.getContextLogger().logSystemException(e, Level.WARNING, EJBAppServerRef.class, "loadFromXML", "credentialsLookupError",
						acct.getCredentialkey(), AccountResolver.ACTIONS_CSF_MAP);
				throw new ConfigException("credentialsLookupError", e, acct.getCredentialkey(), AccountResolver.ACTIONS_CSF_MAP);
			}
			catch (AccessControlException e)
			{
				ActionFrameworkLogger.getContextLogger().logSystemException(e, Level.WARNING, EJBAppServerRef.class, "loadFromXML", "credentialMapAccessError",
						AccountResolver.ACTIONS_CSF_MAP);
				throw new ConfigException("credentialMapAccessError", AccountResolver.ACTIONS_CSF_MAP);
			}
			// Exclude patterns are read only on this path, which is the only one that returns
			// normally.
			ref.setExcludeEJBPatterns(EJBTargetsConfig.findExcludePatterns(root, EJBTargetsConfig.XML_EJB_EXCLUDE));
		}
		else
		{
			// Without an account element the server cannot be loaded at all, unlike an app, whose
			// account is optional.
			ActionFrameworkLogger.getContextLogger().logMessage(Level.WARNING, EJBAppServerRef.class, "loadFromXML", "credentialsMissingError", ref.getName());
			throw new ConfigException("credentialsMissingError", ref.getName());
		}
		return ref;
	}
}
