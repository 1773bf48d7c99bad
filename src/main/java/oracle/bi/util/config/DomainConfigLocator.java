package oracle.bi.util.config;

import java.io.File;

/**
 * Locates the configuration files of the BI domain. The domain's config folder
 * is named by the system property oracle.bi.domain.config, the working directory
 * if it is not set.
 */
public class DomainConfigLocator
{
  /** System property naming the BI domain's config folder */
  public static final String DOMAIN_CONFIG_PROPERTY = "oracle.bi.domain.config";
  /** Name of the action framework config file in that folder */
  public static final String BI_ACTIONS_CONFIG_FILE = "actionframeworkconfig.xml";

  /**
   * @return the path of the action framework config file
   */
  public String getBIActionsConfigFilePath()
  {
    return new File(System.getProperty(DOMAIN_CONFIG_PROPERTY, "."), BI_ACTIONS_CONFIG_FILE).getPath();
  }
}
