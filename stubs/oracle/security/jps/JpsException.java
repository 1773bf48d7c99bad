/*
 * Stand-in for Oracle Platform Security's exception, which can't be had here:
 * thrown when the credential store can't be read.
 */
package oracle.security.jps;

public class JpsException extends Exception
{
  private static final long serialVersionUID = 1L;

  public JpsException(String message)
  {
    super(message);
  }

  public JpsException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
