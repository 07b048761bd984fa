// Stand-in for the host's API, written from the callers in this module.
package org.dorvitor.layer0.nkf;

public interface INKFRequestContext
    {
    Object source(String aIdentifier, Class<?> aRepresentationClass) throws Exception;

    Object sourcePrimary(Class<?> aRepresentationClass) throws Exception;

    INKFResponse createResponseFrom(Object aRepresentation);

    INKFRequest getThisRequest();
    }
