/*
 * Exercises the singleton action framework config reader in a fixed order: first that it hands out
 * no instance before a successful initialize and stays uninitialised after bad input, then that
 * initializing from the sample domain config file yields the instance getInstance returns and
 * answers each kind of lookup. The order annotations matter because the reader's state is static
 * and shared, and the second test leaves it initialised, after which the first test's getInstance
 * failure would no longer hold.
 */
package oracle.bi.action.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.util.RegistryPath;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ActionFrameworkConfigReaderTest
{
  static final File SAMPLE = new File("src/main/config/actionframeworkconfig.xml");

  @Test
  @Order(1)
  void refusesAMissingOrInvalidFile()
  {
    // Before any initialize, getInstance throws with the message key as its message rather than a
    // localized text.
    assertEquals("configInitializationFailed", assertThrows(ConfigException.class, ActionFrameworkConfigReader::getInstance).getMessage());

    File invalid = new File(SAMPLE.getParentFile(), "invalid.xml");
    // The stream holds registries and content types but no accounts, which the reader must reject;
    // the error names the file by its absolute path, while the content comes from the stream.
    InputStream noAccounts = new ByteArrayInputStream("<obi-action-config><registries/><content-types/></obi-action-config>".getBytes());
    ConfigException e = assertThrows(ConfigException.class, () -> ActionFrameworkConfigReader.initialize(invalid, noAccounts));
    assertTrue(e.getLocalizedMessage().startsWith("The action framework configuration file " + invalid.getAbsolutePath() + " could not be read: "),
        e.getLocalizedMessage());
    assertEquals(invalid.getAbsolutePath(), e.getConfigFile());
    // A null stream is refused as well, and after both failures the reader must still report
    // itself uninitialised.
    assertThrows(ConfigException.class, () -> ActionFrameworkConfigReader.initialize(invalid, null));
    assertFalse(ActionFrameworkConfigReader.isInitialised());
  }

  @Test
  @Order(2)
  void answersFromTheDomainConfig() throws Exception
  {
    ActionFrameworkConfigReader reader;
    try (InputStream in = new FileInputStream(SAMPLE))
    {
      // The stream is closed by try-with-resources once initialize returns, and the lookups below
      // still succeed, so the reader has taken all it needs during the call.
      reader = ActionFrameworkConfigReader.initialize(SAMPLE, in);
    }
    assertSame(reader, ActionFrameworkConfigReader.getInstance());
    // The lookup goes by the first path element regardless of case: /javamethods finds the
    // registry named JavaMethods, and an unknown first element yields null rather than an
    // exception.
    assertEquals("JavaMethods", reader.getRegistry(new RegistryPath("/javamethods/ReportActions")).getName());
    assertNull(reader.getRegistry(new RegistryPath("/Unknown/x")));
    assertEquals(2, reader.getRegistries().size());
    assertEquals("finance", reader.getAccessAccount("FinanceAccount").getCredentialkey());
    assertNull(reader.getAccessAccount("Nobody"));
    assertEquals("PayrollPolicy", reader.getPolicyReference("PayrollPolicy").getName());
    assertNull(reader.getPolicyReference("Nothing"));
    assertEquals(2, reader.getAliases().size());
    assertEquals(2, reader.getContentTypes().size());
    assertEquals("javamethods", reader.getContentType("javamethods").getTypename());
    assertTrue(reader.isNarrowingConversionPermitted());
    assertFalse(reader.isRoundingPermitted());
    assertNull(reader.getProxy());
    assertNull(reader.getEBusinessSuiteConfiguration());
    assertNull(reader.getSiebelCRMConfiguration());
    assertNull(reader.getSiebelCRMWorkflowConfiguration());
  }
}
