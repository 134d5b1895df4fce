// Test-side stand-in for Android's EGLContextImpl, which EGL10 builds for EGL_NO_CONTEXT; the real
// one loads GL's native code.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	/**
	 * The handle is ignored and nothing native is loaded.
	 */
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		// No GL object is given; this always returns null.
		return null;
	}
}
