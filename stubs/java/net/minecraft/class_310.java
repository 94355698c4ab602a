// Stand-in for the game's MinecraftClient (class_310): the one client, holding the font, options,
// in-game GUI, keyboard, sound manager, player, the open screen and the GUI size.
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {

    private static class_310 instance;

    public final File field_1697;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774 = new class_309();
    public final class_329 field_1705;
    public class_746 field_1724;
    public class_437 field_1755;
    /** The GUI size in scaled pixels: the size every screen gets. */
    public final int guiWidth;
    public final int guiHeight;
    private final class_642 server;
    private final class_1144 soundManager = new class_1144();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Builds the client and makes it the current one; {@code server} is null in singleplayer. */
    public class_310(File runDirectory, class_642 server, int guiWidth, int guiHeight) {
        instance = this;
        this.field_1697 = runDirectory;
        this.server = server;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.field_1705 = new class_329(this);
        this.field_1724 = new class_746(new class_634(this));
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Closes the open screen (it is told it was removed) and shows the new one, if any. */
    public void method_1507(class_437 screen) {
        if (this.field_1755 != null) {
            this.field_1755.method_25432();
        }
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, this.guiWidth, this.guiHeight);
        }
    }

    public class_642 method_1558() {
        return this.server;
    }

    public class_1144 method_1483() {
        return this.soundManager;
    }

    /** Runs the task on the client thread: now when called there, else with the next host event. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == this.thread) {
            task.run();
        } else {
            this.tasks.add(task);
        }
    }

    /** Runs the tasks other threads handed to {@link #execute}. */
    public void runTasks() {
        for (Runnable task; (task = this.tasks.poll()) != null; ) {
            task.run();
        }
    }
}
