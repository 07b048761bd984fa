/*
 * Rotates the operand image by the operator's angle in whole degrees using BaseImageTools.rotate,
 * which enlarges the canvas to fit the rotated image, and returns the result as a new ImageAspect.
 */
package org.dorvitor.image.endpoint;

import java.awt.Image;

import org.dorvitor.image.rep.ImageAspect;
import org.dorvitor.image.util.BaseImageTools;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class ImageRotateAccessor extends StandardAccessorImpl
    {
    public ImageRotateAccessor()
        {
        declareThreadSafe();
        declareSourceRepresentation(ImageAspect.class);
        }
    
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        IHDSNode opt = (IHDSNode) aContext.source("arg:operator", IHDSNode.class);
        // Only integers parse, so a value such as 45.5 makes parseInt throw.
        int angle = Integer.parseInt((String) opt.getFirstValue("//angle"));
    
        ImageAspect src = (ImageAspect) aContext.source("arg:operand", ImageAspect.class);
        Image img = src.getImageReadOnly();
    
        img = BaseImageTools.rotate(img, angle);
    
        aContext.createResponseFrom(new ImageAspect(img));
        }
    }
