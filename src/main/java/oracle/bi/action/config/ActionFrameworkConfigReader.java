/*
 * Loads the action framework's XML configuration once per JVM and serves registries, accounts,
 * policies, aliases, content types, proxy, parameter mapping flags and product settings from the
 * parsed tree. Before parsing, the file is validated against the afconfig.xsd schema kept in the
 * same directory. One of the two initialize methods must succeed before getInstance returns
 * anything. The no-argument form finds the file through DomainConfigLocator, and the other parses
 * a stream the caller supplies. All parsed state lives in static fields, and the name-keyed
 * lookups build their HashMap indexes lazily on first call inside synchronized methods, then reuse
 * them.
 */
package oracle.bi.action.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import oracle.bi.action.config.types.AccountType;
import oracle.bi.action.config.types.AliasesType;
import oracle.bi.action.config.types.EbusinesssuiteconfigType;
import oracle.bi.action.config.types.LocationAliasType;
import oracle.bi.action.config.types.ObiActionConfig;
import oracle.bi.action.config.types.PolicyType;
import oracle.bi.action.config.types.ProxySettingsType;
import oracle.bi.action.config.types.RegistryContentsType;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.config.types.SiebelcrmconfigType;
import oracle.bi.action.config.types.SiebelcrmworkflowconfigType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.location.InternalLocationAlias;
import oracle.bi.action.location.LocationAliasList;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.util.RegistryPath;
import oracle.bi.util.config.Config;
import oracle.bi.util.config.DomainConfigLocator;
import oracle.bi.util.logging.LoggerBuilder;

import org.xml.sax.SAXException;

public final class ActionFrameworkConfigReader {

	/**
	 * Stays null until a constructor returns without throwing, which is what getInstance and both
	 * initialize methods test.
	 */
	private static ActionFrameworkConfigReader s_instance = null;
	

	private static Logger _log = LoggerBuilder.getLogger("oracle.bi.action.config");
	


	/**
	 * Becomes true only after a constructor returns, so a failed load leaves it false and a later
	 * initialize call tries the load again.
	 */
	private static boolean s_bIsInitialised;
	/**
	 * These three indexes are built on the first lookup. When two entries share a name,
	 * HashMap.put keeps the later one.
	 */
	private static Map<String, AccountType> s_mapAccessAccounts;
	private static Map<String, PolicyType> s_mapPolicies;
	private static Map<String, RegistryContentsType> s_mapRegistryContentTypes;
	/**
	 * Every accessor reads from this unmarshalled root, so it must be set by a constructor before
	 * any of them runs.
	 */
	private static ObiActionConfig s_config;
	/**
	 * Filled from the aliases element on the first getAliases call and cached after that.
	 */
	private static LocationAliasList s_aliases;

