package oracle.bi.action.invoke;

import java.util.List;

import oracle.bi.action.ws.types.AssignType;

/** Builds SOAP assignments for the tests. */
final class Assigns
{
  /** Names the assignment and adds the value to its own value list. */
  @SuppressWarnings("unchecked")
  static <T extends AssignType> T assign(T assign, String name, Object value) throws Exception
  {
    assign.setName(name);
    ((List<Object>) assign.getClass().getMethod("getValue").invoke(assign)).add(value);
    return assign;
  }
}
