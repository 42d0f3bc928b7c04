/*
 * Wraps the GLES20 compile sequence: create a shader object, set its source, compile it and read
 * back the compile status. Handle 0 marks failure at each step, and it is turned into an exception
 * before anything is returned.
 */
package com.software.vt.vrvideorecorderfree.common;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderHelper {

    private static final String TAG = "ShaderHelper";

    /**
     * Compiles a shader of the given type and returns its handle. A failed compile is logged and
     * deleted, and throws.
     */
    public static int compileShader(int shaderType, String shaderSource) {
        // glCreateShader returns 0 when it cannot create a shader object.
        int shaderHandle = GLES20.glCreateShader(shaderType);
        if (shaderHandle != 0) {
            GLES20.glShaderSource(shaderHandle, shaderSource);
            GLES20.glCompileShader(shaderHandle);

            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                Log.e(TAG, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shaderHandle));
                // Deleting the shader frees the failed object before its handle is dropped.
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }
        // A failed create and a failed compile both arrive here as 0, so callers never receive
        // handle 0.
        if (shaderHandle == 0) {
            throw new RuntimeException("Error creating shader.");
        }
        return shaderHandle;
    }
}
