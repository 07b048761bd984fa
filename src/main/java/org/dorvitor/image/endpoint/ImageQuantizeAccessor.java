/*
 * Reduces an image's colours: the operator's palette field gives the maximum colour count, and
 * BaseImageTools.quantize builds an indexed-colour copy of the operand image that is returned as a
 * new ImageAspect.
 */
package org.dorvitor.image.endpoint;

import java.awt.Image;

import org.dorvitor.image.rep.ImageAspect;
import org.dorvitor.image.util.BaseImageTools;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class ImageQuantizeAccessor extends StandardAccessorImpl
    {
    public ImageQuantizeAccessor()
        {
        declareThreadSafe();
        declareSourceRepresentation(ImageAspect.class);
        }
    
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        IHDSNode opt = (IHDSNode) aContext.source("arg:operator", IHDSNode.class);
        // Values above 256 are clamped inside quantize; a missing or non-numeric value makes
        // parseInt throw.
        int palette = Integer.parseInt((String) opt.getFirstValue("//palette"));
    
        ImageAspect src = (ImageAspect) aContext.source("arg:operand", ImageAspect.class);
        Image img = src.getImageReadOnly();
    
        img = BaseImageTools.quantize(img, palette);
    
        aContext.createResponseFrom(new ImageAspect(img));
        }
    }
