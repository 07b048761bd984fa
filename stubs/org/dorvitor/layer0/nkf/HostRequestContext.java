// Stand-in for the host's API, written from the callers in this module:
// a request with named arguments and a primary representation, as the host
// hands it to an endpoint. It keeps the endpoint's response; it routes and
// transrepts nothing.
package org.dorvitor.layer0.nkf;

import java.util.HashMap;
import java.util.Map;

public class HostRequestContext implements INKFRequestContext, INKFRequest
    {
    private final Map<String, Object> mArguments = new HashMap<String, Object>();
    private Object mPrimary;
    private HostResponse mResponse;

    public HostRequestContext setPrimary(Object aPrimary)
        {
        mPrimary = aPrimary;
        return this;
        }

    public HostRequestContext addArgument(String aName, Object aValue)
        {
        mArguments.put(aName, aValue);
        return this;
        }

    public Object source(String aIdentifier, Class<?> aRepresentationClass) throws Exception
        {
        String name = aIdentifier.startsWith("arg:") ? aIdentifier.substring(4) : aIdentifier;
        if (!argumentExists(name)) throw new Exception("No argument: " + aIdentifier);
        return aRepresentationClass.cast(mArguments.get(name));
        }

    public Object sourcePrimary(Class<?> aRepresentationClass) throws Exception
        {
        return aRepresentationClass.cast(mPrimary);
        }

    public INKFResponse createResponseFrom(Object aRepresentation)
        {
        mResponse = new HostResponse(aRepresentation);
        return mResponse;
        }

    public INKFRequest getThisRequest()
        {
        return this;
        }

    public boolean argumentExists(String aName)
        {
        return mArguments.containsKey(aName);
        }

    public HostResponse getResponse()
        {
        return mResponse;
        }
    }
