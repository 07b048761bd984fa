// Stand-in for the host's API, written from the callers in this module.
package org.dorvitor.layer0.representation;

import java.io.InputStream;

public interface IReadableBinaryStreamRepresentation
    {
    InputStream getInputStream();
    }
