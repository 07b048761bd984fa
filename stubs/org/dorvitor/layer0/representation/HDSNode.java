// Stand-in for the host's API, written from the callers in this module:
// a flat node of name/value pairs that answers "//name".
package org.dorvitor.layer0.representation;

import java.util.ArrayList;
import java.util.List;

public class HDSNode implements IHDSNode
    {
    private final List<String> mNames = new ArrayList<String>();
    private final List<Object> mValues = new ArrayList<Object>();

    public HDSNode add(String aName, Object aValue)
        {
        mNames.add(aName);
        mValues.add(aValue);
        return this;
        }

    public Object getFirstValue(String aPath)
        {
        int i = mNames.indexOf(aPath.startsWith("//") ? aPath.substring(2) : aPath);
        if (i < 0) throw new IllegalArgumentException("No value at " + aPath);
        return mValues.get(i);
        }
    }
