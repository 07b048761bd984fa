// Stand-in for the host's API, written from the callers in this module:
// the response that HostRequestContext keeps.
package org.dorvitor.layer0.nkf;

public class HostResponse implements INKFResponse
    {
    private final Object mRepresentation;
    private String mMimeType;

    public HostResponse(Object aRepresentation)
        {
        mRepresentation = aRepresentation;
        }

    public void setMimeType(String aMimeType)
        {
        mMimeType = aMimeType;
        }

    public Object getRepresentation()
        {
        return mRepresentation;
        }

    public String getMimeType()
        {
        return mMimeType;
        }
    }
