/*
 * Reports configuration problems through ActionFrameworkException, using the JVM default locale in
 * every constructor. Public keys name missing, ambiguous and failed-initialization cases, with
 * badConfig as the default. Only the file-and-cause constructor records the config file; the other
 * constructors leave it null unless setConfigFile is called.
 */
package oracle.bi.action.invoke;

import java.util.Locale;

public class ConfigException extends ActionFrameworkException {

    private static final long serialVersionUID = 2805981664511836951L;
    private String _configFile;

    public static final String DEFAULT_MSG_KEY = "badConfig"; //$NON-NLS-1$
    public static final String MISSING_CFG_ELEMENT_KEY = "configMissingElement"; //$NON-NLS-1$
    public static final String AMBIGUOUS_CFG_ELEMENT_KEY = "configAmbiguousElements"; //$NON-NLS-1$
    public static final String CONFIG_INITIALIZATION_FAILED = "configInitializationFailed"; //$NON-NLS-1$
    

    public ConfigException(String messageKey, String aFile, Throwable aT) {
        // The cause's message and then the file name become the message arguments; a null cause
        // throws NullPointerException at aT.getMessage().
        super(Locale.getDefault(), messageKey, aT, aT.getMessage(), aFile);
        _configFile = aFile;
    }

    public ConfigException(String messageKey, Throwable aCause, String... params) {
        super(Locale.getDefault(), messageKey, aCause, params);
    }

    public ConfigException(String messageKey, String... params) {
        super(Locale.getDefault(), messageKey, params);
    }

    public String getConfigFile() {
        return _configFile;
    }

    public void setConfigFile(String configFile) {
        _configFile = configFile;
    }

    @Override
    public String getDefaultMessageKey() {
        return DEFAULT_MSG_KEY;
    }
}
