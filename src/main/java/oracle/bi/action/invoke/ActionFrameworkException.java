package oracle.bi.action.invoke;

import java.util.Locale;

import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.util.StringUtil;

/**
 * The action framework exception which all other exception classes are subclassed from.
 * Deals with localised messages using the Locale supplied to the exception.
 */
public abstract class ActionFrameworkException extends Exception {
    private static final long serialVersionUID = -1206853413596051822L;

    private String[] _params;

    private Locale _messageLocale;

    private boolean _isTranslated;

    /**
     * Constructor sets an already translated message plus any cause
     * 
     * @param msg
     * @param t
     */
    public ActionFrameworkException(String msg, Throwable t) {
        super(msg, t);
        _isTranslated = true;
    }

    public ActionFrameworkException(Locale locale, String msg, String... params) {
        super(msg);
        _params = params;
        setMessageLocale(locale);
    }

    public ActionFrameworkException(Locale locale, String msg, Throwable t, String... params) {
        super(msg, t);
        _params = params;
        setMessageLocale(locale);
    }

    /**
     * Looks up the message key and parameters in the given messages, unless the message is already translated.
     * @param messages
     * @return the localized message
     */
    public String getLocalizedMessage(Messages messages) {
        if (_isTranslated) {
            return getMessage();
        }

        return messages.findMessage(getMessage(), getParams());
    }

    @Override
    public String getLocalizedMessage() {
        if (_isTranslated) {
            return getMessage();
        }

        Locale iLocale = getMessageLocale();
        if (iLocale == null) {
            iLocale = Locale.getDefault();
        }

        Messages aBundle = MessagesFactory.getActionFrameworkBundle(iLocale);
        return getLocalizedMessage(aBundle);
    }

    @Override
    public String getMessage() {
        if (_isTranslated) {
            return super.getMessage();
        }
        if (StringUtil.isEmpty(super.getMessage())) {
            return getDefaultMessageKey();
        }

        return super.getMessage();
    }
    
    /**
     * Returns a default message key if one exists for this exception type or subtype.
     * @return a default message key for this exception type
     */
    public abstract String getDefaultMessageKey();

    public String[] getParams() {
        return _params;
    }

    public void setParams(String... params) {
        _params = params;
    }

    public void setMessageLocale(Locale locale) {
        _messageLocale = locale;
    }

    public Locale getMessageLocale() {
        return _messageLocale;
    }
}
