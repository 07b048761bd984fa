/*
 * Wraps one AWT Image in a final field; getImageReadOnly returns that same instance, not a copy.
 */
package org.dorvitor.image.rep;

import java.awt.Image;

public class ImageAspect
    {
    private final Image mImage;
    
    public ImageAspect(Image aImage)
        {
        mImage = aImage;
        }


    public Image getImageReadOnly()
        {
        return mImage;
        }
    }
