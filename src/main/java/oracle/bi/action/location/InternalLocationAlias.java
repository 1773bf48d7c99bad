/*
 * Maps a real path fragment to an alias token written as @[name] and rewrites URLs in either
 * direction, replacing only the first place the fragment or token appears. Each conversion first
 * checks with its matches method, which is a case-sensitive substring test. A URL that is exactly
 * the real path or the token is swapped whole. Equality and hashing compare the "alias=real" text
 * without regard to case.
 */
package oracle.bi.action.location;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.bi.action.util.StringUtil;

public class InternalLocationAlias
{
    private String _realPath;
    private String _pathAlias;

    /**
     * Constructor
     * 
     * @param alias The alias name, stored wrapped as '@[alias]'.
     * @param realPath This may be a full path or partial path to part of a real path.
     */
    public InternalLocationAlias(String alias, String realPath)
    {
        setRealPath(realPath);
        setPathAlias(alias);
    }

    private void setRealPath(String realPath)
    {
        _realPath = realPath;
    }

    public String getRealPath()
    {
        return _realPath;
    }

    private void setPathAlias(String alias)
    {
        // The user provides only the alias name, but the real syntax is
        // '@[..]'
        _pathAlias = "@[" + alias + "]";
    }

    public String getPathAlias()
    {
        return _pathAlias;
    }

    /**
     * Wraps the token in \Q...\E so that '@' and the brackets match literally when
     * convertToRealPath passes it to replaceFirst as a regex.
     */
    public String getPathAliasForRegExp()
    {
        return "\\Q" + _pathAlias + "\\E";
    }

    @Override
    public String toString()
    {
        return _pathAlias + "=" + _realPath;
    }

    @Override
    public int hashCode()
    {
        // Lowercasing with Locale.ROOT lets aliases that differ only in ASCII case, which equals
        // treats as equal, get the same hash.
        return toString().toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public boolean equals(Object x)
    {
        if (x instanceof InternalLocationAlias)
        {
            InternalLocationAlias a = (InternalLocationAlias) x;
            return toString().equalsIgnoreCase(a.toString());
        }

        return false;
    }

    public String convertToAliasedPath(String url)
    {
        if (matchesRealPath(url))
        {
            String realPath = getRealPath();
            String pathAlias = getPathAlias();

            // An empty real path matches every URL, because indexOf("") is 0, so this guard
            // returns the URL unchanged instead of inserting the token.
            if (StringUtil.isEmpty(realPath) || StringUtil.isEmpty(pathAlias)) return url;

            if (url.equals(realPath)) return pathAlias;

            // The quoting makes both arguments literal. For example, alias "docs" with real path
            // "/shared/docs" turns "/shared/docs/a.xdo" into "@[docs]/a.xdo".
            return url.replaceFirst(Pattern.quote(realPath), Matcher.quoteReplacement(pathAlias));
        }

        return url;
    }

    public boolean matchesRealPath(String url)
    {
        if (url == null || getRealPath() == null) return false;

        return url.indexOf(getRealPath()) >= 0;
    }

    public String convertToRealPath(String url)
    {
        if (matchesAliasPath(url))
        {
            String realPath = getRealPath();
            String pathAlias = getPathAliasForRegExp();

            if (StringUtil.isEmpty(realPath) || StringUtil.isEmpty(pathAlias)) return url;

            // Compares with the raw token, because the local pathAlias holds the regex-quoted
            // form.
            if (url.equals(_pathAlias)) return realPath;

            return url.replaceFirst(pathAlias, Matcher.quoteReplacement(realPath));
        }

        return url;
    }

    public boolean matchesAliasPath(String url)
    {
        if (url == null || getPathAlias() == null) return false;

        return url.indexOf(getPathAlias()) >= 0;
    }
}
