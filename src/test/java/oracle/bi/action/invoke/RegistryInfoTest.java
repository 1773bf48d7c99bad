/*
 * Checks how RegistryInfo describes a registry, both from a registry entry of the sample domain
 * config read through ActionFrameworkConfigReader and from values passed straight to its
 * constructor. It also checks that the dynamic WSDL registry is recognised by the first element of
 * an implementation's registry path, and that the domain config yields no proxy.
 */
package oracle.bi.action.invoke;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.Proxy;
import java.net.URL;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.util.ProxyUtils;
import oracle.bi.action.util.RegistryPath;
import oracle.bi.action.ws.types.ImplementationType;
import oracle.bi.util.config.DomainConfigLocator;

import org.junit.jupiter.api.Test;

class RegistryInfoTest
{
  @Test
  void describesTheConfiguredRegistries() throws Exception
  {
    // Points the domain config locator at the sample folder before initialize reads it; the
    // property is JVM-wide and stays set for later tests.
    System.setProperty(DomainConfigLocator.DOMAIN_CONFIG_PROPERTY, "src/main/config");
    ActionFrameworkConfigReader reader = ActionFrameworkConfigReader.initialize();

    RegistryType webServices = reader.getRegistry(new RegistryPath("/WebServices"));
    // RegistryInfo takes the content type resolved separately from the registry's content type
    // name.
    RegistryInfo info = new RegistryInfo(webServices, reader.getContentType(webServices.getContentType()));
    assertEquals("WebServices", info.getName());
    assertEquals("webservices", info.getContentType().getTypename());
    assertEquals(new URL("http://localhost:9704/bi/services/registry"), info.getLocation().getURL());
    assertEquals("oracle.bi.action.registry.WebServiceRegistryProvider", info.getProviderClassName());
    // The web service registry has an expiry of 3600 and no custom config.
    assertEquals(3600, info.getExpiryPeriod());
    assertNull(info.getCustomConfig());

    RegistryType javaMethods = reader.getRegistry(new RegistryPath("/JavaMethods"));
    info = new RegistryInfo(javaMethods, reader.getContentType(javaMethods.getContentType()));
    // The Java methods registry has expiry 0 and carries its ejb-targets element as custom config.
    assertEquals(0, info.getExpiryPeriod());
    assertEquals("ejb-targets", info.getCustomConfig().getTagName());

    // the domain config names no proxy
    assertSame(Proxy.NO_PROXY, ProxyUtils.getProxy(new URL("http://example.com/")));
  }

  @Test
  void describesARegistryGivenByHand() throws Exception
  {
    // A relative file path as location becomes a file location resolved to an absolute path.
    RegistryInfo info = new RegistryInfo("Local", "Files", "target/registry", "x.Provider", 60);
    assertTrue(info.getLocation().isFileLocation());
    assertEquals(new File("target/registry").getAbsolutePath(), info.getLocation().getLocationAsString());
    // A null location yields no Location object rather than an error.
    assertNull(new RegistryInfo("None", null, null, null, 0).getLocation());

    ImplementationType impl = new ImplementationType();
    // The first path element is the dynamic WSDL registry name and the WSDL address follows as the
    // rest of the path.
    impl.setRegistryPath("/" + RegistryInfo.DYNAMIC_WSDL_REG_NAME + "/http://h/ws?wsdl");
    assertTrue(RegistryInfo.isDynamicWSDLRegistry(impl));
    impl.setRegistryPath("/WebServices/Finance");
    assertFalse(RegistryInfo.isDynamicWSDLRegistry(impl));
  }
}
