package oracle.bi.action.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An action bean exposing a method annotated with the OBIActionTarget annotation can
 * annotate the arguments of that method with the OBIActionParameter annotation in order
 * to provide a name and prompt string that the action framework can use to obtain values for
 * the action arguments.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface OBIActionParameter {

    /**
     * Name of action method parameter
     */
    public String name();
    
    /**
     * Prompt string to associate with the action method parameter
     */
    public String prompt();
}
