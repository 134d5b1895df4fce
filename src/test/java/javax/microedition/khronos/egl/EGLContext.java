// Test-side stand-in for Android's EGLContext, whose static part loads EGL's native code: its
// EGL answers as a device offering one config, which is what libGDX's AndroidGraphics asks.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	/**
	 * Every EGL10 call goes to this handler: boolean methods answer true, int methods 0, and all
	 * others null.
	 */
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				// eglChooseConfig writes its count into its fifth argument, num_config, so setting
				// it to 1 reports one matching config.
				if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
				Class<?> type = method.getReturnType();
				return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
