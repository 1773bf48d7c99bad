/*
 * Reads the EJB targets section of the configuration into a map of app servers keyed by server
 * name, each holding its EJB apps. loadFromXML first loads every appserver element, then every
 * ejb-app element, linking each app to the server named in its server tag. Both passes use
 * getElementsByTagName, which matches descendants at any depth. Credentials are resolved through
 * AccountResolver and copied onto the server or app; a missing credential or a lookup failure is
 * logged and thrown as ConfigException.
 */
package oracle.bi.action.java;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Pattern;

import oracle.bi.action.config.types.AccountType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.XMLConfigUtils;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.security.AccountResolver;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.PasswordCredential;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class pulls out data from the configuration file for EJB Targets
 * EJB config holds data that is common to all Java Function based actions using EJBs for execution.
 *
 */
public class EJBTargetsConfig
{
	public static final String XML_TARGETS_ROOT = "ejb-targets";
	public static final String XML_APP_SERVER = "appserver";
	public static final String XML_JNDI_URL = "jndi-url";
	public static final String XML_SERVER_NAME = "server-name";
	public static final String XML_EJB_SERVER = "server";
	public static final String XML_EJB_APP = "ejb-app";
	public static final String XML_EJB_EXCLUDE = "ejb-exclude";
	public static final String XML_APP_CTX = "app-context";
	public static final String XML_CFG_ACCOUNT = "account";
	public static final String XML_CTX_FACTORY = "context-factory";
	
	/**
	 * keep track of app servers in use
	 */
	private Map<String, EJBAppServerRef> _mapServers = new HashMap<String, EJBAppServerRef>();
	
	
	/**
	 * Returns a new array snapshot in HashMap order, which is unspecified.
	 */
	public EJBAppServerRef[] getServers()
	{
		return _mapServers.values().toArray(new EJBAppServerRef[_mapServers.size()]);
	}
	
	public EJBAppServerRef getServer(String name)
	{
		return _mapServers.get(name);
	}
	/**
	 * Load EJB Targets Config 
	 * @param root
	 * @return EJBTargetsConfig
	 * @throws ConfigException
	 */
	public static EJBTargetsConfig loadFromXML (Element root) throws ConfigException
	{
		EJBTargetsConfig targets = new EJBTargetsConfig();

		// Servers must be loaded first, because loadEJBApps finds each app's server by name and
		// throws if it is not yet in the map.
		loadAppServerRefs(root, targets);
		loadEJBApps(root, targets);
		

		return targets;
	}

	/**
	 * Looks for the supplied tag name and constructs the set of patterns to match against
	 * @param root
	 * @param tagName
	 * @return
	 * @throws ConfigException
	 */
	public static List<Pattern> findExcludePatterns(Element root, String tagName) throws ConfigException
	{
		List<Pattern> filterList = new ArrayList<Pattern>();
		NodeList filters = root.getElementsByTagName(tagName);
			for (int i = 0; i < filters.getLength(); i++)
			{
				// Each tag's text becomes a case-insensitive regex; EJBAppRef later requires a
				// full match, so "test.*" excludes "TestBean". An empty tag yields an empty
				// pattern that matches only an empty name, and invalid regex text throws
				// PatternSyntaxException.
				Pattern regEx = Pattern.compile(XMLConfigUtils.getNodeValue(filters.item(i)), Pattern.CASE_INSENSITIVE);
				filterList.add(regEx);
			}
		return filterList;
	}

	private static void loadAppServerRefs(Element targetsRoot, EJBTargetsConfig targets) throws ConfigException
	{
		HashMap<String, EJBAppServerRef> mapServers = new HashMap<String, EJBAppServerRef>();
		NodeList servers = targetsRoot.getElementsByTagName(XML_APP_SERVER);
		for (int i = 0; i < servers.getLength(); i++)
		{
			EJBAppServerRef ref = EJBAppServerRef.loadFromXML((Element)servers.item(i));
			// A later server with the same name replaces an earlier one in the map.
			mapServers.put(ref.getName(), ref);
		}
		targets.setAppServerMap(mapServers);
	}
	
	private static void loadEJBApps(Element targetsRoot, EJBTargetsConfig targets) throws ConfigException
	{
		NodeList apps = targetsRoot.getElementsByTagName(XML_EJB_APP);
		for (int i = 0; i < apps.getLength(); i++)
		{
			Element elApps = (Element)apps.item(i);
			EJBAppRef app = new EJBAppRef();

			// The server tag's value must equal the server-name of a loaded appserver; otherwise
			// the error names the unmatched value.
			EJBAppServerRef serverRef = targets.getServer(XMLConfigUtils.extractSingleValue(XML_EJB_SERVER, elApps));
			if (serverRef == null)
				throw new ConfigException("configMissingElement", XMLConfigUtils.extractSingleValue(XML_EJB_SERVER, elApps));
			app.setServer(serverRef);
			app.setAppContext(XMLConfigUtils.extractSingleValue(XML_APP_CTX, elApps));
			
			// The app account is optional; if it is absent, principal and password stay null and
			// EJBAppRef falls back to the server's.
			AccountType acct = getAccount(elApps);
			if (acct != null)
			{
				try {
					PasswordCredential creds = AccountResolver.getCredentials(acct.getCredentialkey());
					if (creds == null)
					{
						ActionFrameworkLogger.getContextLogger().logMessage(Level.WARNING, EJBTargetsConfig.class, "loadEJBApps", "credentialsNotFoundError",
								acct.getCredentialkey(), AccountResolver.ACTIONS_CSF_MAP);
						throw new ConfigException("credentialsLookupError", acct.getCredentialkey(), AccountResolver.ACTIONS_CSF_MAP);
					}
					app.setPrincipal(creds.getName());
					app.setPassword(new String(creds.getPassword()));
				} catch (JpsException e) {
					ActionFrameworkLogger.getContextLogger().logSystemException(e, Level.WARNING, EJBTargetsConfig.class, "loadEJBApps", "credentialsLookupError",
							acct.getCredentialkey(), AccountResolver.ACTIONS_CSF_MAP);
					throw new ConfigException("credentialsLookupError", e, acct.getCredentialkey(), AccountResolver.ACTIONS_CSF_MAP);
				}
			}
			
			// Stored separately; EJBAppRef combines these with the server's patterns when asked.
			app.setExcludeEJBPatterns(findExcludePatterns(elApps, XML_EJB_EXCLUDE));
			
			// Registered under the app context, so when two apps on one server share a context
			// only the later one is kept.
			serverRef.addApp(app);
		}
	}
	
	/**
	 * Gets the account element from the config DOM tree
	 * @param config
	 * @return AccountType - null if not configured
	 * @throws ConfigException
	 */
	public static AccountType getAccount(Element config) throws ConfigException
	{
		// Null when no account tag exists; more than one tag throws, and an empty tag yields an
		// empty string that is still passed to lookupAccount.
		String account = XMLConfigUtils.extractSingleOptionalValue(XML_CFG_ACCOUNT, config);
		if (account != null)
		{
			return AccountResolver.lookupAccount(account);
		}
		return null;
	}
	
	/**
	 * @param servers the _servers to set
	 */
	private void setAppServerMap(Map<String, EJBAppServerRef> servers)
	{
		_mapServers = servers;
	}
}
