package com.bravoza.app.hesiling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.service.BackService;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;

import java.io.File;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

/**
 * The host's part of a run under Robolectric, which records but never runs what the app starts:
 * as the system would, it creates each activity and service the app starts, keeps the activity
 * stack (pausing the one below, destroying finished ones, reporting the top one as the running
 * task), binds FileDownloader's download service, and keeps the main looper running. The app's
 * fixed hosts reach the stand-in server through the JVM's proxy settings.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    /**
     * The bottom activity is at index 0 and the top one at the end.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Activities already paused and stopped when covered. end() skips those steps for them so no
     * lifecycle call repeats.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** intents for other apps' screens (system settings, installer), which the host only keeps */
    public final List<Intent> external = new ArrayList<>();

    public AppHost() throws Exception {
        // a fresh box: a new process's settings and no content folder from an earlier run
        AppConfig.status = "2";
        AppConfig.isPlayState = false;
        AppConfig.isDataDownLoadIng = false;
        AppConfig.dataVersion = 0;
        AppConfig.mBitMap = null;
        delete(new File(CacheH5Activity.PATH));
        // installed on the box with its storage permissions granted
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        server = new StandInServer().useAsProxy();
        // Created here, not by follow(), so its binder exists for the registration below.
        ServiceController<SeparateProcessService> downloadService = Robolectric.buildService(SeparateProcessService.class).create();
        // one JVM holds both of FileDownloader's sides: the service's messages go straight to the
        // app's side (the service took them over when created)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Robolectric hands this binder to any bindService for that component, so the app's
        // binding reaches the instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SeparateProcessService.class),
                downloadService.get().onBind(new Intent(app, SeparateProcessService.class)));
        // FileDownloader also starts it: a second instance would take over its message flow
        services.add(downloadService);
    }

    /** Starts an activity as the launcher or another app would, then follows what it starts. */
    public Activity start(Intent intent) {
        // The application context starts it, not an activity, as a launcher would.
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        follow();
        return top();
    }

    /** the resumed activity on top of the stack, or null */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** the running service of that class, or null */
    public <S extends Service> S service(Class<S> clazz) {
        // The first match wins; isInstance also accepts subclasses.
        for (ServiceController<? extends Service> controller : services) {
            if (clazz.isInstance(controller.get())) {
                return clazz.cast(controller.get());
            }
        }
        return null;
    }

    /** Keeps the main looper and the host running for that long. */
    public void run(long millis) {
        // Wall-clock time, because background threads need real time to run. The looper advances
        // 20 ms per step. do-while gives even 0 ms one step.
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs what falls due within 20 ms on the main looper. follow() then picks up any
            // activity or service that work started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds or the time is up; tells which. */
    public boolean runUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        // A condition that already holds costs no time. The deadline is checked only after a false
        // check, so the result may come one step late.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(20);
        }
        return true;
    }

    /** Taps the view with that id name on the top screen, if it is shown there. */
    public boolean tap(String idName) {
        Activity activity = top();
        if (activity == null) {
            return false;
        }
        // getIdentifier returns 0 for an unknown name, and findViewById is then skipped.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        // A view that is hidden, or sits under a hidden parent, is not tapped.
        if (view == null || !view.isShown()) {
            return false;
        }
        view.performClick();
        follow();
        return true;
    }

    /** Creates what the app started, stops what it stopped, destroys finished activities. */
    public void follow() {
        boolean changed = true;
        // Repeats until a whole pass changes nothing, since creating an activity or service can
        // start, stop or finish others.
        while (changed) {
            changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                launch(intent);
                changed = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                // Matched by class name; every running instance of that class is destroyed.
                stopService(intent.getComponent().getClassName());
                changed = true;
            }
            // Iterates a copy because entries are removed during the loop.
            for (ServiceController<? extends Service> controller : new ArrayList<>(services)) {
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    services.remove(controller);
                    controller.destroy();
                    changed = true;
                }
            }
            // Runs top down, so removing index i keeps the lower indices valid. When the top one
            // goes, the new top is restarted and resumed, and leaves stopped.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    end(controller);
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume().visible().windowFocusChanged(true);
                        stopped.remove(stack.get(stack.size() - 1));
                    }
                    changed = true;
                }
            }
        }
        // Runs even when nothing changed, so ActivityManager's report always matches the stack.
        reportTask();
    }

    private void launch(Intent intent) {
        // An intent without a component, or for another package, is only kept in external and
        // never created.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> clazz = classOf(intent).asSubclass(Activity.class);
        // CLEAR_TASK marks every activity finishing. CLEAR_TOP marks the lowest instance of the
        // class and all above it. The next follow() pass destroys them.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == clazz) {
                    for (int j = stack.size() - 1; j >= i; j--) {
                        stack.get(j).get().finish();
                    }
                    break;
                }
            }
        }
        // Device order: the old top is paused, the new one created through resumed, and only then
        // the old top stopped.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent);
        stack.add(controller);
        // the top screen's window gets the focus, as on a device
        controller.setup().windowFocusChanged(true);
        if (below != null) {
            below.stop();
            stopped.add(below);
        }
        reportTask();
    }

    private void startService(Intent intent) {
        Class<? extends Service> clazz = classOf(intent).asSubclass(Service.class);
        for (ServiceController<? extends Service> controller : services) {
            // A start of a class already running reaches the same instance with another
            // onStartCommand. No second instance is created.
            if (controller.get().getClass() == clazz) {
                controller.withIntent(intent).startCommand(0, services.size() + 1);
                return;
            }
        }
        ServiceController<? extends Service> controller = Robolectric.buildService(clazz, intent);
        services.add(controller);
        // A new service is created and gets startId 1.
        controller.create().startCommand(0, 1);
    }

    private void stopService(String className) {
        for (ServiceController<? extends Service> controller : new ArrayList<>(services)) {
            if (controller.get().getClass().getName().equals(className)) {
                services.remove(controller);
                controller.destroy();
            }
        }
    }

    /** what ActivityManager reports: the running services and the top activity of the stack */
    private void reportTask() {
        // Rebuilt whole each time. Every controller is listed as running. The task runs from stack
        // bottom (baseActivity) to top; an empty stack reports no task.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ServiceController<? extends Service> controller : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, controller.get().getClass());
            running.add(info);
        }
        shadowOf(am).setServices(running);
        Activity top = top();
        if (top == null) {
            shadowOf(am).setTasks(Collections.emptyList());
            return;
        }
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        task.baseActivity = stack.get(0).get().getComponentName();
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static void delete(File file) {
        // Depth first: children go before their folder, since File.delete fails on a non-empty
        // directory. A missing path lists null and just is not deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private Class<?> classOf(Intent intent) {
        try {
            // An intent naming a class not on the classpath fails the run.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pauses and stops the activity unless that is done already, then destroys it. */
    private void end(ActivityController<? extends Activity> controller) {
        // remove() is true only for a stopped activity, so it is forgotten and not paused or
        // stopped twice.
        if (!stopped.remove(controller)) {
            controller.pause().stop();
        }
        controller.destroy();
    }

    /** Ends every activity and service, the download service and the stand-in server. */
    public void close() {
        // FileDownloader is static: the next test's host binds its own download service
        FileDownloader.getImpl().unBindService();
        // Top down, the order in which a closing task ends its activities.
        for (int i = stack.size() - 1; i >= 0; i--) {
            end(stack.get(i));
        }
        stack.clear();
        for (ServiceController<? extends Service> controller : services) {
            controller.destroy();
        }
        services.clear();
        server.stop();
        // the process ends: the service's polling loop (it sleeps on, unless interrupted) ends too
        for (Thread thread : serviceThreads()) {
            thread.interrupt();
        }
    }

    /** the threads that run the service's code now (its polling loop, between polls) */
    public static List<Thread> serviceThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // The prefix also matches BackService's nested classes, whose names start with its
                // own.
                if (frame.getClassName().startsWith(BackService.class.getName())) {
                    threads.add(thread.getKey());
                    break;
                }
            }
        }
        return threads;
    }
}
