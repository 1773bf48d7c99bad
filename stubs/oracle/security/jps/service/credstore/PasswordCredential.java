/*
 * Stand-in for Oracle Platform Security's password credential, which can't be had here:
 * a user name and password read from the credential store.
 */
package oracle.security.jps.service.credstore;

public class PasswordCredential
{
  private final String _name;
  private final char[] _password;

  public PasswordCredential(String name, char[] password)
  {
    _name = name;
    _password = password;
  }

  public String getName()
  {
    return _name;
  }

  public char[] getPassword()
  {
    return _password;
  }
}
