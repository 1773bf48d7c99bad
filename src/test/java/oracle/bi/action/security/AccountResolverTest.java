/*
 * Runs the account and service-access lookups against the configuration under src/main/config. A
 * registry path takes the policy of its deepest configured match, and that policy decides between
 * identity propagation and a named account. An account's credential key is then used to read a
 * user and password from the properties store named by a system property.
 */
package oracle.bi.action.security;

import static org.junit.jupiter.api.Assertions.*;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.ServiceAuthType;
import oracle.bi.action.util.RegistryPath;
import oracle.bi.security.opss.CredentialReader;
import oracle.bi.util.config.DomainConfigLocator;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.PasswordCredential;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AccountResolverTest
{
  @BeforeAll
  static void readDomainConfig() throws Exception
  {
    // The config directory must be named before initialize reads it.
    System.setProperty(DomainConfigLocator.DOMAIN_CONFIG_PROPERTY, "src/main/config");
    ActionFrameworkConfigReader.initialize();
  }

  @Test
  void picksTheDeepestMatchingServiceAccess() throws Exception
  {
    ServiceAuthType payroll = AccountResolver.findBestMatchServiceAccessPolicy(new RegistryPath("/WebServices/Finance/Payroll/Run"));
    assertEquals("PayrollPolicy", payroll.getPolicy());
    assertTrue(AccountResolver.useIdentityPropagation(new RegistryPath("/WebServices/Finance/Payroll/Run")));
    // Payroll propagates the caller's identity, so it resolves to no account.
    assertNull(AccountResolver.getAccount(new RegistryPath("/WebServices/Finance/Payroll/Run")));

    assertEquals("FinanceAccount", AccountResolver.getAccount(new RegistryPath("/WebServices/Finance/Invoices")).getName());
    assertEquals("WebServiceAccount", AccountResolver.getAccount(new RegistryPath("/WebServices/Weather")).getName());
    assertFalse(AccountResolver.useIdentityPropagation(new RegistryPath("/WebServices/Weather")));

    // the only entry of JavaMethods is empty: no access
    assertNull(AccountResolver.findBestMatchServiceAccessPolicy(new RegistryPath("/JavaMethods/ReportActions")));
    assertFalse(AccountResolver.useIdentityPropagation(new RegistryPath("/JavaMethods/ReportActions")));
    // A path under no configured registry yields no account rather than an error.
    assertNull(AccountResolver.getAccount(new RegistryPath("/Unknown/x")));
    // A freshly built ServiceAuthType counts as empty.
    assertTrue(AccountResolver.isServiceAccessElementEmpty(new ServiceAuthType()));
    assertNull(AccountResolver.lookupAccount(null));
  }

  @Test
  void readsCredentialsFromTheStore() throws Exception
  {
    // With no store property set, reading any credential throws JpsException before any file is
    // opened.
    System.clearProperty(CredentialReader.STORE_PROPERTY);
    assertThrows(JpsException.class, () -> AccountResolver.getCredentials("webservice"));

    System.setProperty(CredentialReader.STORE_PROPERTY, "src/test/resources/credentials.properties");
    String key = AccountResolver.lookupAccount("WebServiceAccount").getCredentialkey();
    PasswordCredential credential = AccountResolver.getCredentials(key);
    assertEquals("wsuser", credential.getName());
    assertArrayEquals("wssecret".toCharArray(), credential.getPassword());
    // FinanceAccount's key has no user and password pair in the store file, so the lookup returns
    // null.
    assertNull(AccountResolver.getCredentials(AccountResolver.lookupAccount("FinanceAccount").getCredentialkey()));
  }
}
