/*
 * Wraps the java.util.logging logger "oracle.bi.actions" in one shared instance. It resolves
 * message keys through a bundle loaded once for the default locale and logs through logp with an
 * explicit source class and method. Throwables and system exceptions take a key or the fixed
 * "unhandledError" text. Framework exceptions take their source from their own top stack frame.
 * Plain messages default to FINE, and entry/exit tracing passes its arguments as record
 * parameters.
 */
package oracle.bi.action.logging;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bi.action.invoke.ActionFrameworkException;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;

public class ActionFrameworkLogger
{
    /**
     * The locale is read once at class load, so a later change to the default locale does not
     * alter the messages.
     */
    private static final Messages s_bundle = MessagesFactory.getActionFrameworkBundle(Locale.getDefault());
    private static final ActionFrameworkLogger s_instance = new ActionFrameworkLogger();
    private static final Logger s_logger = Logger.getLogger("oracle.bi.actions");

    protected ActionFrameworkLogger()
    {
    }

    public static final ActionFrameworkLogger getInstance()
    {
        return s_instance;
    }

    public Logger getLogger()
    {
        return s_logger;
    }

    /**
     * Always logs at SEVERE with the fixed "unhandledError" message and no parameters.
     */
    public void logThrowable(Throwable t, Class clazz, String methodName)
    {
        getLogger().logp(
                Level.SEVERE,
                clazz.getName(),
                methodName,
                s_bundle.findMessage("unhandledError"),
                t);
    }

    public void logThrowable(Throwable t, Level level, Class clazz, String methodName, String key, String... params)
    {
        getLogger().logp(
                level,
                clazz.getName(),
                methodName,
                s_bundle.findMessage(key, params),
                t);
    }

    public void logSystemException(Exception t, Level level, Class clazz, String methodName, String key, String... params)
    {
        getLogger().logp(
                level,
                clazz.getName(),
                methodName,
                s_bundle.findMessage(key, params),
                t);
    }

    /**
     * Defaults to FINER, so these records are dropped unless the logger is set to that level or
     * finer.
     */
    public void logSystemException(Exception t, Class clazz, String methodName, String key, String... params)
    {
        logSystemException(t, Level.FINER, clazz, methodName, key, params);
    }

    public void logActionFrameworkException(ActionFrameworkException e)
    {
        logActionFrameworkException(e, Level.FINER);
    }

    public void logActionFrameworkException(ActionFrameworkException e, Level level)
    {
        // The source comes from the exception's first stack frame, where it was filled in, rather
        // than from the caller. The stack trace must be non-empty, or indexing element 0 throws
        // ArrayIndexOutOfBoundsException.
        StackTraceElement[] stackTrace = e.getStackTrace();
        StackTraceElement stInfo = stackTrace[0];
        getLogger().logp(
                level,
                stInfo.getClassName(),
                stInfo.getMethodName(),
                e.getLocalizedMessage(s_bundle),
                e);
    }

    /**
     * Same source lookup, but the text comes from the given key rather than from the exception's
     * own localized message.
     */
    public void logActionFrameworkException(ActionFrameworkException e, Level level, String messageKey,
            String... messageParams)
    {
        StackTraceElement[] stackTrace = e.getStackTrace();
        StackTraceElement stInfo = stackTrace[0];
        getLogger().logp(
                level,
                stInfo.getClassName(),
                stInfo.getMethodName(),
                s_bundle.findMessage(messageKey, messageParams),
                e);
    }

    public String logMessage(Class clazz, String methodName, String messageKey, String... params)
    {
        return logMessage(Level.FINE, clazz, methodName, messageKey, params);
    }

    /**
     * Returns the resolved text so callers can reuse the same wording, for example in a message
     * they build.
     */
    public String logMessage(Level level, Class clazz, String methodName, String messageKey, String... params)
    {
        String message = s_bundle.findMessage(messageKey, params);
        logMessage(level, clazz, methodName, message);
        return message;
    }

    public void logMessage(Level level, Class clazz, String methodName, String message)
    {
        getLogger().logp(
                level,
                clazz.getName(),
                methodName,
                message);
    }

    /**
     * Logs the literal "ENTRY" with the arguments as record parameters; exiting does the same with
     * "RETURN".
     */
    public void entering(Class clazz, String methodName, Object... params)
    {
        getLogger().logp(Level.FINE, clazz.getName(), methodName, "ENTRY", params);
    }

    public void exiting(Class clazz, String methodName, Object... params)
    {
        getLogger().logp(Level.FINE, clazz.getName(), methodName, "RETURN", params);
    }

    public static ActionFrameworkLogger getContextLogger()
    {
        return getInstance();
    }
}