	private ActionFrameworkConfigReader() throws ConfigException {

		DomainConfigLocator config = new DomainConfigLocator();
		String configFN = config.getBIActionsConfigFilePath();
		// The path comes from DomainConfigLocator and is turned into a File by
		// Config.getFileFromPath, and that absolute path is used in every error raised below.
		File configFile = Config.getFileFromPath(configFN);

		_log.info("Loading ActionFramework Config file " + configFile.getAbsolutePath());
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(configFile);
			s_config = loadDefs(fis, configFile);
		} catch (FileNotFoundException e) {
			// A missing or unreadable file becomes a configReadError ConfigException carrying the
			// absolute path.
			throw new ConfigException("configReadError", configFile.getAbsolutePath(), e);
		} finally {
			// The stream is closed whether parsing succeeds or throws. An IOException from close
			// is logged at WARNING and swallowed, so it never hides a ConfigException already
			// thrown.
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				// log and ignore
				ActionFrameworkLogger.getInstance().logSystemException(e, Level.WARNING, getClass(), "lookupProviders",
						"IO failure attempting to close provider jar", configFile.getName());
			}
		}

	}

	/**
	 * This form does not close fileContents, so the caller keeps ownership of the stream. A null
	 * stream is rejected by loadDefs.
	 */
	private ActionFrameworkConfigReader(File config, InputStream fileContents) throws ConfigException {
		s_config = loadDefs(fileContents, config);
	}

	/**
	 * Once an instance exists, later calls return it without rereading the file.
	 */
	public static synchronized ActionFrameworkConfigReader initialize() throws ConfigException {
		if (s_instance == null) {
			s_instance = new ActionFrameworkConfigReader();
			s_bIsInitialised = true;
		}
		return s_instance;
	}

	public static synchronized ActionFrameworkConfigReader initialize(File config, InputStream fileContents)
			throws ConfigException {
		// If an instance already exists, config and fileContents are ignored and the stream is not
		// read.
		if (s_instance == null) {
			s_instance = new ActionFrameworkConfigReader(config, fileContents);
			s_bIsInitialised = true;
		}
		return s_instance;
	}

	public static boolean isInitialised() {
		return s_bIsInitialised;
	}

	public static synchronized ActionFrameworkConfigReader getInstance() throws ConfigException {
		// This throws configInitializationFailed until one initialize call has succeeded.
		if (s_instance == null)
			throw new ConfigException("configInitializationFailed", "No instance of config reader found, config init failed");
		return s_instance;
	}

	public RegistryType getRegistry(RegistryPath the_path) throws ConfigException {

		// Only the first path element selects a registry, and deeper elements are not examined
		// here.
		String part0 = the_path.getPathElement(0);

		List<RegistryType> vecRegistries = s_config.getRegistries().getRegistry();
		for (Iterator<RegistryType> iter = vecRegistries.iterator(); iter.hasNext();) {
			RegistryType reg = iter.next();
			// Matching ignores case, so a path starting with "reports" finds a registry named
			// "Reports". When no name matches, the loop ends and null is returned.
			if (reg.getName().equalsIgnoreCase(part0)) {
				return reg;
			}
		}

		return null;
	}

	public List<RegistryType> getRegistries() {
		// Returns the list held by the parsed tree itself.
		return s_config.getRegistries().getRegistry();
	}

	public synchronized AccountType getAccessAccount(String accountRef) {
		// The index is built once from the accounts element and keyed by account name.
		if (s_mapAccessAccounts == null) {
			List<AccountType> vec = s_config.getAccounts().getAccount();
			s_mapAccessAccounts = new HashMap<String, AccountType>();
			for(Iterator<AccountType> iter = vec.iterator(); iter.hasNext(); ) {
				AccountType acct = iter.next();	
				s_mapAccessAccounts.put(acct.getName(), acct);
			}
		}
		// Returns null for an unknown account name.
		return s_mapAccessAccounts.get(accountRef);
	}
	
	public synchronized PolicyType getPolicyReference(String policyRef) {
		// The policy index is built the same way, keyed by policy name, and lookups for unknown
		// names return null.
		if (s_mapPolicies == null) {
			List<PolicyType> vec = s_config.getPolicies().getPolicy();
			s_mapPolicies = new HashMap<String, PolicyType>();
			for(Iterator<PolicyType> iter = vec.iterator(); iter.hasNext(); ) {
				PolicyType policy = iter.next();	
				s_mapPolicies.put(policy.getName(), policy);
			}
		}
		return s_mapPolicies.get(policyRef);
	}


	public synchronized LocationAliasList getAliases() {
		// If the configuration has no aliases element, an empty LocationAliasList is cached and
		// returned.
		if (s_aliases == null) {
			s_aliases = new LocationAliasList();
			AliasesType aliasCollection = s_config.getAliases();
			if (aliasCollection != null) {
				for (Iterator<LocationAliasType> iter = aliasCollection.getLocationAlias().iterator(); iter.hasNext();) {
					LocationAliasType aliasXML = iter.next();
	
					String actual = aliasXML.getActual();
					String alias = aliasXML.getAlias();
					// The InternalLocationAlias constructor takes the alias first and the actual
					// location second.
					InternalLocationAlias aliasObj = new InternalLocationAlias(alias, actual);
					s_aliases.addAlias(aliasObj);
				}
			}
		}
		return s_aliases;
	}

	public ProxySettingsType getProxy() {
		return s_config.getProxy();
	}
	
	public boolean isNarrowingConversionPermitted() {
		// Both mapping permissions default to false when the parameterMappingOptions element is
		// absent.
		if(s_config.getParameterMappingOptions() != null) {
			return s_config.getParameterMappingOptions().isNarrowingConversionPermitted();
		} else
			return false;
	}
	
	public boolean isRoundingPermitted() {
		if(s_config.getParameterMappingOptions() != null) {
			return s_config.getParameterMappingOptions().isRoundingPermitted();
		} else
			return false;
	}
	
	public synchronized List<RegistryContentsType> getContentTypes() throws ConfigException {
		return s_config.getContentTypes().getContentType();
	}
	
	public synchronized RegistryContentsType getContentType(String typeName) throws ConfigException {
		// The index is built on the first call and keyed by typename.
		if (s_mapRegistryContentTypes == null) {
			s_mapRegistryContentTypes = new HashMap<String, RegistryContentsType>();
			List<RegistryContentsType> contentTypes = s_config.getContentTypes().getContentType();
			for (RegistryContentsType type : contentTypes) {
				// Lookups in this map match case exactly, unlike the registry lookup in
				// getRegistry.
				s_mapRegistryContentTypes.put(type.getTypename(), type);
			}
		}
		return s_mapRegistryContentTypes.get(typeName);
	}
	
	public EbusinesssuiteconfigType getEBusinessSuiteConfiguration() {
		return s_config.getEbusinesssuiteconfig();
	}
	
	public SiebelcrmconfigType getSiebelCRMConfiguration() {
		return s_config.getSiebelcrmconfig();
	}
	
	public SiebelcrmworkflowconfigType getSiebelCRMWorkflowConfiguration() {
		return s_config.getSiebelcrmworkflowconfig();
	}

	private static ObiActionConfig loadDefs(InputStream fileContents, File config) throws ConfigException {
		// A null stream is reported like a missing file: a configReadError that wraps a
		// FileNotFoundException for the path.
		if (fileContents == null)
			throw new ConfigException("configReadError", config.getAbsolutePath(), new FileNotFoundException(config
					.getAbsolutePath()));
		try {
			// The schema must be named afconfig.xsd and sit in the config file's directory. An
			// unreadable or invalid schema surfaces as a SAXException.
			File schemaFile = new File(config.getParentFile(), "afconfig.xsd");
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = schemaFactory.newSchema(schemaFile);
			// The unmarshaller is bound to the generated types package and validates against the
			// schema, so a document that breaks the schema fails with a JAXBException.
			JAXBContext jaxbC = JAXBContext.newInstance("oracle.bi.action.config.types");
			Unmarshaller unmarshaller = jaxbC.createUnmarshaller();
			unmarshaller.setSchema(schema);
			// parse without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// A root element that is not an ObiActionConfig raises a ClassCastException, and the
			// Throwable handler turns it into a configReadError.
			return (ObiActionConfig) unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(fileContents));
		} catch (JAXBException e) {
			Throwable rootCause = e;
			// When the linked exception is present, the underlying parse or validation error is
			// reported instead of the JAXB wrapper.
			if (e.getLinkedException() != null) {
				rootCause = e.getLinkedException();
			}
			throw new ConfigException("configReadError", config.getAbsolutePath(), rootCause);
		} catch (SAXException e) {
			throw new ConfigException("configReadError", config.getAbsolutePath(), e);
		} catch (Throwable e) {
			// Any other failure, such as an XMLStreamException or a runtime error, is wrapped
			// under the same configReadError key.
			throw new ConfigException("configReadError", config.getAbsolutePath(), e);
		}
	}

}
