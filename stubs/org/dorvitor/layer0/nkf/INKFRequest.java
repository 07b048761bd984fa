// Stand-in for the host's API, written from the callers in this module.
package org.dorvitor.layer0.nkf;

public interface INKFRequest
    {
    boolean argumentExists(String aName);
    }
