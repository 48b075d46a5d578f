package startup;

import com.bribenor.GLThread;

import task.IntTask;

/** The first task on a GL work thread: binds the thread, makes the EGL context if asked, runs the init task. */
public class StartTask implements IntTask {
    private final GLThread glThread;
    private final GLThread.RendererHandle renderer;
    private final GLThread.RenderConfig renderConfig;
    private final boolean needEglContext;
    private final IntTask task;

    public StartTask(GLThread glThread, GLThread.RendererHandle renderer, GLThread.RenderConfig renderConfig,
                     boolean needEglContext, IntTask task) {
        this.glThread = glThread;
        this.renderer = renderer;
        this.renderConfig = renderConfig;
        this.needEglContext = needEglContext;
        this.task = task;
    }

    @Override
    public int run() {
        return GLThread.startThread(glThread, renderer, renderConfig, needEglContext, task);
    }
}
