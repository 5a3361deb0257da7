// Stand-in for the GPU/GL thread under Robolectric: a shadow of android.opengl.GLSurfaceView.
package phone;

import android.opengl.GLSurfaceView;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class GLStandIn extends ShadowSurfaceView implements InvocationHandler {
	public static int s_iTriangles;
	@RealObject GLSurfaceView m_view;
	GLSurfaceView.Renderer m_renderer;
	GL10 m_gl;
	int m_iMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	int m_iCount;

	public Object invoke(Object proxy, Method m, Object[] a) {
		String n = m.getName();
		if (n.equals("glDrawArrays") && (Integer) a[0] == GL10.GL_TRIANGLES) m_iCount += (Integer) a[2] / 3;
		if (n.equals("glDrawElements") && (Integer) a[0] == GL10.GL_TRIANGLES) m_iCount += (Integer) a[1] / 3;
		Class<?> t = m.getReturnType();
		return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer r) {
		m_renderer = r;
	}

	@Implementation
	protected void requestRender() {
		if (m_renderer == null) return;
		if (m_gl == null) {
			m_gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
			m_renderer.onSurfaceCreated(m_gl, null);
			m_renderer.onSurfaceChanged(m_gl, m_view.getWidth(), m_view.getHeight());
		}
		m_iCount = 0;
		// Draws on the caller's thread, whereas GLSurfaceView only asks its render thread to draw.
		m_renderer.onDrawFrame(m_gl);
		s_iTriangles = m_iCount;
	}

	@Implementation
	protected void setRenderMode(int mode) {
		m_iMode = mode;
	}

	@Implementation
	protected int getRenderMode() {
		return m_iMode;
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		// Runs the event at once, whereas GLSurfaceView queues it for its render thread.
		r.run();
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}
}
