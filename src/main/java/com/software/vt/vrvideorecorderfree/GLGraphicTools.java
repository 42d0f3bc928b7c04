package com.software.vt.vrvideorecorderfree;

import com.software.vt.vrvideorecorderfree.common.ShaderHelper;

public class GLGraphicTools {

    /**
     * Compiles a shader from its source and returns its handle.
     */
    public static int loadGLShader(int type, String code) {
        return ShaderHelper.compileShader(type, code);
    }
}
