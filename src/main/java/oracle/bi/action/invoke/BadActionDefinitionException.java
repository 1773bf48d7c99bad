/*
 * Signals a malformed action definition as a locale-aware framework exception. Both constructors
 * pass the locale, the message key and the string arguments, optionally with a cause, up to
 * ActionFrameworkException, and badActionDefinition is the default key.
 */
package oracle.bi.action.invoke;

import java.util.Locale;

public class BadActionDefinitionException extends ActionFrameworkException {

	private static final long serialVersionUID = -570865622782158112L;
	public static final String DEFAULT_MSG_KEY = "badActionDefinition"; //$NON-NLS-1$

    public BadActionDefinitionException(Locale iLocale, String msgKey, String... params) {
        super(iLocale, msgKey, params);
    }

    public BadActionDefinitionException(Locale iLocale, String msgKey, Throwable t, String... params) {
        super(iLocale, msgKey, t, params);
    }

	@Override
	public String getDefaultMessageKey() {
		return DEFAULT_MSG_KEY;
	}

}
