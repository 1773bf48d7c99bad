package oracle.bi.util.logging;

import java.util.logging.Logger;

/**
 * Hands out the loggers of the BI server's components.
 */
public class LoggerBuilder
{
  /**
   * @param name logger name
   * @return the logger of that name
   */
  public static Logger getLogger(String name)
  {
    return Logger.getLogger(name);
  }
}
