/*
 * Stand-in for the reader of Oracle Platform Security's credential store (OPSS CSF),
 * which can't be had here. The store is a properties file named by the system property
 * oracle.bi.credential.store, holding for each key of a map:
 *   <map>.<key>.user=...
 *   <map>.<key>.password=...
 */
package oracle.bi.security.opss;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.PasswordCredential;

public class CredentialReader
{
  /** System property naming the credential store file */
  public static final String STORE_PROPERTY = "oracle.bi.credential.store";

  private final String _map;

  /**
   * @param map name of the credential map
   */
  public CredentialReader(String map)
  {
    _map = map;
  }

  /**
   * @param key credential key in the map
   * @return the credential, or null if the map holds none under that key
   * @throws JpsException if the store can't be read
   */
  public PasswordCredential getPasswordCredential(String key) throws JpsException
  {
    String storeFile = System.getProperty(STORE_PROPERTY);
    if (storeFile == null)
      throw new JpsException("No credential store: the system property " + STORE_PROPERTY + " is not set");

    Properties store = new Properties();
    try (InputStream in = new FileInputStream(storeFile))
    {
      store.load(in);
    }
    catch (IOException e)
    {
      throw new JpsException("Cannot read the credential store " + storeFile, e);
    }

    String user = store.getProperty(_map + "." + key + ".user");
    String password = store.getProperty(_map + "." + key + ".password");
    if (user == null || password == null)
      return null;
    return new PasswordCredential(user, password.toCharArray());
  }
}
