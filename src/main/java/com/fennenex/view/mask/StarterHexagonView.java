/*
 * Image view whose content is clipped to a hexagon: the shape image view library draws through the
 * shader returned by createImageViewHelper, here an SVG shader built from the raw hexagon
 * resource.
 */
package com.fennenex.view.mask;

import android.content.Context;
import android.util.AttributeSet;

import com.fennenex.nfl.R;
import com.github.siyamed.shapeimageview.ShaderImageView;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;
import com.github.siyamed.shapeimageview.shader.SvgShader;

/**
 * All three constructors only delegate, so views inflated from XML and views created in code get
 * the same mask.
 */
public class StarterHexagonView extends ShaderImageView
{
    public StarterHexagonView(Context context)
    {
        super(context);
    }

    public StarterHexagonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StarterHexagonView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ShaderHelper createImageViewHelper()
    {
        return new SvgShader(R.raw.hexagon);
    }
}
