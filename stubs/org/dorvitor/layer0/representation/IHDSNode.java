// Stand-in for the host's API, written from the callers in this module.
package org.dorvitor.layer0.representation;

public interface IHDSNode
    {
    /** Answers the first value at a path such as "//width"; throws when there is none. */
    Object getFirstValue(String aPath);
    }
