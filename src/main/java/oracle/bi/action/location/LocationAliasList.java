/*
 * Keeps a two-way registry of InternalLocationAlias entries, indexed by alias label and by real
 * path. It translates paths between real and aliased forms using the first registered alias that
 * matches. addAlias writes to both maps together, so the two maps always hold the same entries.
 */
package oracle.bi.action.location;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is not thread-safe.
 *
 */
public class LocationAliasList
{
    private Map<String, InternalLocationAlias> _mapByAlias = new HashMap<String, InternalLocationAlias>();
    private Map<String, InternalLocationAlias> _mapByPath = new HashMap<String, InternalLocationAlias>();

    public LocationAliasList()
    {
    }
    
    public boolean addAlias(InternalLocationAlias alias)
    {
        // An alias is rejected if it is already present, or if another entry uses its label or its
        // real path. This keeps labels and paths one-to-one.
        if (_mapByAlias.containsValue(alias)) return false;

        if (lookUpByAlias(alias.getPathAlias()) != null) return false;

        if (lookUpByPath(alias.getRealPath()) != null) return false;

        _mapByAlias.put(alias.getPathAlias(), alias);
        _mapByPath.put(alias.getRealPath(), alias);

        return true;
    }

    protected String getAliasedPath(String path)
    {
        String result = path;

        // HashMap iteration order is unspecified, so when several aliases match, which one wins is
        // not fixed. If nothing matches, the path is returned unchanged.
        for (InternalLocationAlias a : getAliases())
        {
            if (a.matchesRealPath(path))
            {
                result = a.convertToAliasedPath(path);
                break;
            }
        }

        return result;
    }

    protected String getRealPath(String path)
    {
        String result = path;

        for (InternalLocationAlias a : getAliases())
        {
            if (a.matchesAliasPath(path))
            {
                result = a.convertToRealPath(path);
                break;
            }
        }

        return result;
    }

    public InternalLocationAlias[] getAliases()
    {
        return _mapByAlias.values().toArray(new InternalLocationAlias[_mapByAlias.size()]);
    }

    public int size()
    {
        return _mapByAlias.size();
    }
    
    protected void addAll(InternalLocationAlias[] locationAlias)
    {
        for (InternalLocationAlias ial : locationAlias)
        {
            // Entries rejected as duplicates are skipped silently, because the boolean result is
            // ignored.
            addAlias(ial);
        }
    }

    private InternalLocationAlias lookUpByPath(String realPath)
    {
        return _mapByPath.get(realPath);
    }

    private InternalLocationAlias lookUpByAlias(String label)
    {
        return _mapByAlias.get(label);
    }

}
