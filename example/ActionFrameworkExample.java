/*
 * Starts the action service, prints each configured registry with its content type and aliased
 * location URL, then calls the bean's annotated target method through reflection. The assignments
 * are matched to the target's parameters by position, so they must follow the method's parameter
 * order. Each assignment becomes an ActionParameter typed from the declared Java parameter type.
 * The filled map then supplies both the signature used to look up the method and the argument
 * values passed to it.
 */
import java.lang.reflect.Method;
import java.util.Locale;

import oracle.bi.action.annotation.OBIActionParameter;
import oracle.bi.action.annotation.OBIActionTarget;
import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.invoke.ActionParameter;
import oracle.bi.action.invoke.ActionParameterMap;
import oracle.bi.action.invoke.ActionParameterType;
import oracle.bi.action.invoke.RegistryInfo;
import oracle.bi.action.ws.BIActionServiceBase;
import oracle.bi.action.ws.types.AssignType;
import oracle.bi.action.ws.types.IntAssign;
import oracle.bi.action.ws.types.StringAssign;

/**
 * Starts the action service on the BI domain config named by -Doracle.bi.domain.config,
 * prints its registries, then calls an action bean's target method with parameters
 * filled from SOAP assignments.
 */
public class ActionFrameworkExample
{
  /** A small action bean. */
  public static class GreetingBean
  {
    @OBIActionTarget
    public String greet(@OBIActionParameter(name = "name", prompt = "Who to greet") String name,
                        @OBIActionParameter(name = "times", prompt = "How many times") long times)
    {
      // With name "World" and times 2 this builds "Hello World! Hello World! ", and trim drops the
      // trailing space.
      return ("Hello " + name + "! ").repeat((int) times).trim();
    }
  }

  public static void main(String[] args) throws Exception
  {
    new BIActionServiceBase().init();
    ActionFrameworkConfigReader reader = ActionFrameworkConfigReader.getInstance();
    for (RegistryType registry : reader.getRegistries())
    {
      RegistryInfo info = new RegistryInfo(registry, reader.getContentType(registry.getContentType()));
      System.out.println("Registry " + info.getName() + " (" + info.getContentType().getTypename() + ") at "
          + RegistryInfo.getAliasedURL(info.getLocation().getURL().toString()).getValue());
    }

    StringAssign name = new StringAssign();
    name.setName("name");
    name.getValue().add("World");
    IntAssign times = new IntAssign();
    times.setName("times");
    times.getValue().add(2);
    AssignType[] assigns = { name, times };

    // one action parameter per argument of the target method, in order
    GreetingBean bean = new GreetingBean();
    Method target = null;
    // getMethods also returns Object's public methods, which carry no OBIActionTarget annotation,
    // so only greet is picked here.
    for (Method m : GreetingBean.class.getMethods())
      if (m.isAnnotationPresent(OBIActionTarget.class))
        target = m;
    ActionParameterMap params = new ActionParameterMap();
    for (int i = 0; i < target.getParameterCount(); i++)
    {
      // The annotation's name, not the Java parameter name, gives the action parameter its name.
      OBIActionParameter p = target.getParameters()[i].getAnnotation(OBIActionParameter.class);
      ActionParameter param = new ActionParameter(p.name(), ActionParameterType.getParamType(target.getParameterTypes()[i]), i);
      // assigns[i] must line up with parameter i: index 0 is the string "World" and index 1 is the
      // int 2.
      param.setValue(assigns[i], Locale.ENGLISH);
      params.add(param);
    }

    // The lookup only finds greet if the map's parameter types match the declared String and long
    // exactly.
    Method method = GreetingBean.class.getMethod(target.getName(), params.getParameterTypes());
    System.out.println(target.getName() + " returned: " + method.invoke(bean, params.getJavaParameterValues()));
  }
}
