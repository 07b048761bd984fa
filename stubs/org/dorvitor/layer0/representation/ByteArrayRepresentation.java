// Stand-in for the host's API, written from the callers in this module.
package org.dorvitor.layer0.representation;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayRepresentation implements IReadableBinaryStreamRepresentation
    {
    private final byte[] mBytes;

    public ByteArrayRepresentation(byte[] aBytes)
        {
        mBytes = aBytes;
        }

    public InputStream getInputStream()
        {
        return new ByteArrayInputStream(mBytes);
        }
    }
