/*
 * Checks loading of EJB target configuration from the custom config of the Java methods registry:
 * app servers and the apps on them, the credentials each gets from an access account through a
 * credential store, exclusion patterns for EJB names, and the JNDI context an app opens. Before
 * all tests, system properties point at the sample domain config and a test credential store, and
 * the reader is initialized once and shared by every test.
 */
package oracle.bi.action.java;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.RegistryInfo;
import oracle.bi.action.util.RegistryPath;
import oracle.bi.security.opss.CredentialReader;
import oracle.bi.util.config.DomainConfigLocator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class EJBTargetsConfigTest
{
  static ActionFrameworkConfigReader reader;

  @BeforeAll
  static void readDomainConfig() throws Exception
  {
    System.setProperty(DomainConfigLocator.DOMAIN_CONFIG_PROPERTY, "src/main/config");
    // Names the file store that the accounts' credential keys are looked up in.
    System.setProperty(CredentialReader.STORE_PROPERTY, "src/test/resources/credentials.properties");
    reader = ActionFrameworkConfigReader.initialize();
  }

  static EJBTargetsConfig loadFromRegistry() throws Exception
  {
    RegistryType registry = reader.getRegistry(new RegistryPath("/JavaMethods"));
    // The registry's custom config is the ejb-targets root that loadFromXML parses.
    return EJBTargetsConfig.loadFromXML(new RegistryInfo(registry, reader.getContentType(registry.getContentType())).getCustomConfig());
  }

  static Element parse(String xml) throws Exception
  {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
  }

  @Test
  void loadsServersAndAppsWithTheirCredentials() throws Exception
  {
    EJBTargetsConfig targets = loadFromRegistry();
    assertEquals(1, targets.getServers().length);
    EJBAppServerRef server = targets.getServer("AppServer1");
    // The server takes its principal from its own account.
    assertEquals("ejbadmin", server.getPrincipal());
    assertEquals("t3://localhost:7001", server.getRealJNDIURL());
    assertEquals("weblogic.jndi.WLInitialContextFactory", server.getContextFactory());

    EJBAppRef reports = server.getApp("ReportActions");
    // ReportActions has its own account, so its principal differs from the server's.
    assertEquals("reportuser", reports.getPrincipal());
    assertEquals("appsecret", reports.getPassword());
    // Two different names are excluded and a third is not, so this app carries more than one
    // exclusion pattern.
    assertTrue(reports.isEJBNameInExcludeList("com.acme.AdminBean"));
    assertTrue(reports.isEJBNameInExcludeList("com.acme.internalBean"));
    assertFalse(reports.isEJBNameInExcludeList("com.acme.SalesBean"));

    EJBAppRef utilities = server.getApp("Utilities");
    // Utilities ends up with the server's principal and the server-level password.
    assertEquals("ejbadmin", utilities.getPrincipal());
    assertEquals("serversecret", utilities.getPassword());
    assertFalse(utilities.isEJBNameInExcludeList("com.acme.AdminBean"));
    // Its exclusion list has one pattern, and it does not match AdminBean.
    assertEquals(1, utilities.getExcludeEJBPatterns().size());

    EJBRef ref = new EJBRef("Sales", "com.acme.SalesBean", reports);
    // An EJB reference reaches the server through its app.
    assertSame(server, ref.getEJBApp().getServer());
  }

  @Test
  void opensTheAppsJNDIContext() throws Exception
  {
    EJBAppServerRef server = loadFromRegistry().getServer("AppServer1");
    // the app server's JNDI can't be had here: an in-memory provider stands in
    server.setContextFactory("org.osjava.sj.MemoryContextFactory");
    InitialContext context = server.getApp("ReportActions").getJNDIContext();
    // The provider URL is the server's real JNDI URL with the app context appended after a slash,
    // and the app's credentials go into the environment.
    assertEquals("t3://localhost:7001/ReportActions", context.getEnvironment().get(Context.PROVIDER_URL));
    assertEquals("reportuser", context.getEnvironment().get(Context.SECURITY_PRINCIPAL));
    assertEquals("appsecret", context.getEnvironment().get(Context.SECURITY_CREDENTIALS));
    // Binding and then looking up a name shows the context is live.
    context.bind("SalesBean", "sales");
    assertEquals("sales", context.lookup("SalesBean"));

    // An explicit URL replaces the computed one.
    assertEquals("t3://other:7001/x", server.getApp("Utilities").getJNDIContext("t3://other:7001/x").getEnvironment().get(Context.PROVIDER_URL));
    // An app with nothing configured cannot open a context and throws NamingException.
    assertThrows(javax.naming.NamingException.class, () -> new EJBAppRef().getJNDIContext());
  }

  @Test
  void refusesServersWithoutAccountOrCredentials() throws Exception
  {
    // The server fragment is left open so each case can append an account and the closing tags.
    String server = "<appserver><context-factory>f</context-factory><jndi-url>t3://h:1</jndi-url><server-name>S2</server-name>";
    ConfigException e = assertThrows(ConfigException.class, () -> EJBTargetsConfig.loadFromXML(parse("<ejb-targets>" + server + "</appserver></ejb-targets>")));
    // A server without an account is refused, naming the server.
    assertEquals("No account is configured for server S2.", e.getLocalizedMessage());

    e = assertThrows(ConfigException.class,
        () -> EJBTargetsConfig.loadFromXML(parse("<ejb-targets>" + server + "<account>FinanceAccount</account></appserver></ejb-targets>")));
    assertEquals("credentialsLookupError", e.getMessage());
    // The finance key cannot be resolved from the test store, and the message names the key and
    // the credential map.
    assertEquals("The credentials for key finance in credential map oracle.bi.actions could not be looked up.", e.getLocalizedMessage());

    // Here the server's account resolves but the app's own account does not, and that failure
    // surfaces with the same key.
    e = assertThrows(ConfigException.class, () -> EJBTargetsConfig.loadFromXML(parse("<ejb-targets>" + server
        + "<account>EJBServerAccount</account></appserver><ejb-app><server>S2</server><app-context>A</app-context>"
        + "<account>FinanceAccount</account></ejb-app></ejb-targets>")));
    assertEquals("credentialsLookupError", e.getMessage());
  }
}
