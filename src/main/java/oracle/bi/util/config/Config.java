package oracle.bi.util.config;

import java.io.File;

/**
 * Configuration file helpers.
 */
public class Config
{
  /**
   * @param path path of a config file
   * @return the file at that path
   */
  public static File getFileFromPath(String path)
  {
    return new File(path);
  }
}
