package oracle.bi.action.security;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.AccountType;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.config.types.ServiceAuthType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.util.RegistryPath;
import oracle.bi.action.util.StringUtil;
import oracle.bi.security.opss.CredentialReader;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * Utility class for resolving accounts.
 */
public class AccountResolver
{
  /** 
   * CSF map value 
   */
  public static final String ACTIONS_CSF_MAP = "oracle.bi.actions";
  
  /**
   * Get access account for specified registry path.
   * @param registryPath registry path
   * @return access account
   */
  public static AccountType getAccount(RegistryPath registryPath) throws ConfigException
  {
    ServiceAuthType serviceAuth = findBestMatchServiceAccessPolicy(registryPath);
    if (serviceAuth==null) return null;
    return getAccount(serviceAuth);
  }
  
  /**
   * Get access account for specified registry path and service auth block.
   * @param serviceAuth service auth block to use
   * @return access account
   */
  public static AccountType getAccount(ServiceAuthType serviceAuth) throws ConfigException
  {
    String acct = serviceAuth.getAccount();
    if (acct!=null)
    {
        return lookupAccount(acct);        
    }
    return null;
  }

  /**
   * Get identity propagation setting for specified registry path.
   * @param registryPath registry path
   * @return true if identity propagation is enabled
   */
  public static boolean useIdentityPropagation(RegistryPath registryPath) throws ConfigException
  {
    ServiceAuthType serviceAuth = findBestMatchServiceAccessPolicy(registryPath);
    if (serviceAuth==null) return false;
    return serviceAuth.isPropagateIdentity();
  }

  /**
   * Returns the element in the service access policy that most closely matches the 
   * specified registry path. 
   * @param registryPath registry path
   * @return best matching service access policy element
   */
  public static ServiceAuthType findBestMatchServiceAccessPolicy(RegistryPath registryPath) throws ConfigException
  {
    ServiceAuthType bestMatch = null;
    RegistryType registry = ActionFrameworkConfigReader.getInstance().getRegistry(registryPath);
    if (registry==null) return null;
    
    List<ServiceAuthType> accessList = registry.getServiceAccess();
    if (accessList!=null)
    {
      for (ServiceAuthType svcAccess : accessList)
      {
        // If the element has a non-blank path and is not empty,
        // then check it against the registry path
        if (!StringUtil.isEmpty(svcAccess.getPath(),true) && !isServiceAccessElementEmpty(svcAccess))
        {
          RegistryPath accessPath = new RegistryPath(svcAccess.getPath());
          if (registryPath.startsWith(accessPath))
          {
            if (bestMatch==null)
              bestMatch = svcAccess;
            else
            {
              // Is this a closer match than the current best?
              RegistryPath bestPath = new RegistryPath("/" + registry.getName());
              if (bestMatch.getPath()!=null)
              {
                bestPath = new RegistryPath(bestMatch.getPath());
              }
              if (accessPath.getDepth() > bestPath.getDepth())
              {
                bestMatch=svcAccess;
              }
            }
          }
        }
        else
        {
          // Otherwise it's a top level access entry.  Always makes the grade, but is the bottom of the list
          if (bestMatch==null)
          {
            bestMatch=svcAccess;
          }
        }
      }
    }
    // Was the best match actually empty?  In that case we must assume there's
    // no access
    if (isServiceAccessElementEmpty(bestMatch))
    {
      bestMatch=null;
    }
    return bestMatch;
  }

  /**
   * Returns true if the specified service access element is empty, i.e. is pretty
   * much useless. 
   * @param svcAccess service access element to interrogate
   * @return true if the element is empty
   */
  public static boolean isServiceAccessElementEmpty(ServiceAuthType svcAccess)
  {
    if (svcAccess==null) return true;
    if (StringUtil.isEmpty(svcAccess.getAccount()) &&
        StringUtil.isEmpty(svcAccess.getPath()) &&
        StringUtil.isEmpty(svcAccess.getPolicy()))
    {
      return true;
    }
    return false;
  }

  /**
   * Get the access account with the specified account name.
   * @param accountName account name
   * @return access account
   */
  public static AccountType lookupAccount(String accountName) throws ConfigException
  {
    AccountType acct = null;
      if (accountName!=null)
      {
        acct = ActionFrameworkConfigReader.getInstance().getAccessAccount(accountName);
      }
      return acct;
  }
  
  /**
   * Get credentials as identified by credentials key
   * @param credentialsKey credentials key
   * @return credentials object which includes user credentials
   */  
  public static PasswordCredential getCredentials(final String credentialsKey) throws JpsException
  {
    final class GetCredentialsAction implements PrivilegedExceptionAction<PasswordCredential>
    {
      public PasswordCredential run() throws JpsException
      {
        return new CredentialReader(ACTIONS_CSF_MAP).getPasswordCredential(credentialsKey);
      }
    }
    
    try
    {
      return (AccessController.doPrivileged(new GetCredentialsAction()));
    }
    catch(PrivilegedActionException e)
    {
      throw (JpsException)e.getCause();
    }
  }
  
}
