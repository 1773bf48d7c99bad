/*
 * Orders action parameters in ascending order of their numeric order value, and treats equal order
 * values as equal.
 */
package oracle.bi.action.invoke;

import java.util.Comparator;

public class ActionParamOrderComparator implements Comparator<ActionParameter> {

    public int compare(ActionParameter a1, ActionParameter a2) {
        if(a1.getOrder() > a2.getOrder()) {
            return 1;
        }
        else if(a1.getOrder() < a2.getOrder()) {
            return -1;
        }
        else {
            return 0;
        }
    }    
}
