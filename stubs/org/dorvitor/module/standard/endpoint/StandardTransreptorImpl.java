// Stand-in for the host's API, written from the callers in this module.
// The stand-in routes nothing, so the declarations are not kept.
package org.dorvitor.module.standard.endpoint;

import org.dorvitor.layer0.nkf.INKFRequestContext;

public abstract class StandardTransreptorImpl
    {
    protected void declareThreadSafe()
        {
        }

    protected void declareFromRepresentation(Class<?> aRepresentationClass)
        {
        }

    protected void declareToRepresentation(Class<?> aRepresentationClass)
        {
        }

    public abstract void onTransrept(INKFRequestContext aContext) throws Exception;
    }
