/*
 * Stores action parameters keyed by name, keeps a second index of the ones whose value is not set,
 * and turns them into the ordered arrays used to invoke a target method. Each list and array comes
 * from getParameters or is sorted with ActionParamOrderComparator. As a result, position i in
 * getParameterTypes, getJavaParameterValues and getParameterValues refers to the same parameter.
 * The add and remove methods keep both maps in step.
 */
package oracle.bi.action.invoke;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used by the action framework to store parameters used
 * for actions.
 *
 */
public class ActionParameterMap implements Serializable{

    static final long serialVersionUID = 4663475957099902603L;
    /**
     * Keyed by getName, so adding a parameter under an existing name replaces the earlier one.
     */
    private Map<String, ActionParameter> _params = new HashMap<String, ActionParameter>();
    // unset parameters are also kept separately
    private Map<String, ActionParameter> _emptyParams = new HashMap<String, ActionParameter>();
    
    public ActionParameterMap() {};
    
    public void add(ActionParameter aParam) {
        _params.put(aParam.getName(), aParam);
        // Adding a name first unset and then again with a value removes it from the unset index,
        // so the name is no longer reported as unset.
        if(!aParam.isValueSet()) {
            this._emptyParams.put(aParam.getName(), aParam);
        } else {
            this._emptyParams.remove(aParam.getName());
        }
    }

    /**
     * Removal goes by name only, so whichever parameter is stored under that name is removed, not
     * necessarily this object.
     */
    public void remove(ActionParameter aParam) {
        _params.remove(aParam.getName());
        _emptyParams.remove(aParam.getName());
    }
    
    //  ===== Support methods =============================================================
    public List<ActionParameter> getParameters() {
        // The values are copied before sorting, so the returned unmodifiable list is a snapshot
        // that later add or remove calls do not change.
        ArrayList<ActionParameter> result = new ArrayList<ActionParameter>(_params.values());
        Collections.sort(result, new ActionParamOrderComparator());
        return Collections.unmodifiableList(result);
    }

    public List<ActionParameter> getUnsetParameters() {
        ArrayList<ActionParameter> result = new ArrayList<ActionParameter>(_emptyParams.values());
        Collections.sort(result, new ActionParamOrderComparator());
        return Collections.unmodifiableList(result);
    }
    
    public Map<String, ActionParameter> getUnsetParameterMap() {
        // Returns the backing map, not a copy, so it reflects later add and remove calls.
        return this._emptyParams;
    }
    
    public List<ActionParameter> getParametersStartingWith(String partialName) {
        ArrayList<ActionParameter> result = new ArrayList<ActionParameter>();
        Collection<ActionParameter> params = _params.values();
        
        for(ActionParameter param : params) {
            // The prefix match is case-sensitive, and an empty partialName matches every
            // parameter.
            if(param.getName().startsWith(partialName)) {
                result.add(param);
            }
        }
        
        Collections.sort(result, new ActionParamOrderComparator());
        return Collections.unmodifiableList(result);
    }
    
    public Class[] getParameterTypes() {
        List<ActionParameter> params = getParameters();
        // Entry i lines up with entry i of getJavaParameterValues, because both come from
        // getParameters in the same sorted order.
        Class[] types = new Class[params.size()];
        
        for(int iii = 0; iii < types.length; iii++) {
            // interpret parameter values for the paramter types that
            // need to be used for invoking the target method
            types[iii] = params.get(iii).getParameterTargetType().getJavaClass();
        }
        
        return types;
    }
    
    public Object[] getJavaParameterValues() throws ParameterMismatchException {
        List<ActionParameter> params = getParameters();
        // A ParameterMismatchException from getJavaValue stops the loop and propagates, so no
        // partially filled array is returned.
        Object[] values = new Object[params.size()];
        
        for(int iii = 0; iii < values.length; iii++) {
            // interpret parameter value as a parameter type
            // that will be used when invoking the target method.
            values[iii] = params.get(iii).getJavaValue();
        }
        
        return values;
    }

    public Object[] getParameterValues() {
        List<ActionParameter> params = getParameters();
        Object[] values = new Object[params.size()];
        
        // Unlike getJavaParameterValues, these are the stored values with no conversion to target
        // types.
        for(int iii = 0; iii < values.length; iii++) {
            // get the raw value that was stored in the action parameter.
            values[iii] = params.get(iii).getValue();
        }
        
        return values;
    }

    public ActionParameter getParam(String string) {
        // Returns null when no parameter has that name.
        return this._params.get(string);
    }
}
