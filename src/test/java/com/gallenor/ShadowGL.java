/*
 * Robolectric shadow for GLES20 that lets libGDX build its shaders, programs, textures and buffers
 * without a GPU. Calls that create objects hand out names from one shared counter, and status and
 * limit queries report a working device.
 */
package com.gallenor;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Answers libGDX's GL queries as a GLES 2.0 device would; drawing calls stay no-ops. */
@Implements(GLES20.class)
public class ShadowGL {
	/**
	 * Shared by shaders, programs, textures and buffers; it is pre-incremented, so the first name
	 * is 1 and no name is 0.
	 */
	private static int names;

	@Implementation
	protected static int glCreateShader(int type) {
		return ++names;
	}

	@Implementation
	protected static int glCreateProgram() {
		return ++names;
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		textures[offset] = ++names;
	}

	@Implementation
	protected static void glGenTextures(int n, IntBuffer textures) {
		// An absolute put writes at the buffer's position without moving it; the other IntBuffer
		// answers below work the same way.
		textures.put(textures.position(), ++names);
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		buffers[offset] = ++names;
	}

	@Implementation
	protected static void glGenBuffers(int n, IntBuffer buffers) {
		buffers.put(buffers.position(), ++names);
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Every shader reports as compiled; any other parameter reads 0.
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static String glGetShaderInfoLog(int shader) {
		return "";
	}

	@Implementation
	protected static String glGetProgramInfoLog(int program) {
		return "";
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
	}

	@Implementation
	protected static void glGetIntegerv(int pname, IntBuffer params) {
		// Only the maximum texture size is answered, with 4096; every other integer query reads 0.
		params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
	}

	@Implementation
	protected static int glCheckFramebufferStatus(int target) {
		return GLES20.GL_FRAMEBUFFER_COMPLETE;
	}
}
